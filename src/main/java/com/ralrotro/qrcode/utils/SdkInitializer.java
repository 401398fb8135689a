/*
 * Starts the analytics event reporter with its logging off, then the two ad SDKs, each with the
 * app id string given here, in one call made at startup.
 */
package com.ralrotro.qrcode.utils;

import android.content.Context;

import com.zenvivel.toutiaolibrary.TTManagerHolder;
import com.zenvivel.umlibrary.EventReporter;
import com.qq.e.comm.managers.GDTAdSdk;

public class SdkInitializer {

    public static void init(Context context) {
        // 友盟统计
        EventReporter.INSTANCE.init(context);
        EventReporter.INSTANCE.setLogEnabled(false);

        //优量汇
        GDTAdSdk.init(context, "YOUR_GDT_APP_ID");

        // 穿山甲
        TTManagerHolder.doInit(context, "YOUR_CSJ_APP_ID", false, false, false, false, false, false);
    }

}
