/*
 * Tests the toolbox router from end to end under Robolectric. The test stores a box URL in
 * preferences, jumps in-app, builds the browser activity from the intent the router started, and
 * checks three things: the system WebView is forced, the stored URL is loaded, and the close
 * button finishes the page.
 */
package com.dt.h5toolbox.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.QbSdk;
import com.zenvivel.webview.x5.R;
import com.zenvivel.webview.x5.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import api.global.X5WebViewActivity;
import api.h5tbx.Router_H5tbx;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class H5tbxApiTest {

    @Test
    public void toolboxButtonOpensTheBoxPageInTheX5Browser() throws Exception {
        // The server only supplies a local URL; nothing is enqueued, because the test checks which
        // URL the view was told to load, not a response.
        MockWebServer server = new MockWebServer();
        String box = server.url("/box.html").toString();
        Activity scan = Robolectric.setupActivity(Activity.class);
        // commit() writes synchronously, so the router sees the URL on its very next call.
        scan.getSharedPreferences(H5tbx_API.PREFS_NAME, 0).edit().putString(H5tbx_API.KEY_BOX_URL, box).commit();

        Router_H5tbx.getInstance().jump2H5Box(scan, Router_H5tbx.JUMP_INNER_APP);

        // The shadow only records the started intent, so the test builds the browser activity from
        // that intent itself.
        Intent started = shadowOf(scan).getNextStartedActivity();
        assertEquals(X5WebViewActivity.class.getName(), started.getComponent().getClassName());
        X5WebViewActivity browser = Robolectric.buildActivity(X5WebViewActivity.class, started).setup().get();
        // The browser must force the system WebView; that is why the underlying android WebView
        // below can be cast and its shadow read.
        assertTrue(QbSdk.getIsSysWebViewForcedByOuter());
        // The X5 view is taken as the first child of the root layout; its getView() gives the
        // platform WebView, whose shadow records the last loaded URL.
        X5WebView page = (X5WebView) ((FrameLayout) browser.findViewById(R.id.rl_root)).getChildAt(0);
        assertEquals(box, shadowOf((WebView) page.getView()).getLastLoadedUrl());

        browser.findViewById(R.id.iv_close).performClick();
        assertTrue(browser.isFinishing());
        server.shutdown();
    }
}
