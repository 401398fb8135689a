/*
 * Shows the preference screen built from R.xml.preference, the resource whose defaults
 * ScanActivity also applies, and adds a toolbar with an up button above the list. While resumed,
 * the activity listens for preference changes, though the callback does nothing.
 */
package com.ralrotro.qrcode;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.chacha.qrcode.R;
import com.zenvivel.umlibrary.EventReporter;

public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

    }


    @Override
    protected void onPause() {
        super.onPause();
        EventReporter.INSTANCE.onPause(this);

        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Both branches insert the toolbar layout. The newer path places it above the list, and
        // the older path overlays it on a padded list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

            // Climbs three parents from the framework list to the LinearLayout that holds it and
            // inserts the toolbar at index 0. The cast fails if the view hierarchy is shaped
            // differently.
            LinearLayout root = (LinearLayout) findViewById(android.R.id.list).getParent().getParent().getParent();
            Toolbar bar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.settings_toolbar, root, false);
            root.addView(bar, 0);
        } else {
            // Rebuilds the content root: list first and toolbar second, so the toolbar draws on
            // top. The list is padded down by the toolbar height so its first rows stay visible.
            ViewGroup root = findViewById(android.R.id.content);
            ListView content = (ListView) root.getChildAt(0);
            root.removeAllViews();
            Toolbar bar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.settings_toolbar, root, false);

            int height;
            TypedValue tv = new TypedValue();
            // The height comes from the actionBarSize attribute when the theme defines it;
            // otherwise it falls back to the toolbar's current height.
            if (getTheme().resolveAttribute(R.attr.actionBarSize, tv, true))
                height = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            else
                height = bar.getHeight();
            content.setPadding(0, height, 0, 0);


            root.addView(content);
            root.addView(bar);
        }


        // The up button comes from the inflated toolbar layout, and pressing it finishes the
        // activity.
        ImageButton buttonUp = findViewById(R.id.buttonUp);
        buttonUp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventReporter.INSTANCE.onResume(this);


        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

}
