package com.zenvivel.privacy;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvivel.procommon.R;

/**
 * Shows the user agreement: its title in the action bar and its text below.
 */
public class AgreementActivity extends AppCompatActivity {

    protected int titleRes = R.string.activity_user_agreement_title;
    protected int textRes = R.string.dialog_user_agreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        setTitle(titleRes);
        ((TextView) findViewById(R.id.agreement_text)).setText(textRes);
    }
}
