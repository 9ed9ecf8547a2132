/*
 * Reads the order details inside a reply's data element. It is called at the data start tag and
 * builds one OrderInfo at the first item. It then records the order number and two loading-image
 * addresses keyed by size.
 */
package com.dorvevo.marketmob.service.http;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.dorvevo.marketmob.model.OrderInfo;

public class OrderInfoParser extends XmlResponseParser {
    private OrderInfo orderInfo;

	public OrderInfo getOrderInfo() {
		return this.orderInfo;
	}

	@Override
	protected void parseElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                if (parser.getName().equals("item")) {
                    orderInfo = new OrderInfo();
                } else if (parser.getName().equals("order")) {
                	// A non-numeric order value throws NumberFormatException, which
                	// XmlResponseParser.parse turns into a ServiceException of code 5.
                	orderInfo.setOrder(Long.parseLong(parser.nextText()));
                } else if (parser.getName().equals("urlcdn")) {
                	orderInfo.getImages().putImage("image_loading_bg", "480_800", "image_handler_remote", parser.nextText());
                } else if (parser.getName().equals("urlcdn_big")) {
                	orderInfo.getImages().putImage("image_loading_bg", "800_1280", "image_handler_remote", parser.nextText());
                }
            } else if (event == XmlPullParser.END_TAG
                    && parser.getName().equals("item")) {
                // Stopping at the first closing item means later items are never read.
                break;
            }
            event = parser.next();
        }
	}
}
