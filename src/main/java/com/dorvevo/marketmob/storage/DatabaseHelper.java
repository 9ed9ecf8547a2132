/*
 * Creates software.db at version 1 with three tables: installed packages with their update state,
 * download records, and download history keyed by app_id. The static table-name getters let other
 * code build SQL against the same names that onCreate uses.
 */
package com.dorvevo.marketmob.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The installed-software database: table software_installed, and the older download tables
 * "software" and "software_history" that the app module's download database takes over.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		// The name has no directory, so the file lives in the app's default database directory.
		super(context, "software.db", null, 1);
	}

	public static String getSoftwareTableName() {
		return "software";
	}

	public static String getSoftwareHistoryTableName() {
		return "software_history";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS lets onCreate run over an existing file without failing.
		db.execSQL("CREATE TABLE IF NOT EXISTS software_installed (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " pname TEXT, version_code INTEGER, update_state INTEGER, lus_time INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + getSoftwareTableName() + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " app_id INTEGER, pname TEXT, name TEXT, version TEXT, version_code INTEGER, save_path TEXT,"
				+ " md5 TEXT, res_type INTEGER, res_error_type INTEGER, durl TEXT, iurl TEXT, state INTEGER,"
				+ " dsize INTEGER, size INTEGER, full_md5 TEXT, full_size INTEGER, low_md5 TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + getSoftwareHistoryTableName()
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, app_id INTEGER, source INTEGER, recd_id INTEGER)");
	}

	/**
	 * The version stays 1, so this method is not reached, and columns added in onCreate appear
	 * only in newly created files.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
