/*
 * Checks that the start-up request, once finished, leaves the client logged in with a session
 * token from the stub's reply and fills the memory cache with exactly two categories.
 */
package com.dorvevo.marketapp.remote;

import com.dorvevo.markettv.MarketServerTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorvevo.marketapp.AppModule;
import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.KeyUtils;
import com.dorvevo.marketmob.task.request.Request;
import com.dorvevo.stub.MarketStub;
import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

public class SyncClientTest extends MarketServerTest {



	@Test
	public void startUpExchangeStoresTheSessionAndTheCategories() throws Exception {
		AMApplication app = (AMApplication) RuntimeEnvironment.getApplication();
		AppModule module = (AppModule) app.getModule("app_module");
		// The wait below needs this request to have stopped and the category cache to be
		// non-empty, because the categories can arrive after the request ends and checking
		// isRunning alone could read an empty cache.
		Request startup = module.getDataAccessor().getStartupTask();
		// the start-up report and the usage report (the category list) run side by side
		await(() -> !startup.isRunning() && !module.getMemoryCache().getCategories().isEmpty());
		assertTrue(KeyUtils.isLoggedIn(app));
		assertTrue(app.getClientToken().startsWith("stub-session-"));
		// The memory cache must hold exactly the two categories of the stub's list.
		assertEquals(2, module.getMemoryCache().getCategories().size());
	}
}
