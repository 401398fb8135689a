/*
 * Stores two download switches, Wi-Fi auto download and multiple concurrent tasks, as JSON through
 * JsonMgr behind a process-wide singleton. Every getter and setter first reloads the bean from the
 * file, so the file rather than memory is the source of truth. Each setter is a read-modify-write
 * that keeps the other switch's stored value. A missing or unparsable file yields a fresh bean
 * whose switches are both true.
 */
package com.vallelia.dlmgr.manager;

import android.content.Context;

public class DownloadPreference {

    public static final String ACTION_WIFI_AUTO_DL_CONFIG_CHANGE = "DownloadPreference.ACTION_WIFI_AUTO_DL_CONFIG_CHANGE";
    public static final String ACTION_MULTI_DL_TASK_CONFIG_CHANGE = "DownloadPreference.ACTION_MULTI_DL_TASK_CONFIG_CHANGE";
    private static DownloadPreference sDownloadPreference;
    private static final String PREFERENCE_FILE_NAME = "DownloadManager.pref";

    private DownloadPreferenceBean mDownloadPreferenceBean;
    private Context mContext;

    /**
     * Lazy creation is synchronized, and the context argument matters only on the first call; it
     * is reduced to the application context so the singleton holds no activity.
     */
    public static synchronized DownloadPreference getInstance(Context context) {
        if (sDownloadPreference == null) {
            sDownloadPreference = new DownloadPreference(context.getApplicationContext());
        }
        return sDownloadPreference;
    }

    private DownloadPreference(Context context) {
        mContext = context;
        // Creates the data directory up front so that later writes have somewhere to go.
        JsonMgr.initDataDir();
    }

    private void loadFromFile() {
        // JsonMgr appends ".data", so the file on disk is DownloadManager.pref.data inside
        // Constants.DATADIR.
        mDownloadPreferenceBean = (DownloadPreferenceBean) JsonMgr.readJsonData(PREFERENCE_FILE_NAME, DownloadPreferenceBean.class);
        if (mDownloadPreferenceBean == null) {
            mDownloadPreferenceBean = new DownloadPreferenceBean();
        }
    }

    public void setWifiAutoDownload(boolean isWifiAutoDownload) {
        loadFromFile();
        mDownloadPreferenceBean.setWifiAutoDownload(isWifiAutoDownload);
        JsonMgr.writeData(mDownloadPreferenceBean, PREFERENCE_FILE_NAME);
    }

    public void setMultiDownloadTask(boolean isAllowMultiDownloadTask) {
        loadFromFile();
        mDownloadPreferenceBean.setMultiDownloadTask(isAllowMultiDownloadTask);
        JsonMgr.writeData(mDownloadPreferenceBean, PREFERENCE_FILE_NAME);
    }

    public boolean isWifiAutoDownload() {
        loadFromFile();
        return mDownloadPreferenceBean.isWifiAutoDownload();
    }

    public boolean isMultiDownloadTask() {
        loadFromFile();
        return mDownloadPreferenceBean.isMultiDownloadTask();
    }

    class DownloadPreferenceBean {

        private boolean isWifiAutoDownload = true;
        private boolean isMultiDownloadTask = true;

        public DownloadPreferenceBean() {

        }

        public void setWifiAutoDownload(boolean isWifiAutoDownload) {
            this.isWifiAutoDownload = isWifiAutoDownload;
        }

        public void setMultiDownloadTask(boolean isMultiDownloadTask) {
            this.isMultiDownloadTask = isMultiDownloadTask;
        }

        public boolean isWifiAutoDownload() {
            return isWifiAutoDownload;
        }

        public boolean isMultiDownloadTask() {
            return isMultiDownloadTask;
        }
    }
}
