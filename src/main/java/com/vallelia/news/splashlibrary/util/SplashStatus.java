package com.vallelia.news.splashlibrary.util;

/**
 * The splash library's debug switch: while the flag is on, the splash request and its answer are
 * logged. It is off by default.
 */
public class SplashStatus {
    public static final SplashStatus instance = new SplashStatus();
    private boolean flag;

    public boolean getFlag() {
        return flag;
    }
}
