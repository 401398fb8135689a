/*
 * Answers a broadcast about this app's own package by asking the launcher, through the
 * INSTALL_SHORTCUT broadcast, to add a home-screen shortcut that opens ScanActivity.
 */
package com.ralrotro.qrcode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ShortCutReceiver extends BroadcastReceiver {

    private final String  shortcutLabel = "二维码";


    @Override
    public void onReceive(Context context, Intent intent) {
        // Package broadcasts carry data such as "package:com.example", whose scheme-specific part
        // is "com.example". Broadcasts about any other package are ignored.
        if (!intent.getData().getSchemeSpecificPart().equals(context.getPackageName())) {
            return;
        }
        Intent shortcutInfo = new Intent(Intent.ACTION_VIEW);
        shortcutInfo.setClassName(context.getPackageName(), ScanActivity.class.getCanonicalName());
        // CLEAR_TOP means that if a ScanActivity is already in the task, launching from the
        // shortcut finishes the activities above it rather than stacking a new copy.
        shortcutInfo.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Whether a shortcut is created depends on the launcher accepting this broadcast action.
        Intent installShortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        installShortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutLabel);
        installShortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutInfo);
        context.sendBroadcast(installShortcut);

    }
}
