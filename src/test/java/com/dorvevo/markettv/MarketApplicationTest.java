/*
 * Checks that the application Robolectric creates is MarketApplication and that, once the queued
 * main-looper work has run, its startup has loaded the market config, the client info, the icon
 * memory cache, the remote image handler and the app module, and has set the state manager and the
 * statistics object to their expected types.
 */
package com.dorvevo.markettv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.cache.image.ALoadImageHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MarketApplicationTest {

	@Test
	public void onCreateLoadsTheConfigsCachesLoadersAndModules() {
		AMApplication app = (AMApplication) RuntimeEnvironment.getApplication();
		// Runs whatever startup left queued on the main looper, so everything it sets up is in
		// place before the checks.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("com.dorvevo.markettv.MarketApplication", app.getClass().getName());
		assertTrue(app.isBaseDataOk());
		assertEquals("1000", app.getMarketConfig().getCid());
		assertEquals("markettv", app.getMarketConfig().getBaseDir());
		assertEquals("1", app.getClientInfo().getCurrentMarketAdaptVer());
		assertNotNull(app.getCacheManager().getMemoryCache("mem_icon"));
		assertNotNull(ALoadImageHandler.get("image_handler_remote"));
		assertNotNull(app.getModule("app_module"));
		assertTrue(app.getStateManager() instanceof AppStateManager);
		// getStatistics is expected to hand back a LoadScheduler.
		assertTrue(app.getStatistics() instanceof LoadScheduler);
	}
}
