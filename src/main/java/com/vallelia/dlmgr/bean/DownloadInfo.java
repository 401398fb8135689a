/*
 * Mutable record of one download: the constructor fixes what to fetch, where to save it and for
 * which package, and the download manager updates state, progress and length as the transfer runs.
 * Every field but the handler is written to the stored JSON list, so records outlive the process;
 * the handler exists only while a transfer runs.
 */
package com.vallelia.dlmgr.bean;

import com.lidroid.xutils.http.HttpHandler;

import api.download.API_DownloadMgr;

/**
 * One download: what it fetches, where to, for which package, and how far it got. The list of
 * these is stored as JSON; the running handler is not.
 */
public class DownloadInfo {

    /**
     * transient keeps the live HttpHandler out of the stored JSON; after a reload it is null until
     * a new transfer starts.
     */
    private transient HttpHandler handler;
    /**
     * Null on a new record until a handler's state is copied in; a reloaded record has the state
     * it was saved with.
     */
    private HttpHandler.State state;
    private String downloadUrl;
    private String fileName;
    private String fileSavePath;
    private String pkg;
    private String icon;
    /**
     * Bytes received and total size as the loading callback reports them; both start at 0 and
     * match the file's size after success.
     */
    private long progress;
    private long fileLength;
    private boolean autoResume;
    /**
     * Tells a user's pause apart from other cancellations; only records not paused by the user are
     * restarted automatically.
     */
    private boolean isPausedByUser;
    private API_DownloadMgr.DL_TYPE dlType;

    public DownloadInfo(String downloadUrl, String fileName, String fileSavePath, String pkg, String icon,
                        boolean autoResume, API_DownloadMgr.DL_TYPE dlType) {
        this.downloadUrl = downloadUrl;
        this.fileName = fileName;
        this.fileSavePath = fileSavePath;
        this.pkg = pkg;
        this.icon = icon;
        this.autoResume = autoResume;
        this.dlType = dlType;
    }

    public HttpHandler getHandler() {
        return handler;
    }

    public void setHandler(HttpHandler handler) {
        this.handler = handler;
    }

    public HttpHandler.State getState() {
        return state;
    }

    public void setState(HttpHandler.State state) {
        this.state = state;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public String getPkg() {
        return pkg;
    }

    public String getIcon() {
        return icon;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public boolean isPausedByUser() {
        return isPausedByUser;
    }

    public void setIsPausedByUser(boolean isPausedByUser) {
        this.isPausedByUser = isPausedByUser;
    }
}
