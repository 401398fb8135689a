/*
 * Rating prompt whose constructor inflates the layout and wires its controls, while show() creates
 * and displays the dialog and logs a display event through EventReporter. Each button dismisses
 * the dialog, logs its own event and forwards to the PraiseListener; the close icon forwards
 * without logging. The checkbox reports every change, so the caller always receives the latest
 * checked state. The rate button also tries to open the app's store listing.
 */
package com.zenvivel.privacy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivel.procommon.R;
import com.zenvivel.umlibrary.EventReporter;

public class PraiseDialog {

    private View contentView;
    private AlertDialog dialog = null;
    private AlertDialog.Builder builder;

    /**
     * The listener is called on every click and check change with no null check, so callers must
     * pass a non-null one.
     */
    public PraiseDialog(final Context context, final PraiseListener listener){
        builder = new AlertDialog.Builder(context, R.style.Privacy_Dialog_Style);
        contentView = LayoutInflater.from(context).inflate(R.layout.praise_dialog, null, false);
        TextView praise_ok = contentView.findViewById(R.id.praise_ok);
        TextView praise_no = contentView.findViewById(R.id.praise_no);
        ImageView praise_close = contentView.findViewById(R.id.praise_close);
        CheckBox understand_cb = contentView.findViewById(R.id.understand_cb);
        understand_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                EventReporter.INSTANCE.logEvent(context,"thumbup_no_again_click");
                listener.onNoAgainChanged(isChecked);
            }
        });
        praise_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                EventReporter.INSTANCE.logEvent(context,"thumbup_5stars_click");
                listener.onRate();
                try{
                    // The market scheme URI is built from this app's package name, so the store
                    // opens on its own listing; if no app can handle it, startActivity throws and
                    // the catch shows a short toast instead.
                    Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    context.startActivity(intent);
                }catch (Exception e){
                    Toast.makeText(context,"未找到应用商店",Toast.LENGTH_SHORT).show();
                }
            }
        });
        praise_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                EventReporter.INSTANCE.logEvent(context,"thumbup_complain_click");
                listener.onComplain();
            }
        });
        praise_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                listener.onClose();
            }
        });
    }

    /**
     * Does nothing before show(), while dialog is still null; clearing the field after dismiss
     * makes a second call a no-op too.
     */
    public void dismissDialog(){
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
            dialog = null;
        }
    }


    public void show(){
        dialog = builder.setView(contentView).create();
        // Touches outside do not close the prompt, so it ends through one of its buttons, the
        // close icon or the back key.
        dialog.setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();

        EventReporter.INSTANCE.logEvent(contentView.getContext(),"thumbup_pop_show");
    }

    public interface PraiseListener{
        void onRate();
        void onComplain();
        void onClose();
        void onNoAgainChanged(boolean isChecked);
    }
}
