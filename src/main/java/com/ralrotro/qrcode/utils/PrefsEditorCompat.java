/*
 * Writes a SharedPreferences editor's changes with the asynchronous apply() when the platform has
 * it and otherwise with the blocking commit(). The apply method is found once by reflection when
 * the class loads.
 */
package com.ralrotro.qrcode.utils;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

public class PrefsEditorCompat {
    private static Method applyMethod;
    private static Method getStringSetMethod;
    private static Method putStringSetMethod;

    static {
        // A missing method leaves the field null, which applyChanges treats as "use commit".
        try {
            applyMethod = SharedPreferences.Editor.class.getMethod("apply");
        } catch (NoSuchMethodException e) {
            applyMethod = null;
        }
        try {
            getStringSetMethod = SharedPreferences.class.getMethod("getStringSet", String.class, Set.class);
            putStringSetMethod = SharedPreferences.Editor.class.getMethod("putStringSet", String.class, Set.class);
        } catch (NoSuchMethodException e) {
            getStringSetMethod = null;
            putStringSetMethod = null;
        }
    }

    public static void applyChanges(SharedPreferences.Editor editor) {
        if (applyMethod != null) {
            try {
                applyMethod.invoke(editor);
                return;
            } catch (IllegalAccessException | InvocationTargetException e) {
            }
        }
        // Reached when apply is absent or its reflective call threw, so the changes are still
        // written.
        editor.commit();
    }
}
