/*
 * Finds a banner implementation by class name at run time and hands out one softly held, shared
 * instance. After getInstance, loadBanner takes a container, a position id, an interval and a
 * LoadBannerCallBack for receive, exposure, click, close and no-banner events. bannerDestroy is
 * the other method a subclass must supply.
 */
package api.txBanner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.SoftReference;

public abstract class BannerAPI_TX {

	private static SoftReference<BannerAPI_TX> sf;

	/**
	 * This field is public and can be reassigned before the first getInstance call; once an
	 * instance is cached, a new value takes effect only after the soft reference is cleared.
	 */
	public static String clazz = "api.txBanner.TX_Banner";

	public abstract View loadBanner(Activity activity, ViewGroup container,
			String posID, int intervalTime, LoadBannerCallBack callBack);

	public static synchronized BannerAPI_TX getInstance() {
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
				sf = new SoftReference<BannerAPI_TX>(
						(BannerAPI_TX) object);
				return (BannerAPI_TX) object;
			}
		}
		return sf == null ? null : sf.get();
	}

	public interface LoadBannerCallBack {

		public void onBannerReceiv();

		public void onBannerExposure();

		public void onBannerClosed();

		public void onNoBanner(String code, String msg);

		public void onBannerClicked();

		public void onBannerLeftApplication();
	}

	public abstract void bannerDestroy();

}
