package com.zenvivel.privacy;

import com.zenvivel.procommon.R;

/**
 * Shows the privacy policy in the same page as the user agreement.
 */
public class PrivacyPolicyActivity extends AgreementActivity {
    {
        titleRes = R.string.activity_about_privacy_policy_title;
        textRes = R.string.dialog_about_privacy_policy;
    }
}
