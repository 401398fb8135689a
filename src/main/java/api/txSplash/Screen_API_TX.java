/*
 * Obtains a screen-ad implementation by class name and shares one softly held instance.
 * showFullScreen and showHalfScreen each take an Activity and a position id. A ScreenListener
 * reports receipt, opening, clicks, closing, rendering results and no-ad codes.
 */
package api.txSplash;

import android.app.Activity;

import java.lang.ref.SoftReference;

public abstract class Screen_API_TX {

	private static SoftReference<Screen_API_TX> sf;

	public static String clazz = "api.txScreen.TX_Screen";

	public abstract void showFullScreen(Activity activity, String posID,
			ScreenListener screenListener);

	public abstract void showHalfScreen(Activity activity, String posID,
			ScreenListener screenListener);

	public static synchronized Screen_API_TX getInstance() {
		// A cleared or never-set reference triggers a fresh reflective load. If that load fails,
		// the method returns null, so callers must check the result before calling either show
		// method.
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
				sf = new SoftReference<Screen_API_TX>((Screen_API_TX) object);
				return (Screen_API_TX) object;
			}
		}
		return sf == null ? null : sf.get();
	}

	public abstract interface ScreenListener {

		public void onADReceive();

		public void onADOpened();

		public void onADClosed();

		public void onADClicked();

		public void onADLeftApplication();

		public void getAdPatternType();

		public void onNoAD(String code, String msg);

		public void onRenderSuccess();

		public void onRenderFail();
	}

}
