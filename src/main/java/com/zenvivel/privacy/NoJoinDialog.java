/*
 * Second-chance confirmation dialog that is built and displayed as soon as it is constructed;
 * there is no separate show step. It has two buttons, and each one dismisses the dialog and
 * reports to an optional listener. Agreeing only reports onAgree, while refusing reports onRefuse
 * and then ends the process. Callbacks fire only on clicks, so a listener set right after
 * construction is in place before any button can be pressed.
 */
package com.zenvivel.privacy;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvivel.procommon.R;

public class NoJoinDialog {

    private AlertDialog dialog = null;
    private NoJoinListener listener = null;

    public NoJoinDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Privacy_Dialog_Style);
        View contentView = LayoutInflater.from(context).inflate(R.layout.no_join_dialog, null, false);
        TextView agree = contentView.findViewById(R.id.user_privacy_ok);
        TextView exit = contentView.findViewById(R.id.user_privacy_none);
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes first so the dialog is closed before the listener reacts;
                // dismissDialog also clears the field, so any later call does nothing.
                dismissDialog();
                if(listener != null){
                    listener.onAgree();
                }
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                if(listener != null){
                    listener.onRefuse();
                }
                // Refusing a second time terminates the app
                System.exit(0);
            }
        });
        dialog = builder.setView(contentView).create();
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        // Width, height and centering are written to the window after create() and before show(),
        // so the dialog opens sized to its content.
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
    }

    public interface NoJoinListener {
        void onRefuse();

        void onAgree();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void setListener(NoJoinListener listener) {
        this.listener = listener;
    }
}
