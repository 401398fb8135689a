/*
 * Loads a templated native-ad implementation by class name and keeps it behind a soft reference.
 * After getInstance, loadNativeMould requests adCount ads for a space id. The callback receives a
 * loaded View and then render, exposure, click and close events, or onNo with a code and message.
 * nativeMouldViewDestroy is the other method a subclass must supply.
 */
package api.txNativeMould;

import android.content.Context;
import android.view.View;

import java.lang.ref.SoftReference;

public abstract class NativeMouldAPI_TX {

	private static SoftReference<NativeMouldAPI_TX> sf;

	public static String clazz = "api.txNativeMould.TX_NativeMould";

	public abstract void loadNativeMould(Context context, int adCount,
			String spaceId, LoadNativeMouldCallBack callBack);

	public static synchronized NativeMouldAPI_TX getInstance() {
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
				sf = new SoftReference<NativeMouldAPI_TX>(
						(NativeMouldAPI_TX) object);
				// Returns the strong local rather than sf.get(), since the soft reference could
				// already be cleared by then and yield null.
				return (NativeMouldAPI_TX) object;
			}
		}
		return sf == null ? null : sf.get();
	}

	public abstract void nativeMouldViewDestroy();

	public interface LoadNativeMouldCallBack {

		public void onLoaded(View view);

		public void onExposure();

		public void onClosed();

		public void onClicked();

		public void onRenderSuccess();

		public void onRenderFail();

		public void onLeftApplication();

		public void onNo(int code, String msg);
	}
}
