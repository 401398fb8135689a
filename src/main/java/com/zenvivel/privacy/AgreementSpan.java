/*
 * Clickable text span that opens the user agreement screen when built with isAgreement true and
 * the privacy policy screen otherwise, and draws its text in blue with an underline.
 */
package com.zenvivel.privacy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class AgreementSpan extends ClickableSpan {
    private Context context;
    boolean isAgreement = false;

    public AgreementSpan(Context context, boolean isAgreement){
        this.context = context;
        this.isAgreement = isAgreement;
    }

    @Override
    public void onClick(View widget) {
        if(isAgreement){
            context.startActivity(new Intent(context,AgreementActivity.class));
        }else{
            context.startActivity(new Intent(context,PrivacyPolicyActivity.class));
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Calling super first keeps the base link styling, then the color and underline set after
        // it replace what the base applied.
        super.updateDrawState(ds);
        ds.setColor(Color.BLUE);
        ds.setUnderlineText(true);
    }
}
