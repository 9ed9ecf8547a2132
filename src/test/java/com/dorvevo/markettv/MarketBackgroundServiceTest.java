/*
 * Runs downloads end to end through AppModule against the test server, with MobStateService driven
 * by hand. Each test loads an app list first, starts a download, forwards every queued
 * start-service intent to one service controller and polls the app cache until the download
 * reaches a state. The tests wait for state 4 before checking the finished file and for 6 after a
 * failure; an item with no download is back at state 0. They cover a finished download with its
 * install intent and record, a cancel, a failure followed by the reports and a retry, the record
 * dropped after install, and a signature mismatch.
 */
package com.dorvevo.markettv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;

import com.dorvevo.marketapp.AppModule;
import com.dorvevo.marketapp.model.AppDownloadInfo;
import com.dorvevo.marketapp.model.AppItem;
import com.dorvevo.marketapp.request.task.AppListTask;
import com.dorvevo.marketmob.MobBussReceiver;
import com.dorvevo.marketmob.MobStateReceiver;
import com.dorvevo.marketmob.MobStateService;
import com.dorvevo.marketmob.bean.DownloadSourceFactory;
import com.dorvevo.marketmob.task.request.Request;
import com.dorvevo.stub.MarketStub;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Downloads started through AppModule, run by MobStateService's MarketBackgroundService state. */
public class MarketBackgroundServiceTest extends MarketServerTest {
	private MarketApplication app;
	private AppModule module;
	/**
	 * One controller per test receives every intent, and startId counts up so each startCommand
	 * gets a new id, as the system would give.
	 */
	private ServiceController<MobStateService> service;
	private int startId;


	@Before
	public void loadTheApps() throws Exception {
		// Sets the server address again in case an earlier test changed it, since the class-level
		// setup runs only once.
		System.setProperty("market.server", serverUrl);
		app = (MarketApplication) RuntimeEnvironment.getApplication();
		module = app.getAppModule();
		// The list task is fetched first so the test can wait on the same request loadAppList
		// runs; once loaded, apps 101 and 103 are in the data store the tests read.
		AppListTask list = module.getDataAccessor().getListTask(-49L, 2);
		module.getSyncManager().loadAppList(null, list, -49L, 2, 0, 20);
		await(list);
		// Only created, not started; intents reach it through deliver.
		service = Robolectric.buildService(MobStateService.class).create();
	}

	private void await(Request request) throws InterruptedException {
		// Polls the request's isRunning rather than a Callable, idling the main looper each round
		// so callbacks posted there run, and fails after 30 seconds.
		for (long end = System.currentTimeMillis() + 30000; request.isRunning(); Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (System.currentTimeMillis() > end)
				fail("still running: " + request);
		}
	}

	/** Hands the intents AppModule sent to the service, as the system would. */
	private void deliver() {
		// Drains every start-service intent queued on the application, including ones sent while
		// earlier ones were handled.
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;)
			service.withIntent(intent).startCommand(0, ++startId);
	}

	private AppDownloadInfo awaitState(long appId, int state) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 30000;; Thread.sleep(10)) {
			// Delivers on each round because the running download can queue more service intents;
			// a missing cache entry keeps the loop waiting.
			deliver();
			shadowOf(Looper.getMainLooper()).idle();
			AppDownloadInfo info = module.getAppCache().findById(appId);
			if (info != null && info.getState() == state)
				return info;
			if (System.currentTimeMillis() > end)
				fail("download " + appId + " never reached state " + state + (info == null ? "" : ", is in " + info.getState()));
		}
	}

	/**
	 * Returns the first started activity of any class, so callers check its action or component
	 * themselves.
	 */
	private Intent awaitActivity() throws InterruptedException {
		for (long end = System.currentTimeMillis() + 30000;; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = shadowOf(app).getNextStartedActivity();
			if (intent != null)
				return intent;
			if (System.currentTimeMillis() > end)
				fail("no activity started");
		}
	}

	@Test
	public void aDownloadEndsInTheDownloadDirWithItsRecordAndTheInstall() throws Exception {
		AppItem chess = module.getDataStore().findAppById(101);
		module.startDownload(chess, DownloadSourceFactory.create(22));
		AppDownloadInfo info = awaitState(101, 4);
		Intent install = awaitActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(info.getFilePath());
		// The file sits directly in the module's download directory and has the catalogue size, so
		// the whole file arrived.
		assertEquals(module.getStoragePaths().getDownloadDir(), apk.getParent());
		assertEquals(chess.getSize(), apk.length());
		// queryAll returns a map keyed by state; the list under key 4 holds the finished records,
		// with app 101 first.
		List downloaded = (List) module.getDownloadDao().queryAll().get(4);
		assertEquals(101L, ((AppDownloadInfo) downloaded.get(0)).getAppId());
		// The AppItem itself moves to state 4, not only its download info.
		assertEquals(4, chess.getState());
	}

	@Test
	public void aCancelDropsTheDownloadAndItsRecord() throws Exception {
		AppItem chess = module.getDataStore().findAppById(101);
		module.startDownload(chess, DownloadSourceFactory.create(22));
		// Delivering after the start and again after the cancel lets both commands reach the
		// service in order.
		deliver();
		AppDownloadInfo info = module.getAppCache().findById(101);
		module.cancelDownload(info);
		deliver();
		// Gives the background work time to stop before the main looper runs what it posted.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		// After a cancel nothing is left: no cache entry, empty record lists for every state, no
		// file, and the item back at state 0.
		assertNull(module.getAppCache().findById(101));
		for (Object records : module.getDownloadDao().queryAll().values())
			assertTrue(((List) records).isEmpty());
		assertFalse(new File(info.getFilePath()).exists());
		assertEquals(0, chess.getState());
	}

	@Test
	public void aFailedDownloadIsRetried() throws Exception {
		AppItem racer = module.getDataStore().findAppById(103);
		// Port 1 is closed, so the download fails; the item is looked up before the address
		// changes.
		System.setProperty("market.server", "http://127.0.0.1:1");
		module.startDownload(racer, DownloadSourceFactory.create(22));
		AppDownloadInfo info = awaitState(103, 6);
		// A failure stored with state 6 also records download state 2 and error type 1.
		assertEquals(2, info.getDownloadState());
		assertEquals(1, info.getErrorType());
		// Restored so the reports and the retry reach the server.
		System.setProperty("market.server", serverUrl);
		// the 6-hour alarm reports the failure; the 20-hour one sends the simple report (receivers are
		// made when the system delivers, after the application's onCreate; Robolectric makes them before)
		new MobBussReceiver().onReceive(app, new Intent("com.dorvevo.marketmob.ACTION_REPORT_DOWNLOAD_FAIL_NOTIFY"));
		new MobBussReceiver().onReceive(app, new Intent("com.dorvevo.marketmob.ACTION_REPORT_SIMPLE_NOTIFY"));
		// Each report is recognised by its query text turning up in the server's log of received
		// requests.
		awaitRequest("qt=5152");
		awaitRequest("qt=2005");
		// not a resource error (type 2), so the retry starts without asking
		app.handleDownloadError(info);
		awaitState(103, 4);
		// The retry writes to the same file path and reaches the full size.
		assertEquals(racer.getSize(), new File(info.getFilePath()).length());
	}

	private void awaitRequest(String query) throws InterruptedException {
		// The check is a plain substring match on the whole received log.
		for (long end = System.currentTimeMillis() + 30000; !MarketStub.received.toString().contains(query); Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (System.currentTimeMillis() > end)
				fail("the server never got " + query);
		}
	}

	@Test
	public void theInstallOfADownloadedAppDropsItsRecord() throws Exception {
		module.startDownload(module.getDataStore().findAppById(101), DownloadSourceFactory.create(22));
		AppDownloadInfo info = awaitState(101, 4);
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.chess";
		// The installed version code matches the download's, so the added package is taken as this
		// download being installed.
		installed.versionCode = info.getVersionCode();
		shadowOf(app.getPackageManager()).installPackage(installed);
		// The receiver is called directly with the package URI, as the system would deliver
		// ACTION_PACKAGE_ADDED.
		new MobStateReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.chess")));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(module.getAppCache().findById(101));
		// Both the cache entry and the finished record for app 101 are gone.
		assertTrue(((List) module.getDownloadDao().queryAll().get(4)).isEmpty());
	}

	@Test
	public void aSignatureMismatchOpensDiffSignatureFrame() throws Exception {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.chess";
		installed.versionCode = 10;
		// Chess is installed beforehand with version 10 and an unrelated signature, and given an
		// ApplicationInfo carrying the same package name.
		installed.signatures = new Signature[] { new Signature("0123456789abcdef") };
		installed.applicationInfo = new ApplicationInfo();
		installed.applicationInfo.packageName = installed.packageName;
		shadowOf(app.getPackageManager()).installPackage(installed);
		module.startDownload(module.getDataStore().findAppById(101), DownloadSourceFactory.create(22));
		awaitState(101, 4);
		Intent diff = awaitActivity();
		// Once the download completes, the activity started is DiffSignatureFrame, not an install,
		// and it carries the app's name and package.
		assertEquals(DiffSignatureFrame.class.getName(), diff.getComponent().getClassName());
		assertEquals("Chess Master", diff.getStringExtra("app_name"));
		assertEquals("com.example.chess", diff.getStringExtra("package_name"));
	}
}
