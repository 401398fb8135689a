/*
 * Opens the settings screen and checks its preference list. The list holds exactly five checkbox
 * switches, in a fixed key order, all unchecked at start. Tapping the auto-copy switch stores true
 * under its key in the default shared preferences and leaves the auto-open switch false. A scan
 * made through ResultActivityTest.scan then lands on the clipboard, showing that the stored value
 * is honoured. A second test checks that the toolbar's up button finishes the screen.
 */
package com.ralrotro.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.chacha.qrcode.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own fully set-up activity.
     */
    private final ActivityController<SettingsActivity> controller =
            Robolectric.buildActivity(SettingsActivity.class).setup();
    private final SettingsActivity activity = controller.get();

    @Test
    public void showsFiveSwitchesOffAndStoresAChangeUnderItsKey() {
        ListView list = activity.findViewById(android.R.id.list);
        List<String> keys = new ArrayList<>();
        // The value stays -1 if the key is absent, but the key-order assertion fails before the
        // click would use it.
        int autoCopy = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Items that are not checkboxes are skipped, so positions still count them and
            // autoCopy is an adapter position.
            if (item instanceof CheckBoxPreference) {
                CheckBoxPreference pref = (CheckBoxPreference) item;
                assertFalse(pref.getKey(), pref.isChecked());
                keys.add(pref.getKey());
                if (pref.getKey().equals("auto_copy_clipboard")) autoCopy = i;
            }
        }
        assertEquals(Arrays.asList("notification_sound", "notification_vibrate", "preload",
                "auto_open", "auto_copy_clipboard"), keys);

        shadowOf(list).performItemClick(autoCopy);
        // Idling lets the preference change reach shared preferences before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("auto_copy_clipboard", false));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("auto_open", false));

        // a new result is now copied
        ResultActivityTest.scan(RuntimeEnvironment.getApplication(), "copy me");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard text is the scanned string exactly, which shows that the copy happened on
        // the scan.
        assertEquals("copy me", clipboard.getText().toString());
    }

    @Test
    public void upButtonInTheToolbarClosesTheScreen() {
        activity.findViewById(R.id.buttonUp).performClick();

        assertTrue(activity.isFinishing());
    }
}
