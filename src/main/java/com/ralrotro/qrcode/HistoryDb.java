package com.ralrotro.qrcode;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved scans: one row per scan with its text, type and format number.
 */
public class HistoryDb extends SQLiteOpenHelper {

	private final Context context;

	public HistoryDb(Context context) {
		super(context, "history.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, type INTEGER, subtype INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public long insert(String content, int type, int subtype) {
		ContentValues values = new ContentValues();
		values.put("content", content);
		values.put("type", type);
		values.put("subtype", subtype);
		return getWritableDatabase().insert("history", null, values);
	}

	/**
	 * The id of the first row with this text, or -1 when there is none.
	 */
	public int findIdByContent(String content) {
		Cursor c = getReadableDatabase().rawQuery("SELECT _id FROM history WHERE content = ?", new String[]{content});
		int id = c.moveToFirst() ? c.getInt(0) : -1;
		c.close();
		return id;
	}

	public void deleteById(long id) {
		getWritableDatabase().delete("history", "_id = ?", new String[]{String.valueOf(id)});
	}

	/**
	 * Every saved scan as a Result, newest first.
	 */
	public List<Result> getAll() {
		List<Result> list = new ArrayList<>();
		Cursor c = getReadableDatabase().rawQuery("SELECT content, subtype FROM history ORDER BY _id DESC", null);
		while (c.moveToNext()) {
			list.add(new Result(context, c.getString(0), c.getInt(1)));
		}
		c.close();
		return list;
	}
}
