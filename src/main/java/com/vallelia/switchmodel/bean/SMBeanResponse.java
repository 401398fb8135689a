/*
 * Envelope for a switch-config response: status code, time stamp, error message and a list of
 * DataBean entries, exposed through plain getters and setters.
 */
package com.vallelia.switchmodel.bean;

import java.io.Serializable;
import java.util.List;

public class SMBeanResponse implements Serializable {

    private int statusCode;
    private int timeStamp;
    private String errorMsg;
    private List<DataBean> data;

    /**
     * May be null when no list was set.
     */
    public List<DataBean> getData() {
        return data;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * data prints through List.toString, which calls each DataBean's inherited toString, so
     * entries show as class name and hash code rather than fields.
     */
    @Override
    public String toString() {
        return "SMBeanResponse{" +
                "statusCode=" + statusCode +
                ", timeStamp=" + timeStamp +
                ", errorMsg='" + errorMsg + '\'' +
                ", data=" + data +
                '}';
    }
}
