/*
 * Exercises the download manager end to end against a MockWebServer that serves a random 512 KiB
 * APK slowly and honours Range requests. Downloads are added through API_DownloadMgr the way the
 * splash ad adds them. Their progress is followed by polling entry states in the DownloadManager
 * that DownloadService returns. restartApp clears that static manager, and setUp also empties
 * Constants.DATADIR, so no test sees downloads left by another. DlActivity's list is laid out by
 * hand to reach the first row's name, progress and control button.
 */
package com.vallelia.dlmgr.manager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;


import com.lidroid.xutils.http.HttpHandler;
import com.vallelia.dlmgr.R;
import com.vallelia.dlmgr.activity.DlActivity;
import com.vallelia.dlmgr.common.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import api.download.API_DownloadMgr;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    /**
     * 512 * 1024 = 524288 bytes, enough for the download to be caught midway under the throttle.
     */
    private final byte[] apk = new byte[512 * 1024];
    private final MockWebServer server = new MockWebServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Seed 7 gives the same bytes on each run; downloaded files are compared with them byte
        // for byte.
        new Random(7).nextBytes(apk);
        app = RuntimeEnvironment.getApplication();
        restartApp();
        // Files left in the data directory by an earlier test are deleted after the manager is
        // dropped, so a new manager finds no stored downloads.
        File[] data = new File(Constants.DATADIR).listFiles();
        for (int i = 0; data != null && i < data.length; i++) {
            data[i].delete();
        }
        // Serves the APK, slowly, from the asked Range on; anything else is missing.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the exact path /app.apk is served; /missing.apk and the icon URL both get a
                // 404.
                if (!request.getPath().equals("/app.apk")) {
                    return new MockResponse().setResponseCode(404);
                }
                String range = request.getHeader("Range");
                // Every non-digit is stripped, so "bytes=98304-" parses to 98304. Only the single
                // open-ended form parses correctly.
                int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
                // A partial request gets a 206 with the rest of the file. The throttle sends 32
                // KiB every 50 ms, so the full file takes 16 chunks, about 800 ms, which leaves
                // time to pause it midway.
                return new MockResponse().setResponseCode(range == null ? 200 : 206)
                        .setBody(new Buffer().write(apk, from, apk.length - from))
                        .throttleBody(32 * 1024, 50, TimeUnit.MILLISECONDS);
            }
        });
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Drops the DownloadManager, as a new start of the app does. */
    private static void restartApp() throws Exception {
        Field manager = DownloadService.class.getDeclaredField("sDownloadManager");
        manager.setAccessible(true);
        // The receiver of set is null because the field is static.
        manager.set(null, null);
    }

    /** Adds the download the way the splash download ad does. */
    private File addAsSplash(String path, String name) {
        // The target lies under external storage at IBOX/download/<name>.apk, and it is returned
        // so the test can read the file afterwards.
        File target = new File(Environment.getExternalStorageDirectory(), "IBOX/download/" + name + ".apk");
        // The package name is "com.example." plus the name, and the icon URL points at a path the
        // server answers with 404.
        API_DownloadMgr.getInstance().addNewDownload(server.url(path).toString(), name, target.getPath(),
                "com.example." + name, server.url("/icon.png").toString(), true, null, API_DownloadMgr.DL_TYPE.Flash, app);
        return target;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // This polls up to 1000 times with a 10 ms sleep, about 10 seconds, idling the main looper
        // so callbacks from download threads get to run.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static HttpHandler.State state(int index) {
        // The index follows the order in which downloads were added, so 0 is the first added.
        return DownloadService.getDownloadManager(RuntimeEnvironment.getApplication()).getDownloadInfo(index).getState();
    }

    private static View row(DlActivity activity) {
        ListView list = activity.findViewById(R.id.ido_toolbox_dlmgr_list);
        // ListView only creates its child rows during layout, so it is measured and laid out at
        // 480 by 800 before child 0 is read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.getChildAt(0);
    }

    private static Button control(DlActivity activity) {
        return row(activity).findViewById(R.id.ido_toolbox_dlmgr_item_control);
    }

    @Test
    public void splashDownloadRunsToSuccessAndShowsInTheList() throws Exception {
        File target = addAsSplash("/app.apk", "Demo");
        // Right after it is added, the download counts as unfinished, and that count drops to 0 on
        // success.
        assertEquals(1, API_DownloadMgr.getInstance().getDownloadNoFinishCount(app));
        waitFor(() -> state(0) == HttpHandler.State.SUCCESS);

        assertEquals(0, API_DownloadMgr.getInstance().getDownloadNoFinishCount(app));
        assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
        DlActivity activity = Robolectric.setupActivity(DlActivity.class);
        View row = row(activity);
        assertEquals("Demo", ((TextView) row.findViewById(R.id.ido_toolbox_dlmgr_item_name)).getText().toString());
        assertEquals(100, ((ProgressBar) row.findViewById(R.id.ido_toolbox_dlmgr_item_progress)).getProgress());
        // The control label for a finished download is compared verbatim.
        assertEquals("安装", control(activity).getText().toString());
    }

    @Test
    public void pauseThenContinueResumesWhereItStopped() throws Exception {
        // The activity is opened before the download is added, so the first row appears while the
        // download is still loading.
        DlActivity activity = Robolectric.setupActivity(DlActivity.class);
        File target = addAsSplash("/app.apk", "Paused");
        waitFor(() -> state(0) == HttpHandler.State.LOADING);
        // Clicking the control while loading pauses the download, and its state becomes CANCELLED.
        control(activity).performClick();
        waitFor(() -> state(0) == HttpHandler.State.CANCELLED);
        assertEquals("继续", control(activity).getText().toString());
        long partial = target.length();
        // The partial file must be neither empty nor complete, which shows the pause landed
        // mid-transfer.
        assertTrue(partial > 0 && partial < apk.length);

        control(activity).performClick();
        waitFor(() -> state(0) == HttpHandler.State.SUCCESS);
        String range = null;
        // The request count is captured once and every recorded request is drained. The Range
        // header of the last /app.apk request is kept, and icon requests leave it unchanged.
        for (int i = server.getRequestCount(); i > 0; i--) {
            RecordedRequest request = server.takeRequest();
            range = request.getPath().equals("/app.apk") ? request.getHeader("Range") : range;
        }
        // A partial file of 98304 bytes must be resumed with "bytes=98304-", so nothing is
        // downloaded twice.
        assertEquals("bytes=" + partial + "-", range);
        assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void deletingAFailedDownloadRemovesIt() throws Exception {
        addAsSplash("/missing.apk", "Missing");
        waitFor(() -> state(0) == HttpHandler.State.FAILURE);
        DlActivity activity = Robolectric.setupActivity(DlActivity.class);
        // A failed download shows the same control label as a paused one.
        assertEquals("继续", control(activity).getText().toString());

        assertTrue(row(activity).performLongClick());
        // Clicking the dialog's delete_cancel button removes the entry from both the manager and
        // the list adapter.
        ShadowDialog.getLatestDialog().findViewById(R.id.ido_toolbox_dlmgr_delete_cancel).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, DownloadService.getDownloadManager(app).getDownloadInfoListCount());
        assertEquals(0, ((ListView) activity.findViewById(R.id.ido_toolbox_dlmgr_list)).getAdapter().getCount());
    }

    @Test
    public void withoutSeveralTasksTheSecondWaits() throws Exception {
        // With multiple tasks turned off, only one download may load at a time.
        DownloadPreference.getInstance(app).setMultiDownloadTask(false);
        addAsSplash("/app.apk", "First");
        addAsSplash("/app.apk", "Second");
        waitFor(() -> state(0) == HttpHandler.State.LOADING);
        // The second download waits while the first loads, then runs once the first is done,
        // within waitFor's limit.
        assertEquals(HttpHandler.State.WAITING, state(1));
        waitFor(() -> state(1) == HttpHandler.State.SUCCESS);
    }

    @Test
    public void onWifiUnfinishedDownloadsGoOnUnlessPausedByUser() throws Exception {
        addAsSplash("/app.apk", "Auto");
        addAsSplash("/app.apk", "Held");
        DownloadManager manager = DownloadService.getDownloadManager(app);
        // Only Held is marked as paused by the user before both are stopped, and both must reach
        // CANCELLED before the restart.
        manager.getDownloadInfo(1).setIsPausedByUser(true);
        manager.stopDownloadSilent(manager.getDownloadInfo(0));
        manager.stopDownloadSilent(manager.getDownloadInfo(1));
        waitFor(() -> state(0) == HttpHandler.State.CANCELLED && state(1) == HttpHandler.State.CANCELLED);

        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // The active network is set to connected Wi-Fi before the restart, so the new manager
        // starts up on Wi-Fi.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // After the restart, state() looks the manager up again. Auto must run to success, while
        // Held, paused by the user, stays cancelled.
        restartApp();
        waitFor(() -> state(0) == HttpHandler.State.SUCCESS);
        assertEquals(HttpHandler.State.CANCELLED, state(1));
    }

    @Test
    public void wifiSwitchIsStored() {
        DlActivity activity = Robolectric.setupActivity(DlActivity.class);
        CheckBox wifi = activity.findViewById(R.id.ido_wifi_auto_download);
        // Wi-Fi auto-download is checked by default. Clicking it must store false in
        // DownloadPreference, and a fresh activity must read it back unchecked.
        assertTrue(wifi.isChecked());
        wifi.performClick();

        assertFalse(DownloadPreference.getInstance(app).isWifiAutoDownload());
        CheckBox again = Robolectric.setupActivity(DlActivity.class).findViewById(R.id.ido_wifi_auto_download);
        assertFalse(again.isChecked());
    }
}
