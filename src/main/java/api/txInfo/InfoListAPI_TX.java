/*
 * Resolves an info-list implementation by class name and returns a shared instance. Its loadInfo
 * builds a View for a position id and reports load, item click, empty and error codes through
 * LoadInfoCallBack.
 */
package api.txInfo;

import android.content.Context;
import android.view.View;

import java.lang.ref.SoftReference;

public abstract class InfoListAPI_TX {

	private static SoftReference<InfoListAPI_TX> sf;

	public static String clazz = "api.txInfo.TX_Info";

	public abstract View loadInfo(Context context, String posID,
			LoadInfoCallBack callBack);

	public static synchronized InfoListAPI_TX getInstance() {
		// Reflects anew when nothing is cached or the collector has cleared the soft reference, so
		// any state held by the old instance is lost.
		if (sf == null || sf.get() == null) {
			Object object = null;
			try {
				object = Class.forName(clazz).newInstance();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			if (object != null) {
				sf = new SoftReference<InfoListAPI_TX>((InfoListAPI_TX) object);
				return (InfoListAPI_TX) object;
			}
		}
		return sf == null ? null : sf.get();
	}

	public interface LoadInfoCallBack {

		public void onContentLoaded();

		public void onItemClick();

		public void onNoContent(int code);

		public void onContentError(int code);
	}
}
