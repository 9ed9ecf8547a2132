/*
 * Walks the pull events of a profile reply until the closing data tag and creates an empty
 * UserProfile at each item start. No field is read from the reply, so getResult gives a blank
 * profile, or null when no item came.
 */
package com.dorvevo.marketapp.service.api;

import com.dorvevo.marketmob.model.UserProfile;
import com.dorvevo.marketmob.service.http.XmlResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A user's profile: one item.
 */
public class UserProfileParser extends XmlResponseParser {
	private UserProfile result;

	public UserProfile getResult() {
		return result;
	}

	@Override
	protected void parseElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
			if (e == XmlPullParser.START_TAG && "item".equals(parser.getName()))
				result = new UserProfile();
			else if (e == XmlPullParser.END_TAG && "data".equals(parser.getName()))
				return;
		}
	}
}
