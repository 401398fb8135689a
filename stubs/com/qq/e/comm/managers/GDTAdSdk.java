package com.qq.e.comm.managers;

import android.content.Context;

/**
 * Plain stand-in for the GDT (YLH) ad SDK, which is not served: there is nothing to set up.
 */
public class GDTAdSdk {

    public static void init(Context context, String appId) {
    }
}
