/*
 * Tests SplashPresenter end to end against a local MockWebServer whose URL is stored in the app's
 * splash_prefs before each test. Each launch builds a new presenter and a RecordingView, queues
 * one canned answer and waits until the view gets an image or an error. Shared preferences outlive
 * a launch within one test, so several launches in a row check caching, rotation and switch-off.
 * RecordingView fails every SDK flag it is given, which drives the presenter on to its fallbacks.
 */
package com.vallelia.news.splashlibrary.presenter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.Gson;
import com.vallelia.news.splashlibrary.contract.SplashContract;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Each launch: a new presenter asks the local splash server; the view records what it is told. */
@RunWith(RobolectricTestRunner.class)
public class SplashPresenterTest {
    /**
     * JUnit makes a new test instance per test, so each test gets its own server, started in setUp
     * and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    private Context app;

    /**
     * Keeps the last image URL and error message, and every SDK flag in the order it was asked
     * for.
     */
    class RecordingView implements SplashContract {
        String image;
        String error;
        /**
         * Must be set before requestAd, since loadSplashByFlag calls back into it; launch sets it
         * first.
         */
        SplashPresenter presenter;
        final List<String> flags = new ArrayList<>();

        public void loadGgImage(String url, String id) { image = url; }
        /** Every SDK fails, as SplashAdView reports a failed one. */
        public void loadSplashByFlag(String flag) { flags.add(flag); presenter.tryNextSdk(); }
        public void setGgClick(String url, int index, String id) { }
        public void onError(String msg) { error = msg; }
        public void setDownloadClick(String fileUrl, String titleName, String packageName, String iconUrl, int index, String id) { }
        public Context getContext() { return app; }
    }

    @Before
    public void setUp() throws Exception {
        server.start();
        app = RuntimeEnvironment.getApplication();
        // commit writes at once, so the server URL is stored before the first launch.
        app.getSharedPreferences("splash_prefs", Context.MODE_PRIVATE).edit()
                .putString("splashUrl", server.url("/SupportService/GetScreenSupports?time=").toString()).commit();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static String self(String image) {
        return "{\"mtImage\":\"" + image + "\",\"mtUrl\":\"http://localhost/p\",\"mtType\":\"OPEN\"}";
    }

    /**
     * adCustomData holds self's JSON as a string, so Gson quotes and escapes it; ad("a.png") has
     * adVid "vid-a.png".
     */
    private static String ad(String image) {
        return "{\"adIsOpen\":true,\"adVid\":\"vid-" + image + "\",\"adCustomData\":" + new Gson().toJson(self(image)) + "}";
    }

    /** An entry that tries the SDKs in turn, then shows its own ad. */
    private static String sequence(String image, String... flags) {
        // The flags become a JSON array, for example ["GDT","TOUTIAO"], and the whole extend
        // object is then embedded as an escaped string.
        String extend = "{\"sequence\":" + new Gson().toJson(flags) + ",\"self\":" + self(image) + "}";
        return "{\"adIsOpen\":true,\"adVid\":\"vid-" + image + "\",\"adSupportType\":\"THREE_PARTY_SEQUENCE\",\"adExtendData\":"
                + new Gson().toJson(extend) + "}";
    }

    private static MockResponse answer(int statusCode, String... images) {
        // answer(200, ad("a.png")) gives {"statusCode":200,"data":[...]}; with no images, data is
        // an empty array.
        return new MockResponse().setBody("{\"statusCode\":" + statusCode + ",\"data\":[" + String.join(",", images) + "]}");
    }

    private RecordingView launch(MockResponse response) throws InterruptedException {
        server.enqueue(response);
        RecordingView view = new RecordingView();
        SplashPresenter presenter = new SplashPresenter();
        view.presenter = presenter;
        presenter.attachView(view);
        presenter.requestAd();
        // Up to 1000 rounds of 10 ms, about 10 s, running queued main-looper tasks each round; it
        // stops at the first image or error.
        for (int i = 0; i < 1000 && view.image == null && view.error == null; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        presenter.detachView();
        // A launch that gets neither an image nor an error fails the test.
        assertTrue(view.image != null || view.error != null);
        return view;
    }

    @Test
    public void okAnswerIsCachedAndFailedAnswersFallBackToIt() throws Exception {
        assertEquals("a.png", launch(answer(200, ad("a.png"))).image);
        // After a.png was cached, an HTTP 500, a non-200 statusCode and a body that is not JSON
        // each still show a.png.
        assertEquals("a.png", launch(new MockResponse().setResponseCode(500)).image);
        assertEquals("a.png", launch(new MockResponse().setBody("{\"statusCode\":5001,\"errorMsg\":\"busy\"}")).image);
        assertEquals("a.png", launch(new MockResponse().setBody("not json")).image);
    }

    @Test
    public void switchOffHidesTheCachedAdUntilTheAppIsUpdated() throws Exception {
        launch(answer(200, ad("a.png")));
        // This status gives no image and the error "AD SWITCH OFF", even though an ad is cached.
        RecordingView off = launch(answer(4022044));
        assertNull(off.image);
        assertEquals("AD SWITCH OFF", off.error);
        // the version first seen is older than the running one: the switch-off is ignored
        app.getSharedPreferences("splash_prefs", Context.MODE_PRIVATE).edit().putInt("versionFlag", 0).commit();
        assertEquals("a.png", launch(answer(4022044)).image);
    }

    @Test
    public void eachLaunchShowsTheNextAd() throws Exception {
        // The same two-ad answer gives a, then b, then a again, so the position carries over
        // between launches and wraps at the end.
        assertEquals("a.png", launch(answer(200, ad("a.png"), ad("b.png"))).image);
        assertEquals("b.png", launch(answer(200, ad("a.png"), ad("b.png"))).image);
        assertEquals("a.png", launch(answer(200, ad("a.png"), ad("b.png"))).image);
    }

    @Test
    public void failedSdksAreFollowedByTheSameEntrysNext() throws Exception {
        // Both entries are SDK sequences; since every SDK fails, only the first entry's flags are
        // tried, then its own s.png, and the second entry is never reached.
        RecordingView view = launch(answer(200, sequence("s.png", "GDT", "TOUTIAO"), sequence("t.png", "KS", "BAIDU")));
        assertEquals(Arrays.asList("GDT", "TOUTIAO"), view.flags);
        assertEquals("s.png", view.image);
    }

    @Test
    public void aFailedSdkEntryIsFollowedByTheNextEntrysAd() throws Exception {
        // The first entry is a lone GDT entry; once it fails, the second entry, marked SELF,
        // supplies b.png.
        RecordingView view = launch(answer(200, "{\"adIsOpen\":true,\"adVid\":\"GDT020-first\",\"adSupportType\":\"GDT\"}",
                ad("b.png").replace("\"adCustomData\"", "\"adSupportType\":\"SELF\",\"adType\":\"splash\",\"adCustomData\"")));
        assertEquals(Arrays.asList("GDT"), view.flags);
        assertEquals("b.png", view.image);
    }

    @Test
    public void anAdMissingAFieldIsReportedAsAnError() throws Exception {
        // Removing adVid from the only ad yields an error and no image.
        RecordingView view = launch(answer(200, ad("a.png").replace("\"adVid\":\"vid-a.png\",", "")));
        assertNull(view.image);
        assertNotNull(view.error);
    }
}
