/*
 * Finds a splash implementation by class name and keeps one softly referenced instance. LoadSplash
 * takes a context, a code id, an app id, a container and a TIME_OUT value. SplashListener keeps
 * onTimeout separate from onTimeOver, alongside load, show, click, skip and error callbacks.
 */
package api.txSplash;

import android.content.Context;
import android.view.ViewGroup;

import java.lang.ref.SoftReference;

public abstract class Splash_API_TT {

	private static SoftReference<Splash_API_TT> sf;

	public static String clazz = "com.zenvivel.toutiaolibrary.TT_Splash";

	public abstract void LoadSplash(Context activity, String codeID, String appID,
									ViewGroup splashContainer, int TIME_OUT, SplashListener listener);

	public interface SplashListener {
		public void onLoaded();

		public void onTimeout();

		public void onTimeOver();

		public void onError(int code, String message);

		public void onShow();

		public void onClicked();

		public void onSkip();
	}

	public static synchronized Splash_API_TT getInstance() {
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
				// Caching happens only after a successful cast; the local strong reference is
				// returned, so a collection right after this line cannot make the call return
				// null.
				sf = new SoftReference<Splash_API_TT>((Splash_API_TT) object);
				return (Splash_API_TT) object;
			}
		}
		return sf == null ? null : sf.get();
	}

}
