/*
 * Tests MyWebView inside ResultWebviewActivity, which is started with a scanResult URL extra. One
 * test calls the view's WebViewClient directly. It checks that tel, mailto and app-scheme URLs
 * return true and start an activity with the same data string, while an http URL returns false and
 * starts nothing. The other test destroys the activity and checks, through a weak reference and
 * repeated garbage collection, that nothing still holds it.
 */
package com.ralrotro.qrcode.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;

import com.chacha.qrcode.R;
import com.ralrotro.qrcode.ResultWebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class MyWebViewTest {

	@Test
	public void appLinksGoToOtherAppsAndWebLinksStay() {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ResultWebviewActivity.class)
				.putExtra("scanResult", "http://example.com/");
		ResultWebviewActivity activity = Robolectric.buildActivity(ResultWebviewActivity.class, start).setup().get();
		MyWebView webView = activity.findViewById(R.id.x5webview);
		WebViewClient client = webView.getWebViewClient();
		// Started intents are read from the application's shadow rather than the activity's,
		// because the mail link is started through another context.
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

		assertTrue(client.shouldOverrideUrlLoading(webView, "tel:10086"));
		Intent dial = app.getNextStartedActivity();
		// The tel link must open the dialer with the number rather than place a call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());

		// mail links go through ContextHolder's context, set when the view starts
		assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:someone@example.com"));
		assertEquals("mailto:someone@example.com", app.getNextStartedActivity().getDataString());

		assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://dl/scan"));
		assertEquals("weixin://dl/scan", app.getNextStartedActivity().getDataString());

		assertFalse(client.shouldOverrideUrlLoading(webView, "http://example.com/next"));
		// A web link stays in the view, so nothing is started.
		assertEquals(null, app.getNextStartedActivity());
	}

	@Test
	public void aClosedPageIsNotKeptByTheWebView() throws Exception {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ResultWebviewActivity.class)
				.putExtra("scanResult", "http://example.com/");
		ActivityController<ResultWebviewActivity> page = Robolectric.buildActivity(ResultWebviewActivity.class, start).setup();
		// Only a weak reference to the activity is kept, so the test itself does not keep it
		// alive.
		WeakReference<ResultWebviewActivity> closed = new WeakReference<>(page.get());
		page.pause().stop().destroy();
		// Dropping the controller removes its own strong reference to the activity.
		page = null;
		// Garbage collection is only a request, so it is retried up to 20 times, 20 ms apart,
		// about 400 ms in all. The loop stops as soon as the reference clears.
		for (int i = 0; i < 20 && closed.get() != null; i++) {
			System.gc();
			Thread.sleep(20);
		}
		assertNull(closed.get());
	}
}
