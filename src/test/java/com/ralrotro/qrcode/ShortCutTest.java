/*
 * Tests the launcher shortcut. When ShortCutReceiver hears that this app's own package was added,
 * it must broadcast exactly one INSTALL_SHORTCUT intent, whose shortcut intent targets an exported
 * ScanActivity. It must broadcast nothing for another package. ShortCutActivity must start
 * ScanActivity and finish at once.
 */
package com.ralrotro.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShortCutTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The receiver is called directly with a package-added intent whose data is "package:" plus
     * the name. The result lists every broadcast the application has sent, so each test reads only
     * its own.
     */
    private List<Intent> broadcastsAfterInstallOf(String packageName) {
        new ShortCutReceiver().onReceive(app,
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        return shadowOf(app).getBroadcastIntents();
    }

    @Test
    public void ownInstallAsksTheLauncherForAScanShortcut() {
        List<Intent> sent = broadcastsAfterInstallOf(app.getPackageName());
        assertEquals(1, sent.size());
        Intent install = sent.get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        // The shortcut label is compared verbatim with the receiver's text.
        assertEquals("二维码", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent scan = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        // the launcher is another app: the activity it starts must be exported
        assertTrue(app.getPackageManager().resolveActivity(scan, 0).activityInfo.exported);
    }

    @Test
    public void anotherPackagesInstallIsIgnored() {
        assertTrue(broadcastsAfterInstallOf("com.example.other").isEmpty());
    }

    @Test
    public void shortcutActivityOpensScanAndCloses() {
        // The controller only creates the activity, so the scan start and the finish must both
        // happen in onCreate.
        ActivityController<ShortCutActivity> controller = Robolectric.buildActivity(ShortCutActivity.class).create();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }
}
