/*
 * Keeps the list of DownloadInfo records, runs each transfer as an HttpHandler on one of two
 * executors, and copies every callback into the record, the stored list and an app-local
 * broadcast. The constructor reloads the stored list; unfinished records restart when Wi-Fi
 * auto-download applies and the user did not pause them, and are marked cancelled otherwise. A
 * finished file that passes the APK check goes to the installer through the most specific context
 * known.
 */
package com.vallelia.dlmgr.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.vallelia.dlmgr.bean.DownloadInfo;
import com.zenvivel.utils.AppUtils;
import com.zenvivel.utils.NetUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import api.download.API_DownloadMgr;

/**
 * Runs the downloads, keeps their list (stored through JsonMgr) and tells DlActivity of every
 * change by the com.notifcation.action.* broadcasts. Several run at once only when
 * DownloadPreference allows it; unfinished ones the user did not pause go on by themselves on
 * Wi-Fi when that is switched on.
 */
public class DownloadManager {

    /**
     * Name of the JsonMgr file holding the whole list; every save rewrites it in full.
     */
    private static final String LIST_FILE_NAME = "DownloadManager.list";
    /**
     * Used while multi-task download is off: transfers run one after another in submission order.
     */
    private static final Executor SINGLE_TASK_EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * At most three transfers at once; the executor is chosen at each start, so a changed
     * preference affects only later starts.
     */
    private static final Executor MULTI_TASK_EXECUTOR = Executors.newFixedThreadPool(3);

    private final Context mContext;
    private final DownloadPreference mPreference;
    private final List<DownloadInfo> downloadInfoList;
    /**
     * Set by bindUIContext; the installer's second choice after mActivity.
     */
    private Context mUiContext;
    /** The activity that asked for the last download: the installer opens over it. */
    public Activity mActivity;

    DownloadManager(Context appContext) {
        mContext = appContext;
        mPreference = DownloadPreference.getInstance(appContext);
        // A null result is replaced by an empty list.
        List<DownloadInfo> saved = (List<DownloadInfo>) JsonMgr.readJsonDataList(LIST_FILE_NAME,
                new TypeToken<List<DownloadInfo>>() {}.getType());
        downloadInfoList = saved != null ? saved : new ArrayList<DownloadInfo>();
        // Evaluated once, so the Wi-Fi state at construction decides for every restored record.
        boolean autoDownload = mPreference.isWifiAutoDownload() && NetUtils.isWifi(appContext);
        for (DownloadInfo info : downloadInfoList) {
            // Finished records keep SUCCESS, so checkAndRemoveInstalledRecord can drop them later.
            if (info.getState() == HttpHandler.State.SUCCESS) {
                continue;
            }
            if (autoDownload && !info.isPausedByUser()) {
                start(info, null);
            } else {
                // A restored record has no live handler; e.g. one saved as LOADING at 40% without
                // Wi-Fi becomes CANCELLED, keeping its progress, until resumed.
                info.setState(HttpHandler.State.CANCELLED);
            }
        }
    }

    /**
     * @param pkg  the package the APK installs
     * @param icon the address of its icon
     */
    public void addNewDownload(String url, String fileName, String fileSavePath, String pkg, String icon,
                               boolean autoResume, RequestCallBack<File> callback, API_DownloadMgr.DL_TYPE dlType)
            throws DbException {
        DownloadInfo info = new DownloadInfo(url, fileName, fileSavePath, pkg, icon, autoResume, dlType);
        // Added before start, so the list saved and broadcast by start's changed already holds it.
        downloadInfoList.add(info);
        start(info, callback);
        // start has already saved once; only this second save decides the exception, which is
        // thrown while the transfer is already running.
        if (!save()) {
            throw new DbException("download list not stored");
        }
    }

    public int getDownloadInfoListCount() {
        return downloadInfoList.size();
    }

    public DownloadInfo getDownloadInfo(int index) {
        return downloadInfoList.get(index);
    }

    public int getDownloadNoFinishCount() {
        int count = 0;
        for (DownloadInfo info : downloadInfoList) {
            if (info.getState() != HttpHandler.State.SUCCESS) {
                count++;
            }
        }
        return count;
    }

    public void stopDownloadSilent(DownloadInfo info) {
        HttpHandler handler = info.getHandler();
        // A live handler is cancelled and the state change is left to its callback; a record
        // without one, or already cancelled, is set to CANCELLED and broadcast here.
        if (handler != null && handler.getState() != HttpHandler.State.CANCELLED) {
            handler.cancel();
        } else {
            info.setState(HttpHandler.State.CANCELLED);
            changed("stop");
        }
    }

    public void resumeDownloadSilent(DownloadInfo info, RequestCallBack<File> callback) {
        start(info, callback);
    }

    public void removeDownloadSilent(DownloadInfo info) {
        // Cancelled first so the transfer stops; then the record is dropped and the partial or
        // finished file deleted.
        if (info.getHandler() != null) {
            info.getHandler().cancel();
        }
        downloadInfoList.remove(info);
        new File(info.getFileSavePath()).delete();
        changed("cancel");
    }

    public void saveDownloadInfoChangedByManual(DownloadInfo info) {
        // Saves the whole list, so any edit made directly on a record is stored.
        save();
    }

    public void bindUIContext(Context context) {
        mUiContext = context;
    }

    /**
     * Drops the finished downloads whose package is installed by now.
     *
     * @return whether any was dropped
     */
    public boolean checkAndRemoveInstalledRecord() {
        boolean removed = false;
        // Removing through the iterator allows dropping records while looping over the list.
        for (Iterator<DownloadInfo> it = downloadInfoList.iterator(); it.hasNext(); ) {
            DownloadInfo info = it.next();
            // Only finished records count; an installed package whose download is unfinished stays
            // in the list.
            if (info.getState() == HttpHandler.State.SUCCESS && isInstalled(info.getPkg())) {
                it.remove();
                removed = true;
            }
        }
        if (removed) {
            save();
        }
        return removed;
    }

    private boolean isInstalled(String pkg) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which is the false answer.
            mContext.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void start(DownloadInfo info, RequestCallBack<File> callback) {
        // A new handler every time, so resuming also starts a fresh HttpHandler; the record's
        // autoResume flag is passed on to it.
        HttpHandler handler = new HttpHandler(info.getDownloadUrl(), info.getFileSavePath(), info.isAutoResume(),
                new ManagerCallBack(info, callback));
        info.setHandler(handler);
        // Copies the handler's initial state, so the record does not keep an old state until
        // onStart arrives.
        info.setState(handler.getState());
        (mPreference.isMultiDownloadTask() ? MULTI_TASK_EXECUTOR : SINGLE_TASK_EXECUTOR).execute(handler);
        changed("start");
    }

    private boolean save() {
        return JsonMgr.writeData(downloadInfoList, LIST_FILE_NAME);
    }

    private void changed(String action) {
        save();
        // Every change first saves the whole list, so each progress report rewrites the file;
        // setPackage limits the broadcast to this app's receivers.
        mContext.sendBroadcast(new Intent("com.notifcation.action." + action).setPackage(mContext.getPackageName()));
    }

    private class ManagerCallBack extends RequestCallBack<File> {
        private final DownloadInfo info;
        private final RequestCallBack<File> callback;

        ManagerCallBack(DownloadInfo info, RequestCallBack<File> callback) {
            this.info = info;
            this.callback = callback;
        }

        @Override
        public void onStart() {
            // Each callback updates the record, saves and broadcasts, and only then forwards to
            // the caller's callback, which is null for restored downloads.
            info.setState(HttpHandler.State.STARTED);
            changed("download");
            if (callback != null) {
                callback.onStart();
            }
        }

        @Override
        public void onLoading(long total, long current) {
            info.setState(HttpHandler.State.LOADING);
            // E.g. total 10000000 and current 2500000 are stored as fileLength and progress, a
            // quarter done.
            info.setFileLength(total);
            info.setProgress(current);
            changed("download");
            if (callback != null) {
                callback.onLoading(total, current);
            }
        }

        @Override
        public void onSuccess(File result) {
            info.setState(HttpHandler.State.SUCCESS);
            // Length is taken from the file on disk, so progress equals fileLength after success.
            info.setFileLength(result.length());
            info.setProgress(result.length());
            changed("finish");
            if (callback != null) {
                callback.onSuccess(result);
            }
            // mActivity first, then the bound UI context, then the application context.
            Context ui = mActivity != null ? mActivity : mUiContext != null ? mUiContext : mContext;
            // The installer opens only when isApkValid accepts the file; otherwise the record just
            // stays SUCCESS.
            if (AppUtils.isApkValid(ui, result.getPath())) {
                AppUtils.installApk(ui, result.getPath());
            }
        }

        @Override
        public void onFailure(Exception error, String msg) {
            info.setState(HttpHandler.State.FAILURE);
            changed("error");
            if (callback != null) {
                callback.onFailure(error, msg);
            }
        }

        @Override
        public void onCancelled() {
            info.setState(HttpHandler.State.CANCELLED);
            changed("stop");
            if (callback != null) {
                callback.onCancelled();
            }
        }
    }
}
