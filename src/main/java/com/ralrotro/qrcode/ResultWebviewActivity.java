/*
 * Shows in an in-app web view the address passed under the "scanResult" extra, with scripts, DOM
 * storage, zoom and overview layout enabled and no caching. Only http and https addresses are
 * loaded; anything else, including a missing extra, shows a toast. Back first walks the page
 * history, and the home button closes the screen.
 */
package com.ralrotro.qrcode;

import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.chacha.qrcode.R;
import com.ralrotro.qrcode.views.MyWebView;

public class ResultWebviewActivity extends AppCompatActivity {

    MyWebView webView;
    String url;

    /**
     * The settings must be applied before loadUrl so that the first page already loads with them.
     */
    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true); //Able to use js in WebView
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setSupportZoom(true);    //Support zoom 缩放网页
        webView.getSettings().setBuiltInZoomControls(true); //Zoom control 缩放控制

        webView.getSettings().setUseWideViewPort(true); //The web page is the whole content,You need to zoom out to see the full page没有wap页面，适应手机屏幕
        webView.getSettings().setSupportMultipleWindows(true);

        webView.getSettings().setLoadWithOverviewMode(true);//平常webview是自适应，太大了会显示一部分，然后需要拉动自行查看。设置为true之后就会整个呈现

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);

        webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);

        //WebView 不缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        if (url != null && isWebUrl(url)) {
            webView.loadUrl(url);
        } else {
            Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    public void onBackPressed() {
        // While the page has back history, Back steps back through it; only when it has none does
        // Back close the activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_webview);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        webView = findViewById(R.id.x5webview);
        // The extra can be null when another caller omits it; initWebView checks for null before
        // loading.
        url = getIntent().getStringExtra("scanResult");
        initWebView();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_resultwebview, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
      int id = item.getItemId();
      if (id == android.R.id.home) {
        finish();
        return true;
      }
      return super.onOptionsItemSelected(item);
        }

}
