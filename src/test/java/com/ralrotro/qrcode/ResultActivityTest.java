/*
 * Tests the scan result page under Robolectric, with native graphics so the generated code image
 * has real pixels. It covers how a result is shown and saved once, what the open button does for
 * each code type, the auto-open and preload settings, and deletion. scan() builds the page the way
 * the scanner does, and the other tests and HistoryActivityTest reuse it.
 */
package com.ralrotro.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import com.chacha.qrcode.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiManager;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/** Starts ResultActivity as ScanActivity.openResultPage does for a decoded code. */
	static ResultActivity scan(Context app, String text) {
		// Sets the new-result flag that lets the page save the scan; urlResultIsShownAndSavedOnce
		// shows the page clears it after saving.
		app.getSharedPreferences("scan", Context.MODE_PRIVATE).edit().putBoolean("new_result_flag", true).apply();
		Bundle bundle = new Bundle();
		// The same format value ResultTest uses for codes typed by their text rather than forced
		// to the product type.
		bundle.putParcelable("qrcodekey", new Result(app, text, 64));
		Intent intent = new Intent(app, ResultActivity.class).putExtras(bundle);
		// setup() runs create, start and resume, so by the time it returns the page has already
		// shown and saved the result.
		return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
	}

	/**
	 * Each call builds a fresh page and returns the one intent its open button started, or null if
	 * it started none.
	 */
	private Intent clickOpen(String text) {
		ResultActivity activity = scan(app, text);
		activity.findViewById(R.id.buttonOpen).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void urlResultIsShownAndSavedOnce() {
		ResultActivity activity = scan(app, "https://example.com/a");
		assertEquals("https://example.com/a", ((TextView) activity.findViewById(R.id.textResult)).getText().toString());
		assertEquals("类型：网址", ((TextView) activity.findViewById(R.id.textResultType)).getText().toString());
		// In native mode the bitmap holds real pixels: 200 px wide, black at (40, 40) inside the
		// code and white at (0, 0) in the margin.
		Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageResult)).getDrawable()).getBitmap();
		assertEquals(200, qr.getWidth());
		assertEquals(Color.BLACK, qr.getPixel(40, 40));
		assertEquals(Color.WHITE, qr.getPixel(0, 0));

		// the same result shown again (the flag was cleared) is not saved a second time
		Robolectric.buildActivity(ResultActivity.class, activity.getIntent()).setup();
		// Only one row after two launches, because the second launch found the flag already
		// cleared.
		assertEquals(1, new HistoryDb(app).getAll().size());
	}

	@Test
	public void buttonRunsTheTypesAction() throws IOException {
		Intent dial = clickOpen("tel:10086");
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());

		// The SMSTO code is split up: the number goes into a lowercase smsto: URI and the message
		// text into the sms_body extra.
		Intent sms = clickOpen("SMSTO:10086:hello");
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:10086", sms.getDataString());
		assertEquals("hello", sms.getStringExtra("sms_body"));

		// A Wi-Fi code starts no activity; the network is added through WifiManager with SSID and
		// key in quotes, then enabled by its id.
		clickOpen("WIFI:S:Home;T:WPA;P:secret;;");
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		WifiConfiguration added = wifi.getConfiguredNetworks().get(0);
		assertEquals("\"Home\"", added.SSID);
		assertEquals("\"secret\"", added.preSharedKey);
		assertEquals(added.networkId, (int) shadowOf(wifi).getLastEnabledNetwork().first);

		// contacts and events reach the other app as content it is allowed to read
		Intent card = clickOpen("BEGIN:VCARD\nFN:Ann\nEND:VCARD");
		Intent event = clickOpen("BEGIN:VEVENT\nSUMMARY:Meet\nEND:VEVENT");
		// Contacts and events are handed over as content URIs with read permission granted, not as
		// file paths.
		for (Intent shared : new Intent[] {card, event}) {
			assertEquals("content", shared.getData().getScheme());
			assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, shared.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		// The vCard arrives unchanged. The event is wrapped in a calendar with a generated line
		// before SUMMARY, so only its fixed tail is compared.
		assertEquals("BEGIN:VCARD\nFN:Ann\nEND:VCARD", read(card));
		assertTrue(read(event).endsWith("@sampleco.example\nSUMMARY:Meet\nEND:VEVENT\nEND:VCALENDAR"));
	}

	/**
	 * Reads the shared content back through the resolver to check exactly what the receiving app
	 * would get.
	 */
	private String read(Intent view) throws IOException {
		try (InputStream in = app.getContentResolver().openInputStream(view.getData())) {
			return new String(in.readAllBytes());
		}
	}

	/** Wi-Fi switched off: the system has no list of saved networks. */
	@Implements(WifiManager.class)
	public static class ShadowWifiOff extends ShadowWifiManager {
		@Implementation
		protected List<WifiConfiguration> getConfiguredNetworks() {
			// Returning null stands for Wi-Fi being off, when the system gives no list of saved
			// networks.
			return null;
		}
	}

	@Test
	@Config(shadows = ShadowWifiOff.class)
	public void wifiCodeIsAddedWhileWifiIsOff() {
		clickOpen("WIFI:S:Home;T:WPA;P:secret;;");
		// The network is still added while Wi-Fi is off, and the toast shows the quoted SSID
		// followed by Added.
		assertEquals("\"Home\" Added", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void autoOpenOpensOnlyLinks() {
		// apply() updates the in-memory preferences at once, so the page created next already sees
		// auto_open on.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("auto_open", true).apply();
		// With auto-open on, plain text without a link starts nothing.
		assertNull(shadowOf(scan(app, "Just some words")).getNextStartedActivity());

		ResultActivity url = scan(app, "https://example.com/b");
		Intent page = shadowOf(url).getNextStartedActivity();
		// A URL result opens the in-app web page exactly once, with no second start from the
		// type's own action.
		assertEquals(ResultWebviewActivity.class.getName(), page.getComponent().getClassName());
		// opened once: not also through the type's action
		assertNull(shadowOf(url).getNextStartedActivity());

		// a link inside plain text opens alone
		Intent link = shadowOf(scan(app, "Visit example.com today")).getNextStartedActivity();
		assertEquals("http://example.com", link.getStringExtra("scanResult"));
	}

	@Test
	public void deleteRemovesTheRow() {
		ResultActivity activity = scan(app, "just text");
		shadowOf(activity).clickMenuItem(R.id.action_delete);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Deleting goes through a confirm dialog; only its positive button removes the row.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work posted by the dialog click before the database is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		// -1 from findIdByContent means no row holds that text any more.
		assertEquals(-1, new HistoryDb(app).findIdByContent("just text"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void preloadShowsThePageTitle() throws Exception {
		MockWebServer server = new MockWebServer();
		// The title tag is in upper case, so the test also checks that the page finds the title
		// regardless of case.
		server.enqueue(new MockResponse().setBody("<html><head><TITLE>Local page</TITLE></head></html>"));
		server.start();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("preload", true).apply();

		ResultActivity activity = scan(app, server.url("/page?q=1").toString());
		TextView preview = activity.findViewById(R.id.textPreviewResult);
		// Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper each time so the
		// title fetched in the background can reach the view.
		for (int i = 0; i < 100 && preview.getText().length() == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("Local page", preview.getText().toString());
		// The request path keeps its query string, so the page fetched the scanned URL exactly as
		// it was.
		assertEquals("/page?q=1", server.takeRequest().getPath());
		server.shutdown();
	}
}
