/*
 * Serves as a pass-through entry point: it starts ScanActivity in a new task and finishes itself
 * at once, so only the scanner stays on screen.
 */
package com.ralrotro.qrcode;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.chacha.qrcode.R;

public class ShortCutActivity extends AppCompatActivity {

    private final String manufacturer = "OPPO";
    private String[] extraArgs = new String[0];
    Intent shortcutIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_cut);
        // 直接启动扫描界面后关闭自身
        shortcutIntent = new Intent(ShortCutActivity.this, ScanActivity.class);
        // NEW_TASK lets the scanner start in its own task, independent of how this entry was
        // launched.
        shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(shortcutIntent);
        finish();
    }
}
