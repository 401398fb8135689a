package api.webview;

import android.content.Context;

import api.global.X5WebViewActivity;

/**
 * The class getInstance loads by name; it opens the URL in X5WebViewActivity.
 */
public class WebView_API extends API_WebView {

	@Override
	public void startWebViewActivity(Context context, String url) {
		X5WebViewActivity.startX5WebViewActivityNewTask(context, url);
	}
}
