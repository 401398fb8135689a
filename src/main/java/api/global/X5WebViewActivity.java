/*
 * Hosts an X5 web view that shows the page given by the h5Url extra, with back, forward, home and
 * close image buttons whose handled presses are logged as events. Before the view loads a link,
 * stopLoadingUrl hands phone, SMS, mail, market, Alipay and WeChat links to other apps; everything
 * else goes to the base client. onBackPressed and shouldOverrideUrlLoading share the isBackPressed
 * flag, lastUrl and the mHistoryUrl list to close the screen when going back lands on the first
 * requested page or on the same URL again. The static start methods fill the extras that onCreate
 * reads.
 */
package api.global;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zenvivel.umlibrary.EventReporter;
import com.zenvivel.utils.AppUtils;
import com.zenvivel.utils.DensityUtils;
import com.zenvivel.utils.NetUtils;
import com.zenvivel.webview.x5.R;
import com.zenvivel.webview.x5.X5WebView;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class X5WebViewActivity extends Activity implements View.OnClickListener{
    /**
     * Event names sent to EventReporter when the matching toolbar button is handled.
     */
    private static final String KEY_GO_BACK_WEBVIEW = "h_go_back_webview";
    private static final String KEY_GO_FORWARD_WEBVIEW = "h_go_forward_webview";
    private static final String KEY_HOME_WEBVIEW = "h_home_webview";
    private static final String KEY_CLOSE_WEBVIEW = "h_close_webview";

    private X5WebView mWebView;
    private ProgressBar mPageLoadingProgressBar;
    /**
     * Updated only while handling a load right after a back press, and compared with the next such
     * load to detect a repeat of the same URL.
     */
    private String lastUrl;

    private String h5Url;
    private Context mContext;
    private ImageView iv_back,iv_forward,iv_home,iv_close;
    private FrameLayout rl_root;
    /**
     * Every URL passed to shouldOverrideUrlLoading is appended in order and never removed, so
     * index 0 is the first link the view was asked to load.
     */
    private ArrayList<String> mHistoryUrl = new ArrayList<>();
    /**
     * Set by onBackPressed just before goBack and cleared by the next shouldOverrideUrlLoading
     * call, so only the first load after a back press is checked.
     */
    private boolean isBackPressed = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newpage_listview_bk);
        X5WebView.setSmallWebViewEnabled(true);
        // Must follow setContentView, because initView's findViewById calls need the inflated
        // layout.
        initView();

        mWebView.setWebViewClient(new X5WebView.MyWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Links handed to another app return true so the web view does not also try to
                // load them.
                if (stopLoadingUrl(url)) {
                    return true;
                }
                //如果按了返回键，现在又进来这个页面，则自动关闭
                if (isBackPressed){
                    isBackPressed = false;
                    //前退页面
                    if (mHistoryUrl.size()>0){
                        // Example: if the history starts with page A and a back press leads to
                        // loading A again, the screen closes instead of showing A.
                        if(url.equals(mHistoryUrl.get(0))){
                            finish();
                        }
                    }
                    //h5同一页跳转
                    if (TextUtils.equals(lastUrl,url)){
                        finish();
                    }
                    lastUrl = url;
                }
                // Recorded even when one of the checks above has called finish, since finish does
                // not return from this method.
                mHistoryUrl.add(url);
                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }
        });

        // Page scripts see this object as the global named Android; only methods marked with
        // JavascriptInterface are callable from them.
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void onInvokeKeyboard() {

            }
        }, "Android");

        //设置setWebChromeClient对象
        mWebView.setWebChromeClient(new X5WebView.MyWebChromeClient(mWebView) {


            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // The bar stays visible for every value below 100 and hides only at exactly 100.
                mPageLoadingProgressBar.setProgress(newProgress);
                if(newProgress != 100){
                    mPageLoadingProgressBar.setVisibility(View.VISIBLE);
                } else {
                    mPageLoadingProgressBar.setVisibility(View.GONE);
                }
            }
        });


        WebSettings webSetting = mWebView.getSettings();
        // createInstance is called before getInstance, which relies on an instance having been
        // created.
        CookieSyncManager.createInstance(getApplicationContext());
        CookieSyncManager.getInstance().sync();
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setLoadWithOverviewMode(true);

        // caching is disabled
        webSetting.setAppCacheEnabled(false);
        // LOAD_NO_CACHE makes each load go to the network instead of using cached copies.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // this tells javascript to enable localStorage
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(1024 * 1024 * 20);
        // Each storage path is a private app directory, which getDir creates when it is missing.
        webSetting.setAppCachePath(getApplicationContext().getDir("appcache", Context.MODE_PRIVATE).getPath());
        webSetting.setDatabasePath(getApplicationContext().getDir("databases", Context.MODE_PRIVATE).getPath());
        webSetting.setGeolocationDatabasePath(getApplicationContext().getDir("geolocation", Context.MODE_PRIVATE).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);

        Intent intent = getIntent();
        h5Url = intent.getStringExtra("h5Url");
        // All settings above are applied before this first load, so it already uses them.
        loadHomePage();

        String adCode = intent.getStringExtra("adCode");
        // The ad code is reported once, at creation, and only when present; opening without it
        // logs nothing.
        if(!TextUtils.isEmpty(adCode)){
            HashMap<String, String> params = new HashMap<>();
            params.put("adCode", adCode);
            EventReporter.INSTANCE.logEventWithParams(mContext,"h_webview",params);
        }
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not handled inside the page; the URL is passed to NetUtils.openUrl
                // along with this activity.
                NetUtils.openUrl(X5WebViewActivity.this,url);
            }
        });
    }

    private void loadHomePage() {
        // With no h5Url extra the view stays blank, and the home button then has nothing to load.
        if(!TextUtils.isEmpty(h5Url)){
            mWebView.loadUrl(h5Url);
        }
    }

    /**
     * 初始化控件资源
     */
    private void initView() {
        mContext = getApplicationContext();
        rl_root = (FrameLayout) findViewById(R.id.rl_root);
        // The web view is created in code and added to rl_root with a height of the screen height
        // minus 50dp, so it does not cover that strip of the screen.
        mWebView = new X5WebView(this);
        int screenHeight = DensityUtils.getScreenHeight(mContext);
        int bottomHeight = DensityUtils.dpToPx(mContext, 50.0F);
        int bodyHeight = screenHeight - bottomHeight;
        FrameLayout.LayoutParams params  = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT
                ,bodyHeight);
        rl_root.addView(mWebView, params);

        mPageLoadingProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
        // A maximum of 100 matches the 0 to 100 values passed in onProgressChanged.
        mPageLoadingProgressBar.setMax(100);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_forward = (ImageView) findViewById(R.id.iv_forward);
        iv_home = (ImageView) findViewById(R.id.iv_home);
        iv_close = (ImageView) findViewById(R.id.iv_close);

        iv_back.setOnClickListener(this);
        iv_forward.setOnClickListener(this);
        iv_home.setOnClickListener(this);
        iv_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            // Back and forward do nothing, and log nothing, when the view has no history in that
            // direction.
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
                EventReporter.INSTANCE.logEvent(mContext, KEY_GO_BACK_WEBVIEW);

            }
        } else if (id == R.id.iv_forward) {
            if (mWebView != null && mWebView.canGoForward()) {
                mWebView.goForward();
                EventReporter.INSTANCE.logEvent(mContext, KEY_GO_FORWARD_WEBVIEW);
            }
        } else if (id == R.id.iv_home) {
            if (mWebView != null) {
                // Only the web view's own history is cleared; mHistoryUrl keeps its entries, so
                // its first URL still drives the close check after going home.
                mWebView.clearHistory();
                loadHomePage();
                EventReporter.INSTANCE.logEvent(mContext, KEY_HOME_WEBVIEW);
            }
        } else if (id == R.id.iv_close) {
            EventReporter.INSTANCE.logEvent(mContext, KEY_CLOSE_WEBVIEW);
            finish();
        }
    }

    /**
     * Returns true when the URL was handed off or dropped and must not load in the view. The
     * scheme prefix is read before any branch, so a URL with no colon makes substring(0, -1)
     * throw; that and any other exception, such as a null URL, give false.
     */
    public boolean stopLoadingUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            Map<String,String> map = new HashMap<>();
            String  schema = url.substring(0, url.indexOf(":"));
            map.put("schema", schema);
            if (url.startsWith("tel:") || url.startsWith("wtai:")) {
                callPhone(url);
                return true;
            } else if (url.startsWith("sms:")) {
                sendSMS(url);
                return true;
            } else if (url.startsWith("mailto:")) {
                openInBrowser(url);
                return true;
            } else if (url.startsWith("market:")) {
                openInBrowser(url);
                return true;
            } else if ("alipays".equals(uri.getScheme()) || "weixin".equals(uri.getScheme())) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }catch (ActivityNotFoundException e){
                    //not install app
                }
                return true;
            }
            return false;
        }catch (Exception e){
            return false;
        }
    }

    private void callPhone(String url){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        if (url.startsWith("tel:")) {
            intent.setData(Uri.parse(url));
        } else if (url.startsWith("wtai:")) {
            intent.setData(Uri.parse("tel:" + url.substring(url.indexOf(";")+1)));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        }catch (Exception e){
        }
    }
    /**
     * Splits sms:NUMBER?body=TEXT into recipient and body. For sms:123?body=hi, bodyIndex is 7 and
     * start is 4, giving recipient 123 and body hi, sent as ACTION_SENDTO to smsto:123 with an
     * sms_body extra. Without ?body=, everything after sms: is the recipient and no extra is
     * added. The body is not URL-decoded.
     */
    private void sendSMS(String url){
        try {
            int bodyIndex = url.indexOf("?body=");
            int start = "sms:".length();
            String uri = null;
            String body = null;
            if(bodyIndex > 0){
                body = url.substring(bodyIndex + "?body=".length());
                System.out.println(body);
                uri = url.substring(start, bodyIndex);
            }else{
                uri = url.substring(start);
            }
            Intent intent=new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setType("vnd.android-dir/mms-sms");
            Uri data= Uri.parse("smsto:"+uri);
            Intent it = new Intent(Intent.ACTION_SENDTO, data);
            if(!TextUtils.isEmpty(body)){
                it.putExtra("sms_body", body);
            }
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(it);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Uses the stock browser component when AppUtils reports it present, and otherwise lets the
     * system pick a handler for the URL; a failed start is only printed.
     */
    private void openInBrowser(String url){
        try {
            boolean isExist = AppUtils.hasActivity(getApplicationContext(),
                    "com.android.browser.BrowserActivity", "com.android.browser");
            if (isExist) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.setClassName("com.android.browser",
                        "com.android.browser.BrowserActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so EventReporter sees each time this screen is shown and hidden.
        EventReporter.INSTANCE.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventReporter.INSTANCE.onPause(this);
    }
    public static void startX5WebViewActivity(Activity activity,String url){
        Intent intent = new Intent(activity,X5WebViewActivity.class);
        intent.putExtra("h5Url",url);
        activity.startActivity(intent);
    }
    /**
     * The NewTask variants add FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an
     * activity from a context that is not an Activity.
     */
    public static void startX5WebViewActivityNewTask(Context mContext, String url){
        Intent intent = new Intent(mContext,X5WebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("h5Url",url);
        mContext.startActivity(intent);
    }
    /**
     * Also adds the adCode extra that onCreate reports as an h_webview event.
     */
    public static void startX5WebViewActivity(Activity activity,String url, String adCode){
        Intent intent = new Intent(activity,X5WebViewActivity.class);
        intent.putExtra("h5Url",url);
        intent.putExtra("adCode",adCode);
        activity.startActivity(intent);
    }
    public static void startX5WebViewActivityNewTask(Context mContext, String url, String adCode){
        Intent intent = new Intent(mContext,X5WebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("h5Url",url);
        intent.putExtra("adCode",adCode);
        mContext.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            // The flag is set before goBack so that the load goBack triggers is checked in
            // shouldOverrideUrlLoading; with no page history, the back press closes the activity
            // as usual.
            isBackPressed = true;
            mWebView.goBack();
        } else {
            super.onBackPressed();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // The web view is detached from rl_root before destroy is called on it.
            rl_root.removeAllViews();
            mWebView.destroy();
        }
    }
}
