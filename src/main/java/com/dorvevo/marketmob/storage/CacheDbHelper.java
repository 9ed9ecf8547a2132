/*
 * Version-1 schema helper for a single table li of time-stamped blobs, opened at an explicit file
 * path with the default cursor factory.
 */
package com.dorvevo.marketmob.storage;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorvevo.marketmob.AMApplication;

/**
 * Schema of the time-stamped blob table "li".
 */
public class CacheDbHelper extends SQLiteOpenHelper {

	public CacheDbHelper(AMApplication application, String path) {
		super(application, path, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS li (_id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER, data BLOB)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A version change drops li and rebuilds it, so every cached row is discarded.
		db.execSQL("DROP TABLE IF EXISTS li");
		onCreate(db);
	}
}
