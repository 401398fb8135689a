package com.zenvivel.webview.x5;

import android.content.Context;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The TBS (X5) web view the app's browser shows pages in.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
    }

    /**
     * With true, web views use the small system WebView rather than the X5 core, which the app
     * neither ships nor downloads.
     */
    public static void setSmallWebViewEnabled(boolean enabled) {
        if (enabled) {
            QbSdk.forceSysWebView();
        } else {
            QbSdk.unForceSysWebView();
        }
    }

    /** Loads links in the same view. */
    public static class MyWebViewClient extends WebViewClient {
    }

    public static class MyWebChromeClient extends WebChromeClient {

        protected final X5WebView webView;

        public MyWebChromeClient(X5WebView webView) {
            this.webView = webView;
        }
    }
}
