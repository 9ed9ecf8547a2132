/*
 * Checks OrderInfoParser on inline XML: a well-formed response yields the order data and the
 * paging, and a response whose order value is not a number ends in a ServiceException with a code.
 */
package com.dorvevo.marketmob.service.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dorvevo.marketmob.model.OrderInfo;
import com.dorvevo.marketmob.service.ServiceException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XmlResponseParserTest {

	@Test
	public void readsResultPageAndData() {
		OrderInfoParser parser = new OrderInfoParser();
		parser.parse(("<response><resultstate><code>0</code></resultstate>"
				+ "<pinfo><rn>45</rn><ps>20</ps><pi>2</pi><pn>3</pn></pinfo>"
				+ "<data><item><order>9</order><urlcdn>http://127.0.0.1/bg.png</urlcdn></item></data></response>").getBytes());

		OrderInfo info = parser.getOrderInfo();
		// The item's urlcdn is expected under the "image_loading_bg" key at size "480_800", so the
		// parser files this item's image there.
		assertEquals("http://127.0.0.1/bg.png", info.getImages().getImageEntry("image_loading_bg", "480_800").getUrl());
		assertEquals(20, parser.getPageInfo().getPageSize());
		// The start is derived, not read: pi 2 times ps 20 gives the expected 40.
		assertEquals(40, parser.getPageInfo().getPageStart());
	}

	@Test
	public void brokenXmlBecomesServiceException() {
		// a server error code: HttpApiServiceTest.serverErrorCodeBecomesServiceException
		try {
			new OrderInfoParser().parse("<response><data><item><order>x</order></item></data></response>".getBytes());
			fail();
		} catch (Exception e) {
			// The cast makes any other exception type fail with a ClassCastException, so only a
			// ServiceException with code 5 passes.
			assertEquals(5, ((ServiceException) e).getCode());
		}
	}
}
