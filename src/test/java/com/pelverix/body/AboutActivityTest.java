/*
 * Tests the about screen. It checks the name and version texts, that each row starts the expected
 * activity (or, for the contact row, a mailto intent), that the download manager row is visible,
 * and that each tap on the personalized switch flips both the stored flag and the switch picture.
 */
package com.pelverix.body;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallelia.dlmgr.activity.DlActivity;
import com.zenvivel.privacy.AgreementActivity;
import com.zenvivel.privacy.PrivacyPolicyActivity;
import com.zenvivel.privacy.WebFeedBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * JUnit creates a new instance for each test method, so each test gets a freshly set-up
     * activity and starts with its own recorded intents.
     */
    private final AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);

    /**
     * Clicks the view and takes the next intent the shadow recorded; each call consumes one
     * intent, and the result is null if the click started nothing.
     */
    private Intent click(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsNameAndVersionAndEachRowOpensItsScreen() {
        assertEquals("二维码扫描", ((TextView) activity.findViewById(R.id.more_name)).getText().toString());
        // The expected version text ends with two spaces, so the exact match depends on that
        // layout of the text.
        assertEquals("1.0  ", ((TextView) activity.findViewById(R.id.more_info_about_info_text)).getText().toString());

        assertEquals(WebFeedBackActivity.class.getName(),
                click(R.id.more_info_feed_back_ry).getComponent().getClassName());
        assertEquals(PrivacyPolicyActivity.class.getName(),
                click(R.id.more_privacy_ry).getComponent().getClassName());
        assertEquals(AgreementActivity.class.getName(),
                click(R.id.more_agreement_ry).getComponent().getClassName());
        // the toolbox is present, so the download manager's row shows
        assertEquals(View.VISIBLE, activity.findViewById(R.id.more_info_dlmgr_ry).getVisibility());
        assertEquals(DlActivity.class.getName(),
                click(R.id.more_info_dlmgr_ry).getComponent().getClassName());
        // The contact row starts no activity class, so the test checks the intent's action and
        // mailto data instead of a component name.
        Intent mail = click(R.id.contact_Layout);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@mail.example", mail.getDataString());
    }

    @Test
    public void personalizedSwitchFlipsTheStoredFlagAndItsPicture() {
        ImageView personalized = activity.findViewById(R.id.personalized_img);
        // getCreatedFromResId shows which drawable is displayed; the open picture first means the
        // flag starts out enabled.
        assertEquals(R.drawable.switchopen_bg, shadowOf(personalized.getDrawable()).getCreatedFromResId());

        // Two clicks check both directions, and the second returns the switch and the flag to
        // where they started.
        personalized.performClick();
        assertFalse(AboutPrefs.isPersonalizedEnabled(activity));
        assertEquals(R.drawable.switchclose_bg, shadowOf(personalized.getDrawable()).getCreatedFromResId());

        personalized.performClick();
        assertTrue(AboutPrefs.isPersonalizedEnabled(activity));
        assertEquals(R.drawable.switchopen_bg, shadowOf(personalized.getDrawable()).getCreatedFromResId());
    }
}
