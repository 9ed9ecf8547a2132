/*
 * Checks HttpMarketService and RequestBuilder. Reports and feedback must reach the stub with their
 * query strings and XML bodies, and account and search values must be URL-encoded inside their own
 * parameters. Image download must return the stub's image data, and order info must carry its
 * image entries.
 */
package com.dorvevo.marketmob.service.http;

import com.dorvevo.markettv.MarketServerTest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.cache.image.ImageEntry;
import com.dorvevo.marketmob.model.AppInfo;
import com.dorvevo.stub.MarketStub;
import com.sun.net.httpserver.HttpServer;

import java.util.Arrays;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

public class HttpMarketServiceTest extends MarketServerTest {
	// as MarketApplication.createServiceManager builds it
	private final HttpMarketService service = new HttpMarketService((AMApplication) RuntimeEnvironment.getApplication(), new RequestBuilder());


	@Test
	public void reportsAndFeedbackAreSent() {
		AppInfo chess = new AppInfo();
		chess.setPackageName("com.example.chess");
		service.submitAppList(Arrays.asList(chess), 1);
		service.commitFeedback("tv", "fine app", "market", "1.0", "");
		service.reportDownloadStats(Collections.emptyList());
		String seen = MarketStub.received.toString();
		assertTrue(seen.contains("qt=2000&type=1 ") && seen.contains("<pname>com.example.chess</pname>"));
		assertTrue(seen.contains("qt=2004&uname=tv&con=fine+app"));
		assertEquals(0, service.verifySignature("sig", "md5"));
	}

	@Test
	public void accountAndSearchValuesGoEncodedInTheirOwnParameters() {
		RequestBuilder builder = new RequestBuilder();
		assertTrue(builder.buildEmailRequest("tv", "pw", "tv@example.com", 1, "key").getUrl().contains("&email=tv%40example.com&"));
		// URL encoding turns the ampersand in the search text into %26 and spaces into +, so the
		// value cannot split into extra parameters; the @ of the email likewise becomes %40.
		assertEquals("qt=5302&name=tiles+%26+cards", builder.buildSearchRequest("tiles & cards").getUrl());
	}

	@Test
	public void imagesComeFromTheMarketHost() throws Exception {
		byte[] icon = service.downloadImage(new ImageEntry("app_icon", "72_72", "image_handler_app", 0, "/img/icon/101.png"));
		// Only the first four bytes of the downloaded data are compared.
		assertArrayEquals(new byte[] { (byte) 137, 'P', 'N', 'G' }, Arrays.copyOf(icon, 4));
		// The order info's image entry is expected under a handler key different from the one
		// given to the downloaded icon.
		assertEquals("image_handler_remote", service.getOrderInfo("com.example.chess").getImages().getImageEntry("image_loading_bg", "480_800").getHandlerKey());
	}
}
