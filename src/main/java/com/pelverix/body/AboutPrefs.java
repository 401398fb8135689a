/*
 * Static getters and setters for three on/off flags (sound, shock and personalized). The about
 * view reads them to draw its switches and writes them when one is tapped.
 */
package com.pelverix.body;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All flags live in the private "zenvivel_config" file. Each getter and setter pair must use the
 * same key string.
 */
public class AboutPrefs {
    /**
     * Defaults to false: before any setSound call, the sound switch reads as off.
     */
    public static boolean isSoundEnabled(Context context) {
        return context.getSharedPreferences("zenvivel_config",
                Context.MODE_PRIVATE).getBoolean("calculatorsound",
                false);
    }

    /**
     * Defaults to true, so with nothing stored the shock switch reads as on.
     */
    public static boolean isShockEnabled(Context context) {
        return context.getSharedPreferences("zenvivel_config",
                Context.MODE_PRIVATE).getBoolean("calculatorshock",
                true);
    }

    public static void setSound(Context context, boolean isSoundOpen) {
        SharedPreferences prefs = context.getSharedPreferences("zenvivel_config",
                Context.MODE_PRIVATE);
        // Writes through EditorCompat, which uses asynchronous apply when the platform has it and
        // commit otherwise.
        SharedPreferences.Editor editor = prefs.edit().putBoolean("calculatorsound", isSoundOpen);
        EditorCompat.apply(editor);
    }

    public static void setShock(Context context, boolean isShockOpen) {
        SharedPreferences prefs = context.getSharedPreferences("zenvivel_config",
                Context.MODE_PRIVATE);
        // Same write path as setSound; only the key differs.
        SharedPreferences.Editor editor = prefs.edit().putBoolean("calculatorshock", isShockOpen);
        EditorCompat.apply(editor);
    }


    /**
     * Defaults to true, like shock and unlike sound.
     */
    public static boolean isPersonalizedEnabled(Context context) {
        return context.getSharedPreferences("zenvivel_config",
                Context.MODE_PRIVATE).getBoolean("personalized_sw",
                true);
    }

    public static void setPersonalized(Context context, boolean isPersonalizedOpen) {
        SharedPreferences prefs = context.getSharedPreferences("zenvivel_config",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit().putBoolean("personalized_sw", isPersonalizedOpen);
        EditorCompat.apply(editor);
    }
}
