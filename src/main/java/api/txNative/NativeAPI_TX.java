/*
 * Locates a native-ad implementation by class name and exposes one shared instance. loadNative
 * asks for adCount items at a position id and delivers them through LoadNativeCallBack, either as
 * a list of API_TX_NativeBean or as an error code and message.
 */
package api.txNative;

import android.content.Context;

import api.bean.API_TX_NativeBean;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public abstract class NativeAPI_TX {

	private static SoftReference<NativeAPI_TX> sf;

	public static String clazz = "api.txNative.TX_Native";

	public abstract void loadNative(Context context, int adCount,
			String posId, LoadNativeCallBack loadNativeCallBack);

	public static synchronized NativeAPI_TX getInstance() {
		if (sf == null || sf.get() == null) {
			Object object = null;
			try {
				// Needs an accessible no-argument constructor; any of the four caught failures
				// only prints a stack trace and leaves object null.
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
				sf = new SoftReference<NativeAPI_TX>((NativeAPI_TX) object);
				return (NativeAPI_TX) object;
			}
		}
		return sf == null ? null : sf.get();
	}

	public interface LoadNativeCallBack {

		public void onNativeSuccessed(ArrayList<API_TX_NativeBean> beans);

		public void onNativeError(String code, String message);
	}
}
