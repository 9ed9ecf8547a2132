/*
 * Reads the counter reply with a pull parser: parseElement walks events from the current one until
 * the closing data tag or the end of the document, and getResult hands back the counter it filled,
 * or null when no item came.
 */
package com.dorvevo.marketapp.service.api;

import com.dorvevo.marketapp.model.AppCounter;
import com.dorvevo.marketmob.service.http.XmlResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * An app's counters after a score is sent: hitcount, retrycount, timestamp.
 */
public class AppStatParser extends XmlResponseParser {
	private AppCounter result;

	public AppCounter getResult() {
		return result;
	}

	@Override
	protected void parseElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
			if (e == XmlPullParser.END_TAG && "data".equals(parser.getName()))
				return;
			if (e != XmlPullParser.START_TAG)
				continue;
			String tag = parser.getName();
			// The counter tags must come after an item start, since result is null until one
			// appears; a later item replaces the earlier counter, so only the last one is kept.
			if ("item".equals(tag))
				result = new AppCounter();
			else if ("hitcount".equals(tag))
				result.setHitCount(Integer.parseInt(parser.nextText()));
			else if ("retrycount".equals(tag))
				result.setRetryCount(Integer.parseInt(parser.nextText()));
			else if ("timestamp".equals(tag))
				result.setTimestamp(Long.parseLong(parser.nextText()));
		}
	}
}
