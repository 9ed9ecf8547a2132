/*
 * Calls HttpApiService directly and checks each reply as parsed from the stub: search suggestions,
 * update checks, the category tree, reports and the error path. The report test reads
 * MarketStub.received to see what was actually sent.
 */
package com.dorvevo.marketapp.service.api;

import com.dorvevo.markettv.MarketServerTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorvevo.marketapp.model.AppCategory;
import com.dorvevo.marketapp.model.AppIdentity;
import com.dorvevo.marketapp.model.AppItem;
import com.dorvevo.marketapp.model.AppItemEntry;
import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.config.DeviceInfo;
import com.dorvevo.marketmob.model.AppInfo;
import com.dorvevo.marketmob.model.SearchTag;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.stub.MarketStub;
import com.sun.net.httpserver.HttpServer;

import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

public class HttpApiServiceTest extends MarketServerTest {
	// as AppModule.createSyncManager builds it
	private final HttpApiService api = new HttpApiService((AMApplication) RuntimeEnvironment.getApplication(), new ApiRequestBuilder());


	private static AppInfo app(String pkg, int versionCode) {
		AppInfo info = new AppInfo();
		info.setPackageName(pkg);
		info.setVersionCode(versionCode);
		return info;
	}

	@Test
	public void searchSuggestsWords() {
		// Only the first item of the reply is checked, and for the prefix "ra" it must be "radio".
		List words = api.getSearchSuggest("ra", 5).getItems();
		assertEquals("radio", ((SearchTag) words.get(0)).getWord());
	}

	@Test
	public void updateCheckAgainstTheVersionsSent() {
		// Two packages are sent but only one update comes back, with version code 12. For the
		// market itself, version name 1.0 is offered version code 2, and 1.1 gets null.
		List updates = api.checkSoftwareUpdate(Arrays.asList(app("com.example.chess", 10), app("com.example.racer", 31)));
		assertEquals(1, updates.size());
		assertEquals(12, ((AppItem) updates.get(0)).getVersionCode());
		DeviceInfo device = new DeviceInfo();
		device.setVersionName("1.0");
		AppItemEntry market = api.checkMarketUpdate(device, "");
		assertEquals(2, market.getVersionCode());
		device.setVersionName("1.1");
		assertEquals(null, api.checkMarketUpdate(device, ""));
	}

	@Test
	public void categoryTreeAndOneRoot() {
		List roots = api.getAllCategories();
		assertEquals(2, roots.size());
		assertEquals(3, ((AppCategory) roots.get(1)).getChildren().size());
		assertEquals("Games", ((AppCategory) api.getCategories(2).get(0)).getName());
	}

	@Test
	public void reportsAreAcceptedAndTheSessionComesBack() {
		api.reportEvent(app("com.example.chess", 12), 1, "sig");
		api.sendFeedback(new AppIdentity());
		api.deleteApps(Arrays.asList(101L, 102L));
		// The event must reach the stub as a query string carrying the package, type and tag, and
		// deleteApps as one XML item per id; only the item for id 102 is checked.
		assertTrue(MarketStub.received.toString().contains("qt=1043&pkn=com.example.chess&type=1&tag=sig"));
		assertTrue(MarketStub.received.toString().contains("<item><id>102</id></item>"));
		assertTrue(api.getSessionId().startsWith("stub-session-"));
	}

	@Test
	public void serverErrorCodeBecomesServiceException() {
		// fail() throws an AssertionError, which catching Exception does not take, so the test
		// fails if no exception comes; any exception other than ServiceException fails on the
		// cast.
		try {
			api.getAppInfoById(999);
			fail();
		} catch (Exception e) {
			assertEquals(2, ((ServiceException) e).getCode());
		}
	}
}
