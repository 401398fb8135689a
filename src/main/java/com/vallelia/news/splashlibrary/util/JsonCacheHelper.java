package com.vallelia.news.splashlibrary.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite cache of the splash server's last answer: one row holding its JSON text.
 */
public class JsonCacheHelper extends SQLiteOpenHelper {
    public static final String dbName = "splash_cache.db";
    public static final int dbVersion = 1;
    private static final String TABLE = "splash_cache";

    private JsonCacheHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * The cache database of that name; it is created on first use.
     */
    public static JsonCacheHelper getOrCreate(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        return new JsonCacheHelper(context.getApplicationContext(), name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * The cached JSON, or null when nothing is cached.
     */
    public String getCachedJson() {
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"json"}, null, null, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /**
     * Replaces the cached JSON.
     */
    public void saveJson(String json) {
        ContentValues values = new ContentValues();
        values.put("id", 1);
        values.put("json", json);
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void closeDatabase() {
        close();
    }
}
