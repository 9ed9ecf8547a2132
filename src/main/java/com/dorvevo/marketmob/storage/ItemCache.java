/*
 * Stores timestamped binary blobs in the li table of a cache database under the app's info
 * directory. It overrides createHelper, getTableName and getDbPath to supply a CacheDbHelper, the
 * li table name and the path. It relies on the db and dbHelper fields inherited from BaseDbManager
 * for inserts, age-based deletion, full reads and table rebuilds.
 */
package com.dorvevo.marketmob.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.bean.CacheItem;
import com.dorvevo.marketmob.service.ServiceException;

import java.io.File;
import java.util.ArrayList;

public class ItemCache extends BaseDbManager
{
  public ItemCache(AMApplication application)
    throws ServiceException
  {
    super(application);
  }

  // removes entries older than three days before the given time
  public int deleteExpired(long now)
  {
    // 259200000 ms is 3 × 24 × 3600 × 1000. With now = 300000000, rows whose time is below
    // 40800000 are deleted. Returns the number of rows removed.
    return this.db.delete("li", "time < " + (now - 259200000L), null);
  }

  public long insertData(long time, byte[] data)
  {
    ContentValues values = new ContentValues();
    values.put("time", Long.valueOf(time));
    values.put("data", data);
    return this.db.insert("li", null, values);
  }

  @Override
  protected SQLiteOpenHelper createHelper(AMApplication application, String path)
  {
    return new CacheDbHelper(application, path);
  }

  @Override
  protected String getTableName()
  {
    return "li";
  }

  @Override
  protected String getDbPath(AMApplication application)
  {
    // The path is the package helper's root path joined with the info directory name by the
    // platform separator.
    return application.getPackageHelper().getRootPath() + File.separator + application.getInfoDir();
  }

  public void recreateTable()
  {
    // Drops li, then reruns the helper's onCreate on the same open handle, which discards every
    // cached row.
    this.db.execSQL("DROP TABLE IF EXISTS li");
    this.dbHelper.onCreate(this.db);
  }

  public ArrayList queryAll()
  {
    ArrayList items = new ArrayList();
    Cursor cursor = null;
    try{
	    // Reads every row with no ordering requested. The cursor is closed even when a column
	    // lookup throws.
	    cursor = this.db.query("li", null, null, null, null, null, null);
	    while (cursor.moveToNext())
	    {
	      CacheItem item = new CacheItem();
	      item.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
	      item.setTime(cursor.getLong(cursor.getColumnIndexOrThrow("time")));
	      item.setData(cursor.getBlob(cursor.getColumnIndexOrThrow("data")));
	      items.add(item);
	    }
    }finally{
    	if (cursor != null)
    		try{
    			cursor.close();
    		}catch(Exception e){
    			e.printStackTrace();
    		}
    }
    return items;
  }
}
