/*
 * Built-in browser entry point using the same pattern as the download manager: getInstance loads
 * the class named in clazz, keeps it behind a soft reference and returns null when loading fails.
 */
package api.webview;

import android.content.Context;

import java.lang.ref.SoftReference;

/**
 * 内置浏览器的接口
 */
public abstract class API_WebView {

	private static SoftReference<API_WebView> sf;

	public static String clazz = "api.webview.WebView_API";

	public static synchronized API_WebView getInstance() {
		if (sf == null || sf.get() == null) {
			Object object = null;
			try {
				object = Class.forName(clazz).newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (object != null) {
				sf = new SoftReference<API_WebView>((API_WebView) object);
				return (API_WebView) object;
			}
		}
		return sf == null ? null : sf.get();
	}

	/**
	 * 在内置浏览器中打开网页
	 */
	public abstract void startWebViewActivity(Context context, String url);
}
