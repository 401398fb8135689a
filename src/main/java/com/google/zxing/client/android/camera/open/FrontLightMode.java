/*
 * Three front-light modes; readPref returns ON for any preferences given, and parse turns a null
 * name into OFF.
 */
package com.google.zxing.client.android.camera.open;

import android.content.SharedPreferences;

public enum FrontLightMode {

    ON,
    AUTO,
    OFF;

    private static FrontLightMode parse(String modeString) {
        return modeString == null ? OFF : valueOf(modeString);
    }

    public static FrontLightMode readPref(SharedPreferences sharedPrefs) {
        return ON;
    }

}
