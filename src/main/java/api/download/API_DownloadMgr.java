/*
 * Abstract download manager whose implementation is loaded by reflection from the class named in
 * clazz and cached behind a soft reference, so callers depend only on this type. getInstance
 * builds that instance on first use, or again after the reference was cleared. Callers then start
 * downloads through the addNewDownload overloads, count unfinished ones or get the download
 * screen's intent.
 */
package api.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.lang.ref.SoftReference;

/**
 * 下载管理器的接口
 */
public abstract class API_DownloadMgr {

	/**
	 * Under memory pressure the cached instance may be collected; the next getInstance then builds
	 * a new one.
	 */
	private static SoftReference<API_DownloadMgr> sf;

	/**
	 * Read only when getInstance has no live instance, so changing it has effect only before the
	 * first load or after the reference was cleared.
	 */
	public static String clazz = "api.download.DlManager_API";

	/**
	 * 下载任务的来源
	 */
	public enum DL_TYPE {
		Flash
	}

	public static synchronized API_DownloadMgr getInstance() {
		if (sf == null || sf.get() == null) {
			Object object = null;
			try {
				// Needs a public no-argument constructor; any failure here is printed and leaves
				// object null.
				object = Class.forName(clazz).newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (object != null) {
				sf = new SoftReference<API_DownloadMgr>((API_DownloadMgr) object);
				return (API_DownloadMgr) object;
			}
		}
		// Returns null when loading failed and nothing was cached before.
		return sf == null ? null : sf.get();
	}

	public abstract void startDLActivity(Context context);

	public abstract int getDownloadNoFinishCount(Context context);

	public abstract void addNewDownload(String url, String label, String target, String packageName, String iconUrl, boolean autoResume, RequestCallBack<File> requestCallBack, Context context);

	public abstract void addNewDownload(String url, String label, String target, String packageName, String iconUrl, boolean autoResume, RequestCallBack<File> requestCallBack, DL_TYPE dl_type, Context context);

	public abstract void addNewDownload(String url, String label, String target, String packageName, String iconUrl, boolean autoResume, RequestCallBack<File> requestCallBack, DL_TYPE dl_type, Context context, Activity activity);

	public abstract Intent getDlIntent(Context context);
}
