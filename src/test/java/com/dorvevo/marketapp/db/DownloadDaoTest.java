/*
 * Checks DownloadDao against a Robolectric SQLite database. One test checks that it takes over
 * download rows left in DatabaseHelper's legacy tables; the other checks that a record keeps its
 * fields through insert, state update, query and delete. queryAll returns a map from a state to
 * the list of records in that state, so each check reads its list by state key.
 */
package com.dorvevo.marketapp.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dorvevo.marketapp.model.AppDownloadInfo;
import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.bean.DownloadSourceFactory;
import com.dorvevo.marketmob.storage.DatabaseHelper;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadDaoTest {

	private AMApplication app;

	@Before
	public void freshDatabase() {
		// Deleting the database file before each test gives every test an empty database, so rows
		// from one test never reach the other.
		app = (AMApplication) RuntimeEnvironment.getApplication();
		app.deleteDatabase("hiapk_apk.db");
	}

	@Test
	public void newDatabaseTakesOverTheLegacyDownloadTables() {
		// As on a device updated from the old version: the InstalledSoftwareDao's database still holds the tables.
		DatabaseHelper oldHelper = new DatabaseHelper(app);
		SQLiteDatabase legacy = oldHelper.getWritableDatabase();
		oldHelper.onCreate(legacy);
		ContentValues row = new ContentValues();
		row.put("app_id", 7);
		row.put("pname", "com.example.chess");
		row.put("state", 6);
		legacy.insert(DatabaseHelper.getSoftwareTableName(), null, row);
		row.clear();
		row.put("app_id", 7);
		row.put("source", 27);
		row.put("recd_id", 3);
		legacy.insert(DatabaseHelper.getSoftwareHistoryTableName(), null, row);

		// The legacy row inserted with state 6 must come back under key 6, with source 27 and
		// recommend id 3 taken from the history row that shares app_id 7.
		List stopped = (List) new DownloadDao(app).queryAll().get(6);

		assertEquals(1, stopped.size());
		AppDownloadInfo info = (AppDownloadInfo) stopped.get(0);
		assertEquals("com.example.chess", info.getPackageName());
		assertEquals(27, info.getDownloadSource().getSource());
		assertEquals(3L, info.getDownloadSource().getRecommendId());
		// The legacy software table must be gone from the old database once its rows have been
		// taken over.
		assertEquals(0, legacy.rawQuery("SELECT name FROM sqlite_master WHERE name='software'", null).getCount());
	}

	@Test
	public void recordRoundTripKeepsPathsAndGroupsByState() {
		DownloadDao dao = new DownloadDao(app);
		AppDownloadInfo info = new AppDownloadInfo();
		info.setAppId(42);
		info.setPackageName("com.example.chess");
		info.setName("Chess");
		info.setState(5);
		info.setSavePath("/sdcard/market/chess.apk");
		info.setDownloadUrl("http://127.0.0.1/apk?id=42");
		info.setDownloadSource(DownloadSourceFactory.create(22));
		assertTrue(dao.insertDownload(info) > 0);

		// Exactly one row changes, moving the record from state 5 to state 4, so the state-5 list
		// is expected to be empty and the record is read back from the state-4 list.
		assertEquals(1, dao.updateDownloadState(42, 4, 100, 0));
		Map all = dao.queryAll();

		assertEquals(0, ((List) all.get(5)).size());
		AppDownloadInfo back = (AppDownloadInfo) ((List) all.get(4)).get(0);
		assertEquals("/sdcard/market/chess.apk", back.getSavePath());
		assertEquals("http://127.0.0.1/apk?id=42", back.getDownloadUrl());
		assertEquals(22, back.getDownloadSource().getSource());
		assertEquals(1, dao.deleteByAppId(42));
		assertEquals(0, ((List) dao.queryAll().get(4)).size());
	}
}
