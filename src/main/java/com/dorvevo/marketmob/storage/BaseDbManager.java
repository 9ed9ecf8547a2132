/*
 * Opens a writable SQLite database for a subclass. The constructor asks the subclass for a
 * directory, creates it, builds a helper on "<dir>/<table>.db" and opens it. Because the abstract
 * hooks are called from the base constructor, they run before the subclass's own fields are
 * initialized.
 */
package com.dorvevo.marketmob.storage;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.service.ServiceException;

import java.io.File;

/**
 * Opens a writable database "<table>.db" in the dir the subclass names.
 */
public abstract class BaseDbManager {
	protected SQLiteOpenHelper dbHelper;
	protected SQLiteDatabase db;

	public BaseDbManager(AMApplication application) throws ServiceException {
		try {
			String dir = getDbPath(application);
			new File(dir).mkdirs();
			dbHelper = createHelper(application, dir + File.separator + getTableName() + ".db");
			db = dbHelper.getWritableDatabase();
		} catch (Exception e) {
			// Any failure, including one thrown by a subclass hook, is rethrown as a
			// ServiceException whose description is e.toString().
			ServiceException se = new ServiceException();
			se.setDescription(e.toString());
			throw se;
		}
	}

	protected abstract SQLiteOpenHelper createHelper(AMApplication application, String path);

	protected abstract String getTableName();

	protected abstract String getDbPath(AMApplication application);
}
