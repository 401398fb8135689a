package com.zenvivel.utils;

import android.content.Context;

/**
 * The application context, for code that has none at hand.
 */
public class ContextHolder {
    private static Context context;

    public static void setContext(Context context) {
        ContextHolder.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
