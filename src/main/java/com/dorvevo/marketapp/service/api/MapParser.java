/*
 * Collects key and value pairs from the pull events into a HashMap until the closing data tag;
 * getResult returns that map, which is empty when no pair came.
 */
package com.dorvevo.marketapp.service.api;

import com.dorvevo.marketmob.service.http.XmlResponseParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Items of key and value (strings) as a Map.
 */
public class MapParser extends XmlResponseParser {
	private Map result = new HashMap();

	public Map getResult() {
		return result;
	}

	@Override
	protected void parseElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		String key = null;
		for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
			// A value pairs with the last key read before it: a repeated key keeps the later
			// value, and a value before any key is stored under null, which HashMap allows.
			if (e == XmlPullParser.START_TAG && "key".equals(parser.getName()))
				key = parser.nextText();
			else if (e == XmlPullParser.START_TAG && "value".equals(parser.getName()))
				result.put(key, parser.nextText());
			else if (e == XmlPullParser.END_TAG && "data".equals(parser.getName()))
				return;
		}
	}
}
