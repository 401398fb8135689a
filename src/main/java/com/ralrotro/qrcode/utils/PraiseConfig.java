/*
 * Keeps two boolean flags in the private "global_config" preferences file, each with a getter that
 * reads it and a setter that writes it through PrefsEditorCompat.applyChanges. The getters supply
 * defaults when nothing is stored yet, so callers never need to seed the file first.
 */
package com.ralrotro.qrcode.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PraiseConfig {

    public static boolean isPraise(Context context) {
        final SharedPreferences preferences = context.getSharedPreferences("global_config", Context.MODE_PRIVATE);
        // Defaults to true, so this reads true until setPraise stores false.
        return preferences.getBoolean("IsPraise", true);
    }

    /**
     * The Boolean is unboxed for putBoolean, so passing null throws NullPointerException.
     */
    public static void setPraise(Context context, Boolean isPraise) {
        final SharedPreferences preferences = context.getSharedPreferences("global_config", Context.MODE_PRIVATE);
        // Use apply() when it's available
        PrefsEditorCompat.applyChanges(preferences.edit().putBoolean("IsPraise", isPraise));
    }

    public static boolean isFirstPraise(Context context) {
        final SharedPreferences preferences = context.getSharedPreferences("global_config", Context.MODE_PRIVATE);
        // Defaults to false, the opposite of the IsPraise default.
        return preferences.getBoolean("IsFirstPraise", false);
    }

    public static void setFirstPraise(Context context, Boolean isFirstPraise) {
        final SharedPreferences preferences = context.getSharedPreferences("global_config", Context.MODE_PRIVATE);
        // Use apply() when it's available
        PrefsEditorCompat.applyChanges(preferences.edit().putBoolean("IsFirstPraise", isFirstPraise));
    }

}
