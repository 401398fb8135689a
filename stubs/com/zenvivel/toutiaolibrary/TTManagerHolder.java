package com.zenvivel.toutiaolibrary;

import android.content.Context;

/**
 * Plain stand-in for the Pangle (CSJ) ad SDK wrapper, which is not served: there is nothing to
 * set up.
 */
public class TTManagerHolder {

    public static void doInit(Context context, String appId, boolean... options) {
    }
}
