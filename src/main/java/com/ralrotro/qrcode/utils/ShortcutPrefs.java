package com.ralrotro.qrcode.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ShortcutPrefs {

    /**
     * Returns false until setPrivacyAgreed stores a value; the flag lives in its own "idoQRcode_shortcut"
     * preferences file.
     */
    public static boolean isPrivacyAgreed(Context context) {
        SharedPreferences mShortcutSP = context.getSharedPreferences("idoQRcode_shortcut", Context.MODE_PRIVATE);
        return mShortcutSP.getBoolean("isFirst", false);
    }

    public static void setPrivacyAgreed(Context context, boolean agreed) {
        SharedPreferences mShortcutSP = context.getSharedPreferences("idoQRcode_shortcut", Context.MODE_PRIVATE);
        PrefsEditorCompat.applyChanges(mShortcutSP.edit().putBoolean("isFirst", agreed));
    }

}
