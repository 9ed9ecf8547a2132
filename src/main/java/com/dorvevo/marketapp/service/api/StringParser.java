package com.dorvevo.marketapp.service.api;

import com.dorvevo.marketmob.service.http.XmlResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A reply that carries one string (a session id, a token): the text of the first element in data.
 */
public class StringParser extends XmlResponseParser {
	private String result;

	public String getResult() {
		return result;
	}

	/**
	 * The data and item wrappers are skipped, and the first other start tag is taken, whatever its
	 * name. The result stays null when data is empty.
	 */
	@Override
	protected void parseElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
			if (e == XmlPullParser.START_TAG && !"data".equals(parser.getName()) && !"item".equals(parser.getName())) {
				result = parser.nextText();
				return;
			} else if (e == XmlPullParser.END_TAG && "data".equals(parser.getName()))
				return;
		}
	}
}
