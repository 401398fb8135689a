/*
 * A WebView that turns on scripting, DOM storage, databases and cookies, and hands links it should
 * not show itself to other apps. CustomWebViewClient sends each navigation to handleUrl, which
 * starts a dial, SMS or view intent for the schemes it knows and lets the WebView load anything
 * else. The intent helpers are static and launch through the static appContext, which every
 * constructor sets before initSettings runs. Each finished page notifies the single static
 * pageFinishedListener, and downloads are passed to FeedbackMailer.
 */
package com.ralrotro.qrcode.views;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvivel.umlibrary.EventReporter;
import com.zenvivel.utils.AppUtils;
import com.zenvivel.utils.ContextHolder;
import com.zenvivel.utils.FeedbackMailer;

public class MyWebView extends WebView {

	private final String className = this.getClass().getSimpleName();
	/**
	 * Static and shared by all instances: each constructor overwrites it with the application, so
	 * no finished activity is kept, and the static link handlers start activities through it.
	 */
	private static Context appContext;
	public MyWebView(Context context) {
		super(context);
		// Set before initSettings, which needs it for ContextHolder and the storage directories.
		appContext = context.getApplicationContext();
		initSettings();
		setBackgroundColor(0x00014E75);
	}

	
	
	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		appContext = context.getApplicationContext();
		
		initSettings();
		getRootView().setClickable(true);
		// The listener returns false, so touches still reach the root view's normal handling.
		getRootView().setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		
	}


	@SuppressLint("SetJavaScriptEnabled")
	private void initSettings() {
		// openBrowser reads its context from ContextHolder, so this must be set before any link is
		// handled.
		ContextHolder.setContext(appContext);
		//设置WebView属性，能够执行Javascript脚本  
		WebSettings webSetting = this.getSettings();  
	    webSetting.setJavaScriptEnabled(true);
	    webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
	    webSetting.setAllowFileAccess(true);  
	    webSetting.setAllowFileAccessFromFileURLs(false);  
	    webSetting.setAllowUniversalAccessFromFileURLs(false); 
	    webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);  
	    webSetting.setSupportMultipleWindows(false);
	    webSetting.setSupportZoom(true);
	    webSetting.setBuiltInZoomControls(false);
	    webSetting.setUseWideViewPort(true);
	    webSetting.setLoadWithOverviewMode(true);

	    webSetting.setDomStorageEnabled(true);  
	    webSetting.setGeolocationEnabled(true);
	    webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);  
	    webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
	    // Every load goes to the network and nothing is served from the WebView cache.
	    webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
	  

	    webSetting.setDatabaseEnabled(true);  
	    // Web databases and geolocation permissions are kept in app-private directories created by
	    // getDir.
	    webSetting.setDatabasePath(appContext.getDir("databases", Context.MODE_PRIVATE).getPath());
	    webSetting.setGeolocationDatabasePath(appContext.getDir("geolocation", Context.MODE_PRIVATE).getPath());

        CookieManager.getInstance().setAcceptCookie(true);
        // This setting is per WebView, so third-party cookies are accepted only for this view.
        CookieManager.getInstance().setAcceptThirdPartyCookies(this,true);
		CookieSyncManager.createInstance(appContext);
		CookieSyncManager.getInstance().sync();
		
	    //设置WebViewClient类  
	    setWebViewClient(new CustomWebViewClient());  
	    setWebChromeClient(new CustomChromeClient());
	    
	    setDownloadListener(new DownloadListener() {
	    	
	    	@Override
	    	public void onDownloadStart(String url, String userAgent,
	    			String contentDisposition, String mimetype,
	    			long contentLength)
	        {
	    		Log.d(className, "url: "+url);
	    		// Downloads are not handled inside the WebView; the URL is passed to
	    		// FeedbackMailer with the application context.
	    		FeedbackMailer.startDownload(appContext, url);
	        }
		});
	}
	
	private static void dialTelephone(String url) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.DIAL");
		if (url.startsWith("tel:"))
			intent.setData(Uri.parse(url));
		else if (url.startsWith("wtai:"))
			intent.setData(Uri
					.parse("tel:"
							+ url.substring(1 + url.indexOf(";"))));
		// Needed because the stored context is the application, not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// A missing dialer or any other launch failure is swallowed, and the link still counts as
		// handled.
		try {
			appContext.startActivity(intent);
		} catch (Exception ignored) {
		}
	}

	private static void openBrowser(String url) {
		try {
			// If the stock browser activity exists, it is targeted by class name; otherwise a
			// plain VIEW intent lets the system pick an app.
			if (AppUtils.hasActivity(ContextHolder.getContext(),
					"com.android.browser.BrowserActivity",
					"com.android.browser")) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.setData(Uri.parse(url));
				intent.setClassName("com.android.browser",
						"com.android.browser.BrowserActivity");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				appContext.startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.setData(Uri.parse(url));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				appContext.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Example: "sms:123?body=hi" finds "?body=" at 7, so the message starts at 7+6=13 ("hi") and
	 * the address runs from 4 to 7 ("123"), giving "smsto:123" with an sms_body extra. Without
	 * "?body=", everything after "sms:" becomes the address. The fixed offset 4 relies on
	 * handleUrl calling this only for "sms:" links.
	 */
	private static void sendSms(String smsLink) {
		try {
			String address = null;
			String url = null;
			int bodyIndex = smsLink.indexOf("?body=");
			String message;
			if (bodyIndex > 0) {
				message = smsLink.substring(6 + bodyIndex);
				System.out.println(message);
				address = smsLink.substring(4, bodyIndex);
				url = "smsto:" + address;
	            Uri uri = Uri.parse(url);  
	            Intent intent = new Intent(Intent.ACTION_SENDTO, uri); 
	            // An empty body after "?body=" adds no extra.
	            if (!TextUtils.isEmpty(message))
	            	intent.putExtra("sms_body", message);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				appContext.startActivity(intent);
			} else {
				message = smsLink.substring(4);
				url = "smsto:" + message;
	            Uri uri = Uri.parse(url);  
	            Intent intent = new Intent(Intent.ACTION_SENDTO, uri); 
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				appContext.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	

	public static class CustomChromeClient extends
			WebChromeClient {

		View originalView;
		CustomViewCallback customViewCallback;
		View customView;
		
		@Override
		public boolean onJsConfirm(WebView view,
				String url, String message,
				JsResult result) {
			return super.onJsConfirm(view, url,
					message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view,
				String url, String message,
				String defaultValue, JsPromptResult result) {
			return super.onJsPrompt(view, url,
					message, defaultValue, result);
		}

		 @Override
		 public void onHideCustomView() {  
             // The callback is cleared after use, so a second hide does not call it again.
             if (customViewCallback != null)  
                 customViewCallback.onCustomViewHidden();  
             customViewCallback = null;  
  
             if (customView != null) {  
                 ViewGroup parent = (ViewGroup) customView.getParent();  
                 parent.removeView(customView);  
                 parent.addView(originalView);  
             }  
         }  
  
		@Override  
	    public void onReceivedTitle(WebView view, String title) {  
	        super.onReceivedTitle(view, title);  
	        Log.i("X5WebView", "webpage title is " + title);  
	    }  
		
		/**
		 * Claims the request but never sends resultMsg, so the page gets no new window; multiple
		 * windows are also turned off in initSettings.
		 */
		@Override 
	    public boolean onCreateWindow(WebView view, boolean isDialog,  
                boolean isUserGesture, Message resultMsg) {  
            return true;  
        }
		@Override
	 public void onShowCustomView(View view, CustomViewCallback callback) {  
       }  
 }

	public static interface OnPageFinishedListener{
		void onPageFinished();
	}
	/**
	 * Static, so it is shared by every instance and every client; onPageFinished calls it for each
	 * finished page while it is non-null.
	 */
	private static OnPageFinishedListener pageFinishedListener;
	public static class CustomWebViewClient extends WebViewClient {  
		  
        
        @Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
        	// Any certificate error cancels the load rather than continuing it.
        	handler.cancel();
		}



		public CustomWebViewClient() {
			
        }  
  
        @Override  
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        			// True means an intent took the link (or its failure was swallowed), so the
        			// WebView must not load it; false lets the WebView load the URL itself.
        			if (handleUrl(url)) {
                 	return true;
                 }
        			return false;
        }  
  
        @Override  
        public void onPageFinished(WebView view, String url) {  
             // Pages from one particular host also record a page-start event before the listener
             // is told.
             if (!TextUtils.isEmpty(url) && url.contains("h5box.tv163.com")) {
            	 EventReporter.INSTANCE.pageStart(("h5box.tv163.com"));
			}
             if (pageFinishedListener!=null) {
				pageFinishedListener.onPageFinished();
			}
        }  
  
   }

	/**
	 * Returns true for tel, wtai, sms, mailto and market links and for the two app schemes
	 * compared below, and false otherwise. Both mailto and market links go to openBrowser as view
	 * intents.
	 */
	public static boolean handleUrl(String url) {
		String scheme;
		try {
			Uri uri = Uri.parse(url);
			// A null URL, or one without ':', makes this line throw (indexOf returns -1 for a
			// missing ':'), and the catch returns false, so the WebView loads it.
			scheme = url.substring(0, url.indexOf(":"));
			if ((url.startsWith("tel:"))
					|| (url.startsWith("wtai:"))) {
				dialTelephone(url);
				return true;
			} else if (url.startsWith("sms:")) {
				sendSms(url);
				return true;
			} else if (url.startsWith("mailto:")) {
				openBrowser(url);
				return true;
			}else if (url.startsWith("market:")) {
				openBrowser(url);
				return true;
			} else if (("alipays".equals(uri.getScheme()))
					|| ("weixin".equals(uri.getScheme()))) {
				try {
					Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// A missing target app is swallowed and the link still counts as handled, so
					// the WebView never tries to load these schemes.
					appContext.startActivity(intent);
				} catch (ActivityNotFoundException e) {
				}
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		return super.drawChild(canvas, child, drawingTime);
	}
	
}
