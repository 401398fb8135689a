/*
 * Gives the user a form for feedback and, when they press send, passes the typed text as the body
 * of a mail to the support address, with the page title as subject, then closes the page.
 */
package com.zenvivel.privacy;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvivel.procommon.R;
import com.zenvivel.utils.FeedbackMailer;

/**
 * Feedback form: the text typed here goes to the mail app, addressed to the contact address.
 */
public class WebFeedBackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        setTitle(R.string.activity_feed_back_title);
        // The text is read inside the click handler, not here, so the mail carries whatever the
        // user has typed by the time they press send.
        final EditText feedBackText = findViewById(R.id.feed_back_text);
        findViewById(R.id.feed_back_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackMailer.sendFeedbackMail(WebFeedBackActivity.this, "support@mail.example",
                        getString(R.string.activity_feed_back_title), feedBackText.getText().toString());
                // The page closes even when no mail app opens, because sendFeedbackMail catches
                // that failure itself.
                finish();
            }
        });
    }
}
