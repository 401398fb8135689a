/*
 * Tests the history screen. It saves two scans through ResultActivityTest.scan, then checks the
 * list's size, its newest-first order and the row texts. It also checks that tapping a row reopens
 * the result page with its time hidden and without adding another database row.
 */
package com.ralrotro.qrcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.chacha.qrcode.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

	@Test
	public void listsSavedScansNewestFirstAndReopensWithoutSaving() {
		// Both scans and the HistoryDb check below use this one application context, so they all
		// read the same database.
		Context app = RuntimeEnvironment.getApplication();
		ResultActivityTest.scan(app, "first scan");
		ResultActivityTest.scan(app, "tel:10086");

		HistoryActivity history = Robolectric.setupActivity(HistoryActivity.class);
		ListView list = history.findViewById(R.id.listHistory);
		assertEquals(2, list.getAdapter().getCount());
		// Row 0 holds the later scan, so the list is newest first; text1 shows the content and
		// text2 shows the type label.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("tel:10086", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
		assertEquals("电话", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());

		// Position 1 is the older scan; no view is passed, only the position and the id.
		list.performItemClick(null, 1, 0);
		Intent intent = shadowOf(history).getNextStartedActivity();
		ResultActivity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
		assertEquals("first scan", ((TextView) result.findViewById(R.id.textResult)).getText().toString());
		// The time row is hidden when the page is reopened from history.
		assertEquals(View.GONE, result.findViewById(R.id.textTime).getVisibility());
		// Still two rows, so reopening from history did not save the scan again.
		assertEquals(2, new HistoryDb(app).getAll().size());
	}
}
