/*
 * Turns a login reply into a LoginResult or leaves it null. parseElement scans events until the
 * closing data tag or the document end, and each item start tag creates a new result;
 * getLoginResult returns null when no item was seen.
 */
package com.dorvevo.marketmob.service.http;

import com.dorvevo.marketmob.model.LoginResult;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Sign-in stand-in: the login reply (qt=6001, 6003) gives a LoginResult when its data holds an item.
 */
public class LoginResultParser extends XmlResponseParser {
	private LoginResult result;

	public LoginResult getLoginResult() {
		return result;
	}

	@Override
	protected void parseElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
			// When there are several items, each one replaces the result, so the last wins; the
			// item's content is never read.
			if (e == XmlPullParser.START_TAG && "item".equals(parser.getName()))
				result = new LoginResult();
			else if (e == XmlPullParser.END_TAG && "data".equals(parser.getName()))
				return;
		}
	}
}
