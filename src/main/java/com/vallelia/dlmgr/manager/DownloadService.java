package com.vallelia.dlmgr.manager;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Holds the one DownloadManager; running, it keeps the app's process up while downloads go on.
 */
public class DownloadService extends Service {

    private static DownloadManager sDownloadManager;

    public static synchronized DownloadManager getDownloadManager(Context context) {
        if (sDownloadManager == null) {
            sDownloadManager = new DownloadManager(context.getApplicationContext());
            context.startService(new Intent(context, DownloadService.class));
        }
        return sDownloadManager;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
