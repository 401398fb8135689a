/*
 * Tests the splash screen against a MockWebServer that serves the splash config and the ad image.
 * setUp writes the server's config URL into splash_prefs under splashUrl before any activity is
 * built, so the splash fetches from the local server. On a first run the privacy dialog appears.
 * Agreeing leads to the ad, with a skip link that opens the scan screen. After an earlier
 * agreement, a 500 with no cached config leads straight to scan. Refusing shows a second dialog
 * and makes no request at all.
 */
package com.ralrotro.qrcode;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.chacha.qrcode.R;
import com.google.gson.Gson;
import com.ralrotro.qrcode.utils.ShortcutPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashActivityTest {
    /**
     * Each test gets its own server, started in setUp and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    private Context app;

    @Before
    public void setUp() throws Exception {
        server.start();
        app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the URL is stored before the activity reads it.
        app.getSharedPreferences("splash_prefs", Context.MODE_PRIVATE).edit()
                .putString("splashUrl", server.url("/SupportService/GetScreenSupports?time=").toString()).commit();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** A splash config with one own image ad, in the server's answer form. */
    static String oneImageAd(String image, String page) {
        // The ad entry is serialized by Gson as a JSON string value. adCustomData therefore holds
        // the escaped text "{\"mtImage\":...}", not a nested object.
        String self = "{\"mtImage\":\"" + image + "\",\"mtUrl\":\"" + page + "\",\"mtType\":\"OPEN\"}";
        return "{\"statusCode\":200,\"data\":[{\"adIsOpen\":true,\"adVid\":\"ad0001x\",\"adCustomData\":"
                + new Gson().toJson(self) + "}]}";
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // This polls up to 1000 times with a 10 ms sleep, about 10 seconds. Each round idles the
        // main looper so callbacks posted from network threads get to run. It fails if the
        // condition is still false at the end.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void firstRunAgreeShowsOwnAdAndSkipOpensScan() throws Exception {
        // A 16 by 16 red PNG serves as the ad image, so the ImageView gets a decodable drawable.
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        final String config = oneImageAd(server.url("/ad.png").toString(), server.url("/page").toString());
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The ad image is matched by its path prefix, and any other request, including the
                // config request with its time query, gets the config.
                if (request.getPath().startsWith("/ad.png")) {
                    return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray()));
                }
                return new MockResponse().setBody(config);
            }
        });
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // On a first run the latest dialog is the privacy dialog.
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.user_privacy_ok).performClick();
        assertTrue(ShortcutPrefs.isPrivacyAgreed(activity));

        View skip = activity.findViewById(R.id.skipText);
        // The skip link becoming visible marks the ad as shown, which happens after both the
        // config and the image have arrived.
        await(() -> skip.getVisibility() == View.VISIBLE);
        assertNotNull(((ImageView) activity.findViewById(R.id.GGImg)).getDrawable());
        // takeRequest returns the earliest recorded request, the config request, and its appId
        // header is checked.
        assertEquals("YOUR_APP_ID", server.takeRequest().getHeader("appId"));
        skip.performClick();
        assertEquals(ScanActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterRunServerErrorWithNoCacheOpensScan() throws Exception {
        // With privacy already agreed, no dialog appears. The single queued 500 is the whole
        // answer for the config.
        ShortcutPrefs.setPrivacyAgreed(app, true);
        server.enqueue(new MockResponse().setResponseCode(500));
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // peekNextStartedActivity does not consume the intent, so the following get still returns
        // it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ScanActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launcherStartsSplashAndRefuseShowsNoJoinDialog() {
        // started as the platform starts the launcher: from the manifest's MAIN/LAUNCHER entry
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.user_privacy_none).performClick();
        Dialog noJoin = ShadowDialog.getLatestDialog();
        assertFalse(privacy.isShowing());
        // The refusal must close the privacy dialog and open a different dialog.
        assertTrue(noJoin != privacy && noJoin.isShowing());
        // No request reaches the server after a refusal.
        assertEquals(0, server.getRequestCount());
    }
}
