package com.ralrotro.qrcode;

import android.app.Activity;

/**
 * Made by ScanActivity for its screen; the scanning itself is done by camera.CameraScanner.
 */
public class ScanHelper {

    public ScanHelper(Activity activity) {
    }
}
