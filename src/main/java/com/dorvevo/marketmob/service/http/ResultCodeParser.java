/*
 * Reads the integer text of a result element into resultCode, scanning pull events until the
 * closing data tag or the document end. When there is no result element, the code stays 0.
 */
package com.dorvevo.marketmob.service.http;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The signature check reply (qt=5151): the code in data/result.
 */
public class ResultCodeParser extends XmlResponseParser {
	private int resultCode;

	public int getResultCode() {
		return resultCode;
	}

	@Override
	protected void parseElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
			// Integer.parseInt throws NumberFormatException on blank or non-numeric text, and a
			// later result element overwrites an earlier one.
			if (e == XmlPullParser.START_TAG && "result".equals(parser.getName()))
				resultCode = Integer.parseInt(parser.nextText());
			else if (e == XmlPullParser.END_TAG && "data".equals(parser.getName()))
				return;
		}
	}
}
