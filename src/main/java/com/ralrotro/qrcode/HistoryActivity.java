package com.ralrotro.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.chacha.qrcode.R;

import java.util.List;

/**
 * The saved scans, newest first; a tap shows one again in ResultActivity, which does not save it
 * again because the "scan" prefs' new_result_flag is not set.
 */
public class HistoryActivity extends AppCompatActivity {

	private ListView listView;
	private HistoryDb historyDb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		listView = findViewById(R.id.listHistory);
		historyDb = new HistoryDb(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(HistoryActivity.this, ResultActivity.class);
				intent.putExtra("qrcodekey", (Result) parent.getItemAtPosition(position));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// reloaded here, so a row deleted from ResultActivity is gone on return
		List<Result> results = historyDb.getAll();
		listView.setAdapter(new ArrayAdapter<Result>(this, android.R.layout.simple_list_item_2, android.R.id.text1, results) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getText());
				((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position).getTypeStringRes());
				return view;
			}
		});
	}
}
