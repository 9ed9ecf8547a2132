/*
 * Stores and loads download records in two SQLite tables: app_download holds one row per download,
 * and app_download_extend holds its source and recommendation id, matched by app_id. The
 * constructor opens the writable database from DownloadDbHelper once, and every method runs on
 * that handle, so close must come last. insertDownload writes the main row and then, only if that
 * insert succeeded, the extend row. The delete methods clear both tables, and updateDownloadState
 * changes progress fields in place. queryAll joins the tables back together and rebuilds
 * AppDownloadInfo objects grouped by state.
 */
package com.dorvevo.marketapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorvevo.common.util.Base64Util;
import com.dorvevo.marketapp.model.AppDownloadInfo;
import com.dorvevo.marketmob.bean.DownloadSource;
import com.dorvevo.marketmob.bean.DownloadSourceFactory;
import com.dorvevo.marketmob.cache.image.ImageEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadDao {

	/**
	 * Passed on to DownloadDbHelper, which casts it to AMApplication, so it must be that
	 * application object.
	 */
	private final Context context;

	private DownloadDbHelper helper;

	/**
	 * Opened once in the constructor and shared by every query and update in this class.
	 */
	private SQLiteDatabase db;

	public DownloadDao(Context context) {
		this.context = context;
		helper = new DownloadDbHelper(this.context);
		// DownloadDbHelper throws on getReadableDatabase, so this writable handle is also used for
		// reads.
		db = helper.getWritableDatabase();
	}

	/**
	 * Returns the new app_download row id, or -1 when SQLiteDatabase.insert fails. The dsize
	 * column is not written here; it stays unset until updateDownloadState sets it.
	 */
	public long insertDownload(AppDownloadInfo downloadInfo) {
		long ret = -1;
		ContentValues values = new ContentValues();
		values.put("app_id", downloadInfo.getAppId());
		values.put("pname", downloadInfo.getPackageName());
		values.put("name", downloadInfo.getName());
		values.put("version", downloadInfo.getVersion());
		values.put("version_code", downloadInfo.getVersionCode());
		values.put("md5", downloadInfo.getMd5());
		values.put("res_type", downloadInfo.getResType());
		values.put("res_error_type", downloadInfo.getResErrorType());
		values.put("full_md5", downloadInfo.getFullMd5());
		values.put("full_size", downloadInfo.getFullSize());
		values.put("low_md5", downloadInfo.getLowMd5());
		// save_path, durl and iurl are stored through Base64Util.encode, and queryAll reverses this
		// with Base64Util.decode.
		values.put("save_path", Base64Util.encode(downloadInfo.getSavePath()));
		// A null download URL is stored as an encoded empty string.
		values.put("durl", Base64Util.encode(downloadInfo.getDownloadUrl() == null ? "" : downloadInfo.getDownloadUrl()));
		String iconUrl = null;
		// Only the 72_72 app_icon entry is saved. When that entry is absent or has no URL, an
		// empty string is encoded instead.
		ImageEntry entry = downloadInfo.getImageWraperInfo().getImageEntry("app_icon", "72_72");
		if(null != entry && null != entry.getUrl()){
			iconUrl = entry.getUrl();
		}else {
			iconUrl = "";
		}
		values.put("iurl", Base64Util.encode(iconUrl));
		values.put("state", downloadInfo.getState());
		values.put("size", downloadInfo.getSize());
		ret = this.db.insert("app_download", null, values);
		DownloadSource downloadSource = downloadInfo.getDownloadSource();
		// The extend row is written only when the main insert succeeded and a download source is
		// attached. Its own result is not checked, so a failure there still returns the main row
		// id.
		if (ret != -1 && downloadSource != null) {
			// The same ContentValues is reused, and clearing it keeps the main row's columns out
			// of the extend insert.
			values.clear();
			values.put("app_id", downloadInfo.getAppId());
			values.put("source", downloadSource.getSource());
			values.put("recd_id", downloadSource.getRecommendId());
			this.db.insert("app_download_extend", null, values);
		}
		return ret;
	}

	/**
	 * Delete All
	 * 
	 * @return number of deleted download rows
	 */
	public int deleteAll() {
		// Extend rows are removed first. The returned count covers only app_download rows.
		this.db.delete("app_download_extend", null, null);
		return db.delete("app_download", null, null);
	}

	public int deleteByAppId(long appId) {
		// The count returned comes from app_download alone, but matching app_download_extend rows
		// are removed as well.
		int ret = db.delete("app_download", "app_id='" + appId + "'", null);
		this.db.delete("app_download_extend", "app_id='" + appId + "'", null);
		return ret;
	}

	/**
	 * Sets the state, downloaded size and error type on every app_download row whose app_id
	 * matches. Returns how many rows changed, which is 0 when no record exists for that app. The
	 * extend table is not touched.
	 */
	public int updateDownloadState(long appId, int state, double dsize, int resErrorType) {
		ContentValues values = new ContentValues();
		values.put("state", state);
		values.put("dsize", dsize);
		values.put("res_error_type", resErrorType);
		return db.update("app_download", values, "app_id='" + appId + "'", null);
	}

	/**
	 * 查询出所有的下载，state分类
	 * 
	 * @return Map Key: AppDownloadInfo.state, value:List
	 */
	public Map queryAll() {
		Cursor cursor = null;
		Map downloadMap = new HashMap();
		// The map holds lists for states 4, 5 and 6 only. Every stored state must be one of these
		// three for the add at the end of the loop to find its list.
		downloadMap.put(4, new ArrayList());
		downloadMap.put(Integer.valueOf(5), new ArrayList());
		downloadMap.put(Integer.valueOf(6), new ArrayList());
		try {
			// The LEFT JOIN keeps downloads that have no extend row; for those rows, source and
			// recd_id come back as NULL.
			cursor = db.rawQuery("SELECT a.*, b.source, b.recd_id FROM app_download a LEFT JOIN app_download_extend b ON (a.app_id=b.app_id)", null);
			while (cursor.moveToNext()) {
				AppDownloadInfo downloadInfo = new AppDownloadInfo();
				// _id is read with getInt and widened to long.
				downloadInfo.setId((long) cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
				downloadInfo.setAppId(cursor.getLong(cursor.getColumnIndexOrThrow("app_id")));
				downloadInfo.setPackageName(cursor.getString(cursor.getColumnIndexOrThrow("pname")));
				downloadInfo.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
				downloadInfo.setVersion(cursor.getString(cursor.getColumnIndexOrThrow("version")));
				downloadInfo.setVersionCode(cursor.getInt(cursor.getColumnIndexOrThrow("version_code")));
				downloadInfo.setMd5(cursor.getString(cursor.getColumnIndexOrThrow("md5")));
				downloadInfo.setResType(cursor.getInt(cursor.getColumnIndexOrThrow("res_type")));
				downloadInfo.setResErrorType(cursor.getInt(cursor.getColumnIndexOrThrow("res_error_type")));
				downloadInfo.setFullMd5(cursor.getString(cursor.getColumnIndexOrThrow("full_md5")));
				// The full size and the size are ints, read with getInt from real columns, so
				// fractional parts are dropped and values beyond the int range do not survive.
				downloadInfo.setFullSize(cursor.getInt(cursor.getColumnIndexOrThrow("full_size")));
				downloadInfo.setLowMd5(cursor.getString(cursor.getColumnIndexOrThrow("low_md5")));
				downloadInfo.setSavePath(Base64Util.decode(cursor.getString(cursor.getColumnIndexOrThrow("save_path"))));
				downloadInfo.setDownloadUrl(Base64Util.decode(cursor.getString(cursor.getColumnIndexOrThrow("durl"))));
				String iconUrl = Base64Util.decode(cursor.getString(cursor.getColumnIndexOrThrow("iurl")));
				if(null != iconUrl){
					downloadInfo.getImageWraperInfo().addImageEntry("app_icon", "72_72", "image_handler_app", iconUrl);
				}
				downloadInfo.setState(cursor.getInt(cursor.getColumnIndexOrThrow("state")));
				downloadInfo.setDownloadedSize(cursor.getDouble(cursor.getColumnIndexOrThrow("dsize")));
				downloadInfo.setSize(cursor.getInt(cursor.getColumnIndexOrThrow("size")));
				// Every record gets a DownloadSource from DownloadSourceFactory.create(1), even
				// without an extend row. The stored source and recd_id are applied only when they
				// are non-zero, so a zero leaves whatever create(1) set.
				DownloadSource downloadSource = DownloadSourceFactory.create(1);
				int source = cursor.getInt(cursor.getColumnIndexOrThrow("source"));
				if (source != 0) {
					downloadSource.setSource(source);
				}

				// recd_id is read as an int and widened to long for setRecommendId.
				int recdId = cursor.getInt(cursor.getColumnIndexOrThrow("recd_id"));
				if (recdId != 0) {
					downloadSource.setRecommendId((long) recdId);
				}
				downloadInfo.setDownloadSource(downloadSource);
				((List) downloadMap.get(Integer.valueOf(downloadInfo.getState()))).add(downloadInfo);
			}
		} catch (Exception ex) {
			// Rethrown unchanged. The finally block still closes the cursor before the exception
			// leaves the method.
			throw ex;
		} finally {
			if (cursor != null) {
				try {
					// Errors while closing are printed and swallowed, so they do not replace the
					// query's result or its exception.
					cursor.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return downloadMap;
	}

	public void close() {
		// Closing the helper closes the shared db handle, so db must not be used after this call.
		helper.close();
	}

}
