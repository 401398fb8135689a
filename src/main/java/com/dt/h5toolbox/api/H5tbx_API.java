/*
 * Router_H5tbx implementation whose only working path builds and starts an intent for
 * X5WebViewActivity; the lifecycle and view hooks do nothing and getBoxViewInstance returns null.
 * jump2H5Box starts the intent built by getKWebviewActivity, which reads the page address from the
 * "h5tbx" preferences.
 */
package com.dt.h5toolbox.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import api.global.X5WebViewActivity;
import api.h5tbx.KWebViewInterface;
import api.h5tbx.Router_H5tbx;

/**
 * The H5 toolbox: its page opens in the app's X5 browser. The page's address is the setting
 * KEY_BOX_URL, by default the H5 box host.
 */
public class H5tbx_API extends Router_H5tbx {

    public static final String PREFS_NAME = "h5tbx";
    public static final String KEY_BOX_URL = "box_url";
    private static final String DEFAULT_BOX_URL = "https://h5box.tv163.com/";

    @Override
    public void load(Activity main) {
    }

    @Override
    public boolean isGPVersion() {
        return false;
    }

    @Override
    public KWebViewInterface getBoxViewInstance(Activity main) {
        return null;
    }

    @Override
    public Intent getKWebviewActivity(Context context, int jumpFrom) {
        // DEFAULT_BOX_URL is used until KEY_BOX_URL is written to PREFS_NAME; after that, the
        // stored address is the page opened.
        String url = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_BOX_URL, DEFAULT_BOX_URL);
        Intent intent = new Intent(context, X5WebViewActivity.class);
        intent.putExtra("h5Url", url);
        // Only a notification jump adds FLAG_ACTIVITY_NEW_TASK, which Android needs when starting
        // from a non-Activity context; other jumpFrom values open the page in the caller's task.
        if (jumpFrom == JUMP_FROM_NOTIFCATION) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    public void setSettingOnClickLinster(View.OnClickListener listener) {
    }

    @Override
    public void onStartView() {
    }

    @Override
    public void onEndView() {
    }

    @Override
    public void onDestory() {
    }

    @Override
    public void jump2H5Box(Context context, int jumpFrom) {
        context.startActivity(getKWebviewActivity(context, jumpFrom));
    }
}
