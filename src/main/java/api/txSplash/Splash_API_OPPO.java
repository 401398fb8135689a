/*
 * Resolves a splash implementation by class name. SplashOPPO shows the ad with an app key and a
 * position id and reports show, click, dismiss and failure through SplashListener. SplashOPPOExit
 * is a second entry point that takes only a Context.
 */
package api.txSplash;

import android.content.Context;

import java.lang.ref.SoftReference;

public abstract class Splash_API_OPPO {

	private static SoftReference<Splash_API_OPPO> sf;

	public static String clazz = "com.isdk.oppo.splash.oppoSplash";

	public abstract void SplashOPPO(Context ctx, SplashListener splashListener,
			String appKey, String posId);

	public abstract void SplashOPPOExit(Context ctx);

	public interface SplashListener {

		public void onShow();

		public void onClick();

		public void onDismissed();

		public void onFailed(String msg);
	}

	public static synchronized Splash_API_OPPO getInstance() {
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
				sf = new SoftReference<Splash_API_OPPO>((Splash_API_OPPO) object);
				return (Splash_API_OPPO) object;
			}
		}
		// Also reached when the cached instance is still alive. Null here means no class was ever
		// loaded, or the reference was cleared and reloading failed.
		return sf == null ? null : sf.get();
	}

}
