/*
 * Finds Editor.apply by reflection once, when the class loads. apply() invokes it when present and
 * falls back to commit otherwise, so preference writes work whether or not the platform has apply.
 */
package com.pelverix.body;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

public class EditorCompat {
    private static Method applyMethod;
    private static Method putStringSetMethod;
    private static Method getStringSetMethod;

    static {
        try {
            // Left null when the method is missing; apply() then goes straight to commit.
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

    /**
     * If invoking apply throws an access or invocation error, the error is ignored and commit runs
     * instead, so the edit is still written.
     */
    public static void apply(SharedPreferences.Editor editor) {
        if (applyMethod != null) {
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
