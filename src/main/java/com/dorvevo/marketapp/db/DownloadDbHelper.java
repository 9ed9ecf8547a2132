/*
 * Opens the SQLite database behind DownloadDao at schema version 1 and creates its two tables when
 * the file is first made. At that point it also copies the rows held by the application's
 * InstalledSoftwareDao into the new tables and then asks that DAO to drop its own tables.
 * Read-only access is refused, so every caller shares one writable handle, and close swallows its
 * own errors.
 */
package com.dorvevo.marketapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.storage.InstalledSoftwareDao;

public class DownloadDbHelper extends SQLiteOpenHelper {

	/**
	 * Cast from the constructor's context and used only to reach the InstalledSoftwareDao during
	 * migration.
	 */
	private AMApplication app;

	public DownloadDbHelper(Context context) {
		super(context, "hiapk_apk.db", null, 1);
		// The context must be an AMApplication, or this cast throws ClassCastException.
		app = (AMApplication) context;
	}

	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		// Any read access must go through getWritableDatabase; this method always throws
		// UnsupportedOperationException.
		throw new UnsupportedOperationException("！！！！！！不支持这个操作，请统一用getWritableDatabase()。");
	}

	/**
	 * Creates both tables, then copies in rows from the InstalledSoftwareDao. This runs
	 * only the first time the database file is created.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// DownloadDao reads every column by name with getColumnIndexOrThrow, so renaming a column
		// here makes its queries throw.
		db.execSQL("create table app_download (_id integer primary key autoincrement,app_id real,pname text,name text,version text,version_code int,save_path text,md5 text,res_type int,res_error_type int,durl text,iurl text,state integer, dsize real,size real, full_md5 text, full_size real, low_md5 text)");
		// Linked to app_download only by equal app_id values; no key constraint ties the two
		// tables together.
		db.execSQL("create table app_download_extend (_id integer primary key autoincrement,app_id real,source int,recd_id int)");
		this.migrateLegacyData(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public synchronized void close() {
		try {
			// Exceptions from closing are printed and not rethrown, so they do not propagate to
			// DownloadDao.close.
			super.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Copies the InstalledSoftwareDao's download and history rows into the new tables, then drops its
	 * tables. Each copy runs in its own transaction.
	 */
	private void migrateLegacyData(SQLiteDatabase db) {
		Cursor cursor = null;
		InstalledSoftwareDao manager = this.app.getInstalledSoftwareDao();
		try {
			cursor = manager.getSoftwareCursor();
			// A null or empty cursor skips the copy and opens no transaction.
			if (cursor != null && cursor.getCount() > 0) {
				ContentValues values = new ContentValues();
				db.beginTransaction();
				// Rewinds to before the first row, so the loop starts at row 0 wherever the cursor
				// was left.
				cursor.moveToPosition(-1);
				while (cursor.moveToNext()) {
					// Columns are copied one for one by name. The legacy cursor must have every
					// column, or getColumnIndexOrThrow throws and the copy stops with its error
					// printed.
					values.put("app_id", cursor.getLong(cursor.getColumnIndexOrThrow("app_id")));
					values.put("pname", cursor.getString(cursor.getColumnIndexOrThrow("pname")));
					values.put("name", cursor.getString(cursor.getColumnIndexOrThrow("name")));
					values.put("version", cursor.getString(cursor.getColumnIndexOrThrow("version")));
					values.put("version_code", cursor.getInt(cursor.getColumnIndexOrThrow("version_code")));
					values.put("save_path", cursor.getString(cursor.getColumnIndexOrThrow("save_path")));
					values.put("md5", cursor.getString(cursor.getColumnIndexOrThrow("md5")));
					values.put("res_type", cursor.getInt(cursor.getColumnIndexOrThrow("res_type")));
					values.put("res_error_type", cursor.getInt(cursor.getColumnIndexOrThrow("res_error_type")));
					values.put("durl", cursor.getString(cursor.getColumnIndexOrThrow("durl")));
					values.put("iurl", cursor.getString(cursor.getColumnIndexOrThrow("iurl")));
					values.put("state", cursor.getInt(cursor.getColumnIndexOrThrow("state")));
					// dsize is read as an int, so any fraction is lost in the copy.
					values.put("dsize", cursor.getInt(cursor.getColumnIndexOrThrow("dsize")));
					values.put("size", cursor.getInt(cursor.getColumnIndexOrThrow("size")));
					values.put("full_md5", cursor.getString(cursor.getColumnIndexOrThrow("full_md5")));
					values.put("full_size", cursor.getInt(cursor.getColumnIndexOrThrow("full_size")));
					values.put("low_md5", cursor.getString(cursor.getColumnIndexOrThrow("low_md5")));
					db.insert("app_download", null, values);
					// Cleared after each insert so that no value carries over to the next row.
					values.clear();
				}
				// All copied rows commit together when the transaction ends.
				db.setTransactionSuccessful();
				db.endTransaction();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		try {
			// The history copy runs whether or not the download copy succeeded, since errors above
			// are printed and not rethrown.
			cursor = manager.getSoftwareHistoryCursor();
			if (cursor != null && cursor.getCount() > 0) {
				ContentValues values = new ContentValues();
				db.beginTransaction();
				cursor.moveToPosition(-1);
				while (cursor.moveToNext()) {
					values.put("app_id", cursor.getLong(cursor.getColumnIndexOrThrow("app_id")));
					// Fills app_download_extend with source and recd_id keyed by app_id, which is
					// the pairing that the LEFT JOIN in queryAll relies on.
					values.put("source", cursor.getInt(cursor.getColumnIndexOrThrow("source")));
					values.put("recd_id", cursor.getInt(cursor.getColumnIndexOrThrow("recd_id")));
					db.insert("app_download_extend", null, values);
					values.clear();
				}
				db.setTransactionSuccessful();
				db.endTransaction();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		try {
			// Runs after both copies whatever their outcome. A failure to drop the tables is
			// printed and ignored.
			manager.dropTables();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
