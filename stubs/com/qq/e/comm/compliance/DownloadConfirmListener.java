package com.qq.e.comm.compliance;

import android.app.Activity;

/**
 * Plain stand-in for the GDT ad SDK's hook that asks the app to confirm an ad's APK download.
 */
public interface DownloadConfirmListener {
    void onDownloadConfirm(Activity activity, int dialogType, String apkInfoUrl, DownloadConfirmCallBack callBack);
}
