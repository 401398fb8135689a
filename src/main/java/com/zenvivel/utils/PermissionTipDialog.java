package com.zenvivel.utils;

import android.app.Activity;
import android.view.Gravity;

import com.zenvivel.view.PermissionAlertPopup;

/**
 * Explains a permission in a popup at the top of the screen before the system asks for it; its
 * button closes the popup and runs the given request.
 */
public class PermissionTipDialog {
    private static final PermissionTipDialog instance = new PermissionTipDialog();
    private PermissionAlertPopup popup;

    public static PermissionTipDialog getInstance() {
        return instance;
    }

    public void show(Activity activity, String message, final Runnable onConfirm) {
        dismiss();
        popup = new PermissionAlertPopup(activity, message, "", new PermissionAlertPopup.OnButtonClickListener() {
            @Override
            public void onClick() {
                dismiss();
                onConfirm.run();
            }
        });
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    public void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        popup = null;
    }
}
