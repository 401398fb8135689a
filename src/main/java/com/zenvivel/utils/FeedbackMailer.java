/*
 * Sends feedback and download links out through implicit intents, so the mail app or the browser
 * handles them.
 */
package com.zenvivel.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands feedback to the mail app and downloads to the browser.
 */
public class FeedbackMailer {

    /**
     * Passes a null body, so the mail opens with only the address and the subject filled in.
     */
    public static void sendFeedbackMail(Context context, String address, String subject) {
        sendFeedbackMail(context, address, subject, null);
    }

    public static void sendFeedbackMail(Context context, String address, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // NEW_TASK lets callers that are not activities, such as the application context, start
        // the mail app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // If no app handles mailto, or the start fails for another reason, the error is only
            // printed, so the caller never sees an exception.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startDownload(Context context, String url) {
        // Downloading is handed to the browser through NetUtils.openUrl, which swallows a failure
        // in the same way.
        NetUtils.openUrl(context, url);
    }
}
