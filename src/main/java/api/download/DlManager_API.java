/*
 * Adapts the abstract download API to the download service's manager. Each call looks up the
 * manager through DownloadService for the given context and forwards to it, and two methods build
 * intents for the download list screen. The three addNewDownload overloads differ only in the type
 * and activity they pass on. Database failures from the manager are printed and not rethrown, so
 * callers get no sign that a task was not added.
 */
package api.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vallelia.dlmgr.activity.DlActivity;
import com.vallelia.dlmgr.manager.DownloadManager;
import com.vallelia.dlmgr.manager.DownloadService;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class DlManager_API extends API_DownloadMgr {



    /**
     *  启动下载页
     */
    @Override
    public void startDLActivity(Context context) {

        context.startActivity(new Intent(context, DlActivity.class));

    }

    @Override
    public int getDownloadNoFinishCount(Context context) {
        return DownloadService.getDownloadManager(context).getDownloadNoFinishCount();
    }

    /**
     *
     *  添加下载任务
     */
    @Override
    public void addNewDownload(String url, String label, String target, String packageName, String iconUrl, boolean autoResume, RequestCallBack<File> requestCallBack , Context context) {

        DownloadManager manager = DownloadService.getDownloadManager(context);
        try {
            // Passes null as the download type, since this overload takes none.
            manager.addNewDownload(url, label, target, packageName, iconUrl, autoResume, requestCallBack , null);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addNewDownload(String url, String label, String target, String packageName, String iconUrl, boolean autoResume, RequestCallBack<File> requestCallBack, DL_TYPE dl_type, Context context) {

        DownloadManager manager = DownloadService.getDownloadManager(context);
        try {
            manager.addNewDownload(url, label, target, packageName, iconUrl, autoResume, requestCallBack , dl_type);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addNewDownload(String url, String label, String target, String packageName, String iconUrl, boolean autoResume, RequestCallBack<File> requestCallBack, DL_TYPE dl_type, Context context, Activity activity) {
        DownloadManager manager = DownloadService.getDownloadManager(context);
        try {
            // The activity is stored on the manager before the task is added, so the add call can
            // already see it; the field keeps this value after the method returns.
            manager.mActivity = activity;
            manager.addNewDownload(url, label, target, packageName, iconUrl, autoResume, requestCallBack , dl_type);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取下载列表跳转intent
     */
    @Override
    public Intent getDlIntent(Context context) {
        // Same target as startDLActivity, but returned so the caller can add flags or start it
        // itself.
        return new Intent(context, DlActivity.class);
    }
}
