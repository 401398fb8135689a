/*
 * Consent dialog whose message joins plain text with two clickable titles that open the agreement
 * and policy screens, plus a longer closing sentence and a detail text when content is given. The
 * constructors build the view and show() displays it as non-cancelable. Agreeing reports straight
 * to the PrivacyListener; refusing dismisses this dialog and opens a NoJoinDialog with this object
 * as its listener, whose answer is relayed through onRefuse and onAgree to the same
 * PrivacyListener.
 */
package com.zenvivel.privacy;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvivel.procommon.R;
import com.zenvivel.utils.DensityUtils;

public class PrivacyDialog implements NoJoinDialog.NoJoinListener {

    private View contentView;
    private AlertDialog dialog = null;
    private AlertDialog.Builder builder;
    private PrivacyListener listener = null;

    public PrivacyDialog(Context context) {
        initView(context, null);
    }

    public PrivacyDialog(Context context, String content) {
        initView(context, content);
    }

    private void initView(final Context context, String content){
        builder = new AlertDialog.Builder(context, R.style.Privacy_Dialog_Style);
        contentView = LayoutInflater.from(context).inflate(R.layout.privacy_dialog, null, false);
        LinearLayout privacy_body = contentView.findViewById(R.id.privacy_body);
        TextView user_privacy_ok = contentView.findViewById(R.id.user_privacy_ok);
        TextView user_privacy_none = contentView.findViewById(R.id.user_privacy_none);
        TextView msgTv = contentView.findViewById(R.id.msg);
        TextView contentTv = contentView.findViewById(R.id.content);

        SpannableString text = new SpannableString("欢迎使用本产品，本产品非常重视您的隐私和个人信息。在您使用本产品前，请认真阅读");
        SpannableString agreement = new SpannableString("《用户协议》");
        SpannableString and = new SpannableString("及");
        SpannableString privacy = new SpannableString("《隐私政策》");
        // Only the title between the brackets is clickable
        agreement.setSpan(new AgreementSpan(context,true),1,5,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both bracketed titles are six characters long, so the range 1 to 5, end exclusive,
        // covers just the four characters inside.
        privacy.setSpan(new AgreementSpan(context,false),1,5,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Pieces are appended in reading order; each SpannableString keeps its span, so the
        // clickable ranges move with the titles into the combined text.
        SpannableStringBuilder messageText = new SpannableStringBuilder(text);
        messageText.append(agreement);
        messageText.append(and);
        messageText.append(privacy);
        // With content, the body gets a fixed height of 400 and a margin of 20 on every side, both
        // passed through DensityUtils.dpToPx, the content text is shown and the longer sentence is
        // appended; with null, the content view is hidden and only the short sentence is appended.
        if(content != null){
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(context, 400.0F));
            int margin = DensityUtils.dpToPx(context, 20.0F);
            layoutParams.setMargins(margin,margin,margin,margin);
            privacy_body.setLayoutParams(layoutParams);
            contentTv.setText(content);
            SpannableString span = new SpannableString("您接受并同意条款后即可开始使用本产品。另外为了更好地使用产品功能，为了保障产品的核心功能以及其他功能正常运行，需征求您的允许，我们会收集您的部分必要信息和权限:");
            messageText.append(span);
        }else{
            contentTv.setVisibility(View.GONE);
            SpannableString span = new SpannableString("您接受并同意条款后即可开始使用本产品。");
            messageText.append(span);
        }
        msgTv.setText(messageText);
        // LinkMovementMethod makes the TextView pass taps to the ClickableSpans; without it the
        // titles would look like links but open nothing. The highlight color set next is what is
        // drawn behind a pressed link.
        msgTv.setMovementMethod(LinkMovementMethod.getInstance()) ;
        msgTv.setHighlightColor(Color.WHITE);

        user_privacy_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                if(listener!=null){
                    listener.onAgree();
                }
            }
        });
        user_privacy_none.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                // This dialog is already dismissed, so the NoJoinDialog, which shows itself in its
                // constructor, takes over; its buttons reach this object's onRefuse and onAgree.
                new NoJoinDialog(context).setListener(PrivacyDialog.this);
            }
        });
    }

    @Override
    public void onRefuse() {
        if(listener!=null){
            listener.onRefuse();
        }
    }

    @Override
    public void onAgree() {
        if(listener!=null){
            listener.onAgree();
        }
    }

    public interface PrivacyListener{
        void onRefuse();
        void onAgree();
    }

    public void dismissDialog(){
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Returns this so construction, setListener and show() can be chained; with no listener the
     * buttons only dismiss.
     */
    public PrivacyDialog setListener(PrivacyListener listener){
        this.listener = listener;
        return this;
    }

    public void show(){
        dialog = builder.setView(contentView).create();
        dialog.setCanceledOnTouchOutside(false);
        // Unlike the other dialogs, the back key cannot cancel this one either, so the user must
        // pick one of its two buttons.
        dialog.setCancelable(false);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
    }
}
