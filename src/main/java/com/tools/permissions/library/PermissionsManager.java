/*
 * One shared, stateless instance that forwards permission checks, requests and results to
 * EasyPermissions. Results reach the receiver only if the caller passes the system's permission
 * result on through onRequestPermissionsResult.
 */
package com.tools.permissions.library;

import android.app.Activity;
import android.content.Context;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Checks and requests runtime permissions through EasyPermissions; the result reaches the
 * activity's PermissionsHelper.PermissionCallbacks.
 */
public class PermissionsManager {
    private static final PermissionsManager instance = new PermissionsManager();

    public static PermissionsManager getInstance() {
        return instance;
    }

    public boolean hasPermissions(Context context, String[] permissions) {
        return EasyPermissions.hasPermissions(context, permissions);
    }

    public void requestPermissions(Activity activity, String rationale, int requestCode, String[] permissions) {
        EasyPermissions.requestPermissions(activity, rationale, requestCode, permissions);
    }

    public void onRequestPermissionsResult(Object receiver, int requestCode, String[] permissions, int[] grantResults) {
        // EasyPermissions takes the receiver last; it is the object whose permission callbacks get
        // the granted and denied lists.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, receiver);
    }
}
