/*
 * Reflectively loads the splash implementation named by clazz and shares it through getInstance.
 * loadSplashKS takes a container and a numeric position id. SplashListener receives load, present,
 * skip, click, dismiss and failure events, plus show, dismiss and cancel notices for download
 * tips.
 */
package api.txSplash;

import android.view.ViewGroup;

import java.lang.ref.SoftReference;

public abstract class Splash_API_KS {

	private static SoftReference<Splash_API_KS> sf;

	/**
	 * Public and mutable: assign it before the first getInstance call to load another subclass;
	 * later changes apply only once the cached instance is collected.
	 */
	public static String clazz = "com.zenvivel.kslibrary.KS_Splash";

	public abstract void loadSplashKS(ViewGroup container, long posId, SplashListener splashListener);

	public static synchronized Splash_API_KS getInstance() {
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
				sf = new SoftReference<Splash_API_KS>((Splash_API_KS) object);
				return (Splash_API_KS) object;
			}
		}
		return sf == null ? null : sf.get();
	}

	public interface SplashListener {

		public void onLoaded();

		public void onPresent();

		public void onDismissed();

		public void onFailed(int code, String msg);

		public void onClick();

		public void onSkipped();

		public void onDownloadTipsShow();

		public void onDownloadTipsDismiss();

		public void onDownloadTipsCancel();

	}

}
