package com.ralrotro.qrcode.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * ScanActivity's own privacy check, kept in the "idoQRcode_privacy" preferences file.
 */
public class PrivacyPrefs {

    /**
     * Consent is owed while the user has not agreed on the splash screen, e.g. when the scanner
     * was opened straight from the home-screen shortcut.
     */
    public static boolean isPrivacyRequired(Context context) {
        return !ShortcutPrefs.isPrivacyAgreed(context);
    }

    public static boolean isFirstShow(Context context) {
        SharedPreferences mPrivacySP = context.getSharedPreferences("idoQRcode_privacy", Context.MODE_PRIVATE);
        return mPrivacySP.getBoolean("isFirstShow", true);
    }

    public static void setFirstShow(Context context, boolean isFirstShow) {
        SharedPreferences mPrivacySP = context.getSharedPreferences("idoQRcode_privacy", Context.MODE_PRIVATE);
        PrefsEditorCompat.applyChanges(mPrivacySP.edit().putBoolean("isFirstShow", isFirstShow));
    }

    public static void setExited(Context context, boolean isExited) {
        SharedPreferences mPrivacySP = context.getSharedPreferences("idoQRcode_privacy", Context.MODE_PRIVATE);
        PrefsEditorCompat.applyChanges(mPrivacySP.edit().putBoolean("isExited", isExited));
    }

}
