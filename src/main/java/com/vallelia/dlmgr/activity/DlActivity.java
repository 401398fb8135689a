/*
 * Runs the download-list screen. onCreate connects the list to a DlListAdapter and wires the two
 * preference checkboxes. onStart binds the download manager to this activity, drops records the
 * manager reports as installed, registers a receiver for download-status broadcasts and reloads
 * both checkboxes from DownloadPreference, and onStop unregisters that receiver. Each broadcast
 * only makes the adapter redraw, so what the rows show comes from the manager, not from the
 * intent. Checkbox toggles are written straight back to the preference.
 */
package com.vallelia.dlmgr.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.zenvivel.umlibrary.EventReporter;
import com.vallelia.dlmgr.R;
import com.vallelia.dlmgr.manager.DownloadPreference;
import com.vallelia.dlmgr.manager.DownloadService;

public class DlActivity extends FragmentActivity implements CompoundButton.OnCheckedChangeListener {
    private ListView mListView;
    private Button mPrevious;

    private DlListAdapter mDlListAdapter;
    /**
     * Registered in onStart and unregistered in onStop, so it only receives while the activity is
     * started; the two calls must stay paired, because unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    private BroadcastReceiver mUpdateDownloadStatusReceiver;

    private CheckBox mWifiAutoDownload;
    private CheckBox mMultiDownloadTask;

    private DownloadPreference mPreference;

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call so the event reporter sees each visible period of this
        // screen.
        EventReporter.INSTANCE.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventReporter.INSTANCE.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_main_layout);
        mListView = findViewById(R.id.ido_toolbox_dlmgr_list);
        mPrevious = findViewById(R.id.previousBtn);
        mPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mDlListAdapter = new DlListAdapter(this);
        mListView.setAdapter(mDlListAdapter);
        mUpdateDownloadStatusReceiver = new UpdateDownloadStatusReceiver();
        mWifiAutoDownload = findViewById(R.id.ido_wifi_auto_download);
        mMultiDownloadTask = findViewById(R.id.ido_multi_download_task);
        // Both checkboxes share this activity as listener; onCheckedChanged tells them apart by
        // comparing references.
        mWifiAutoDownload.setOnCheckedChangeListener(this);
        mMultiDownloadTask.setOnCheckedChangeListener(this);

        mPreference = DownloadPreference.getInstance(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        DownloadService.getDownloadManager(getApplicationContext()).bindUIContext(this);
        // Closes any delete dialog still open from an earlier visit; the adapter does nothing when
        // no dialog is held.
        mDlListAdapter.dismissCurrentDialog();

        // The list is refreshed only when the manager reports that it removed at least one record.
        if (DownloadService.getDownloadManager(this).checkAndRemoveInstalledRecord()) {
            mDlListAdapter.notifyDataSetChanged();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.notifcation.action.finish");
        filter.addAction("com.notifcation.action.download");
        filter.addAction("com.notifcation.action.cancel");
        filter.addAction("com.notifcation.action.error");
        filter.addAction("com.notifcation.action.start");
        filter.addAction("com.notifcation.action.stop");
        filter.addAction("com.notifcation.action.cancel");
        registerReceiver(mUpdateDownloadStatusReceiver, filter);

        // If this changes a box's state, onCheckedChanged fires and writes the value just read
        // back into the preference.
        mWifiAutoDownload.setChecked(mPreference.isWifiAutoDownload());
        mMultiDownloadTask.setChecked(mPreference.isMultiDownloadTask());
    }

    class UpdateDownloadStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's action and extras are not read; any of the registered actions just
            // triggers a full redraw from the manager's current list.
            mDlListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(mUpdateDownloadStatusReceiver);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (mWifiAutoDownload == buttonView) {
            mPreference.setWifiAutoDownload(isChecked);
        } else if (mMultiDownloadTask == buttonView) {
            mPreference.setMultiDownloadTask(isChecked);
        }
    }
}
