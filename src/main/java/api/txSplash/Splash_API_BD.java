/*
 * Finds a splash implementation by class name at run time. LoadSplash places the ad in a container
 * using an app key and a position id. SplashListener reports presentation, clicks, dismissal and a
 * failure text.
 */
package api.txSplash;

import android.view.ViewGroup;

import java.lang.ref.SoftReference;

public abstract class Splash_API_BD {

	private static SoftReference<Splash_API_BD> sf;

	public static String clazz = "api.bdAPI.BD_Splash";

	public abstract void LoadSplash(ViewGroup container, String oAppKey,
			String posID, SplashListener listener);

	public interface SplashListener {
		public void onDismissed();

		public void onPresent();

		public void onFailed(String fail);

		public void onLpClosed();

		public void onClick();
	}

	public static synchronized Splash_API_BD getInstance() {
		if (sf == null || sf.get() == null) {
			Object object = null;
			try {
				// The named class must extend Splash_API_BD, or the later cast throws, and it
				// needs an accessible no-argument constructor; each caught failure leaves object
				// null.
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
				sf = new SoftReference<Splash_API_BD>((Splash_API_BD) object);
				return (Splash_API_BD) object;
			}
		}
		return sf == null ? null : sf.get();
	}

}
