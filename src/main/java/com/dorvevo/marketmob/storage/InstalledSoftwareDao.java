/*
 * Reads and writes rows of the software_installed SQLite table; each row holds a package name,
 * version code, update state and lus_time. The constructor opens a writable database through
 * DatabaseHelper at once, and every method uses that shared handle until close releases the
 * helper. The list queries copy each row into an InstalledRecord and close their own cursor. The
 * cursor getters return open cursors that the caller must close.
 */
package com.dorvevo.marketmob.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorvevo.marketmob.bean.InstalledRecord;

import java.util.ArrayList;

public class InstalledSoftwareDao
{
  private SQLiteDatabase db;
  private final Context context;
  private DatabaseHelper dbHelper;

  public InstalledSoftwareDao(Context context)
  {
    this.context = context;
    this.dbHelper = new DatabaseHelper(this.context);
    // Opening here means that constructing the DAO can create or upgrade the database, and the
    // handle stays open for the object's lifetime.
    this.db = this.dbHelper.getWritableDatabase();
  }

  public int deleteSoftware(String packageName, int versionCode)
  {
    // A row must match both the package name, passed as a bound argument, and the version code,
    // placed directly in the clause. Returns the number of rows removed, which is 0 when none
    // matched.
    return this.db.delete("software_installed", "pname = ? and version_code = " + versionCode, new String[] { String.valueOf(packageName) });
  }

  public long insertSoftware(String packageName, int versionCode, int updateState, double lusTime)
  {
    ContentValues values = new ContentValues();
    values.put("lus_time", Double.valueOf(lusTime));
    values.put("pname", packageName);
    values.put("update_state", Integer.valueOf(updateState));
    values.put("version_code", Integer.valueOf(versionCode));
    // Returns the new row id, or -1 when SQLite rejects the insert.
    return this.db.insert("software_installed", null, values);
  }

  public ArrayList querySoftwareByState(int updateState)
  {
    ArrayList records = new ArrayList();
    Cursor cursor = null;
    try{
	    // Filters on update_state only. No matching rows gives an empty list, never null.
	    cursor = this.db.query("software_installed", null, "update_state=" + updateState, null, null, null, null);
	    while (cursor.moveToNext())
	    {
	      InstalledRecord record = new InstalledRecord();
	      record.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
	      record.setLusTime(cursor.getLong(cursor.getColumnIndexOrThrow("lus_time")));
	      record.setPackageName(cursor.getString(cursor.getColumnIndexOrThrow("pname")));
	      record.setUpdateState(cursor.getInt(cursor.getColumnIndexOrThrow("update_state")));
	      record.setVersionCode(cursor.getInt(cursor.getColumnIndexOrThrow("version_code")));
	      records.add(record);
	    }
    }finally{
    	// Closing runs even when row mapping throws, for example on a missing column in
    	// getColumnIndexOrThrow. A close failure is only logged, so it cannot hide the original
    	// exception.
    	if (cursor != null)
    		try{
    			cursor.close();
    		}catch(Exception e ){
    			e.printStackTrace();
    		}
    }
    return records;
  }

  public void close()
  {
    // Closing the helper also closes the shared db handle, so this DAO should not be used
    // afterwards.
    this.dbHelper.close();
  }

  public ArrayList queryAllSoftware()
  {
    ArrayList records = new ArrayList();
    Cursor cursor = null;
    try{
	    // Uses the same mapping as querySoftwareByState but with no selection, so every row is
	    // returned.
	    cursor = this.db.query("software_installed", null, null, null, null, null, null);
	    while (cursor.moveToNext())
	    {
	      InstalledRecord record = new InstalledRecord();
	      record.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
	      record.setLusTime(cursor.getLong(cursor.getColumnIndexOrThrow("lus_time")));
	      record.setPackageName(cursor.getString(cursor.getColumnIndexOrThrow("pname")));
	      record.setUpdateState(cursor.getInt(cursor.getColumnIndexOrThrow("update_state")));
	      record.setVersionCode(cursor.getInt(cursor.getColumnIndexOrThrow("version_code")));
	      records.add(record);
	    }
    }finally{
    	if (cursor != null)
    		try{
    			cursor.close();
    		}catch(Exception e ){
    			e.printStackTrace();
    		}
    }
    return records;
  }

  public Cursor getSoftwareCursor()
  {
    // The table name comes from DatabaseHelper rather than the literal used by the other queries.
    // The returned cursor is left open for the caller to close.
    return this.db.query(DatabaseHelper.getSoftwareTableName(), null, null, null, null, null, null);
  }

  public Cursor getSoftwareHistoryCursor()
  {
    return this.db.query(DatabaseHelper.getSoftwareHistoryTableName(), null, null, null, null, null, null);
  }

  public void dropTables()
  {
    // IF EXISTS lets this run when the tables are already gone. Nothing in this method recreates
    // them.
    this.db.execSQL("DROP TABLE IF EXISTS " + DatabaseHelper.getSoftwareTableName());
    this.db.execSQL("DROP TABLE IF EXISTS " + DatabaseHelper.getSoftwareHistoryTableName());
  }
}
