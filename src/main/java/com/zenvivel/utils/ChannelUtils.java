/*
 * Reads the app's distribution channel from meta-data in its own manifest.
 */
package com.zenvivel.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ChannelUtils {

    /**
     * The distribution channel: the manifest's UMENG_CHANNEL meta-data, or "" when it has none.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // If the manifest has no meta-data bundle, or the bundle lacks this key, the method
            // falls through to the empty string.
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                // Bundle.get returns an Object, and String.valueOf also turns a value the manifest
                // stored as a number into text.
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
