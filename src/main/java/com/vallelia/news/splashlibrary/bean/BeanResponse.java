package com.vallelia.news.splashlibrary.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * The splash server's answer: a status code, error text and the list of ads.
 */
public class BeanResponse implements Serializable {

    private int statusCode;
    private String errorMsg;
    private List<DataBean> data;

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One ad: its switch, id, SDK type, and two JSON texts: adCustomData holds the app's own ad in
     * the old form (mtImage, mtUrl, mtType, ...), adExtendData the newer settings ("self",
     * "sequence").
     */
    public static class DataBean implements Serializable {
        private boolean adIsOpen;
        private String adVid;
        private String adSupportType;
        private String adCustomData;
        private String adExtendData;

        public boolean isAdIsOpen() {
            return adIsOpen;
        }

        public String getAdVid() {
            return adVid;
        }

        public String getAdSupportType() {
            return adSupportType;
        }

        /**
         * adExtendData parsed on every call; null when it is missing or not JSON.
         */
        public HashMap<String, Object> getExtendDataMap() {
            HashMap<String, Object> map = null;
            try {
                map = new Gson().fromJson(adExtendData, new TypeToken<HashMap<String, Object>>() {}.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return map;
        }

        /**
         * adCustomData parsed on every call; null when it is missing or not JSON.
         */
        public HashMap<String, String> getOldSelfDataMap() {
            HashMap<String, String> map = null;
            try {
                map = new Gson().fromJson(adCustomData, new TypeToken<HashMap<String, String>>() {}.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return map;
        }
    }
}
