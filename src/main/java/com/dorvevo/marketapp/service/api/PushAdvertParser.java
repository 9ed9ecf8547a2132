/*
 * Fills one AppUpdateRecord from the pull events of an advert reply until the closing data tag;
 * getResult returns null if no item started. The update count comes from the count tag, and the
 * small advert icon address is handed to the record's image holder under the ad_small size.
 */
package com.dorvevo.marketapp.service.api;

import com.dorvevo.marketapp.model.AppUpdateRecord;
import com.dorvevo.marketmob.service.http.XmlResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * One pushed advert with its update count: the tags of AppItemListParser plus count.
 */
public class PushAdvertParser extends XmlResponseParser {
	private AppUpdateRecord result;

	public AppUpdateRecord getResult() {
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
			// Each item start replaces the record, so only the last item is kept and field tags
			// need an item before them.
			if ("item".equals(tag))
				result = new AppUpdateRecord();
			else if ("id".equals(tag))
				result.setId(Long.parseLong(parser.nextText()));
			else if ("name".equals(tag))
				result.setDisplayName(parser.nextText());
			else if ("showtype".equals(tag))
				result.setShowType(Integer.parseInt(parser.nextText()));
			else if ("shortdes".equals(tag))
				result.setShortDescription(parser.nextText());
			else if ("resuri".equals(tag))
				result.setResourceUri(parser.nextText());
			else if ("count".equals(tag))
				result.setUpdateCount(Integer.parseInt(parser.nextText()));
			else if ("adiconcdn".equals(tag))
				result.getImageHolder().putImage("app_adver", "ad_small", "image_handler_app", parser.nextText());
		}
	}
}
