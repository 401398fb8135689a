/*
 * Looks up Editor.apply once in the static block; apply() calls it when found and uses commit
 * otherwise, so an edit is saved either way.
 */
package com.vallelia.news.splashlibrary.util;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

public class SharedPrefsCompat {
    private static Method applyMethod;
    private static Method putStringSetMethod;
    private static Method getStringSetMethod;

    static {
        try {
            // A NoSuchMethodException leaves this null, which sends every later apply() call to
            // commit.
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

    public static void apply(SharedPreferences.Editor editor) {
        if (applyMethod != null) {
            // Reflection errors from the apply call are swallowed and control falls through to
            // commit, so a failed apply does not lose the edit.
            try {
                applyMethod.invoke(editor);
                return;
            } catch (IllegalAccessException e) {
                //ignore
            } catch (InvocationTargetException e) {
                //ignore
            }
        }
        editor.commit();
    }
}
