/*
 * Collects the text of every name element, in document order, into the list that getCategories
 * returns. parseElement walks pull events from the current one and stops at the closing data tag
 * or at the document end.
 */
package com.dorvevo.marketmob.service.http;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The category search reply (qt=5302): the name of each item.
 */
public class CategoryListParser extends XmlResponseParser {
	private ArrayList categories = new ArrayList();

	public ArrayList getCategories() {
		return categories;
	}

	@Override
	protected void parseElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
			// nextText reads up to the name's end tag and throws if the name holds nested
			// elements.
			if (e == XmlPullParser.START_TAG && "name".equals(parser.getName()))
				categories.add(parser.nextText());
			else if (e == XmlPullParser.END_TAG && "data".equals(parser.getName()))
				return;
		}
	}
}
