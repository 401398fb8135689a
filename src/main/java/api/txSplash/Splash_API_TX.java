/*
 * Finds a splash implementation by class name. SplashTx shows an ad in a container for a position
 * id. SplashListener reports load, presentation, clicks, dismissal and a failure code with a
 * message.
 */
package api.txSplash;

import android.view.ViewGroup;

import java.lang.ref.SoftReference;

public abstract class Splash_API_TX {

	private static SoftReference<Splash_API_TX> sf;

	public static String clazz = "api.txSplash.TX_Splash";

	public abstract void SplashTx(ViewGroup container, String posId,
								  SplashListener listener);

	public interface SplashListener {
		public void onDismissed();

		public void onPresent();

		public void onFailed(String err_code, String err_msg);

		public void onLoaded();

		public void onClick();
	}

	public static synchronized Splash_API_TX getInstance() {
		// Only a missing or cleared soft reference triggers Class.forName; otherwise the live
		// instance is reused, so repeated calls return the same object until it is collected.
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
				sf = new SoftReference<Splash_API_TX>((Splash_API_TX) object);
				return (Splash_API_TX) object;
			}
		}
		return sf == null ? null : sf.get();
	}

}
