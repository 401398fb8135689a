/*
 * Checks that text typed into the feedback box and sent starts a SENDTO mail intent to the support
 * mailto address. The intent carries that text as body and the feedback title as subject, and the
 * activity then finishes.
 */
package com.zenvivel.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.zenvivel.procommon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebFeedBackActivityTest {

    @Test
    public void sendHandsTheTypedTextToTheMailAppAndCloses() {
        WebFeedBackActivity activity = Robolectric.setupActivity(WebFeedBackActivity.class);
        ((EditText) activity.findViewById(R.id.feed_back_text)).setText("扫描很快");

        activity.findViewById(R.id.feed_back_send).performClick();

        // Robolectric records the intent instead of opening a mail app; if none was started this
        // is null and the next line throws.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@mail.example", mail.getDataString());
        assertEquals("扫描很快", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(activity.getString(R.string.activity_feed_back_title), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(activity.isFinishing());
    }
}
