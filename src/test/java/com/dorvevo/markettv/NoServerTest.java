package com.dorvevo.markettv;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvevo.marketmob.KeyUtils;
import com.dorvevo.markettv.ui.NoNetView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 2 without a server: no session, so the splash hands over to NoNetView, whose retry goes back to the splash. */
public class NoServerTest extends MarketServerTest {

	@BeforeClass
	public static void noServer() {
		System.setProperty("market.server", "http://127.0.0.1:1"); // a closed port
	}

	@AfterClass
	public static void clear() {
		System.clearProperty("market.server");
	}

	@Test
	public void theSplashShowsNoNetAndItsRetryGoesBackToTheSplash() throws Exception {
		final MarketMainFrame main = launch();
		await(() -> main.getContentView() instanceof NoNetView);
		assertFalse(KeyUtils.isLoggedIn((MarketApplication) main.getApplication()));
		main.findViewById(R.id.retryBtn).performClick();
		assertTrue(main.getContentView() instanceof PreviewView);
		await(() -> main.getContentView() instanceof NoNetView);
	}
}
