package com.pelverix.body;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The About screen: IAboutView, laid out vertically so its rows span the width.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ido_activity_about);
        setTitle(R.string.title_activity_about);
    }
}
