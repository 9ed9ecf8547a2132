/*
 * Reads the self-update reply into one AppItemEntry by walking pull events until the closing data
 * tag; getResult stays null when the reply has no item. Each recognised child tag sets one field,
 * with numbers parsed as long or int, and the 72 by 72 icon address goes into the entry's image
 * holder rather than into a plain field.
 */
package com.dorvevo.marketapp.service.api;

import com.dorvevo.marketapp.model.AppItemEntry;
import com.dorvevo.marketmob.service.http.XmlResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The market's own update entry (the self-update check): one item, none when up to date.
 */
public class MarketUpdateParser extends XmlResponseParser {
	private AppItemEntry result;

	public AppItemEntry getResult() {
		return result;
	}

	@Override
	protected void parseElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		// vcode and size are parsed as int, so a size above 2147483647 or a non-numeric text
		// throws NumberFormatException.
		for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
			if (e == XmlPullParser.END_TAG && "data".equals(parser.getName()))
				return;
			if (e != XmlPullParser.START_TAG)
				continue;
			String tag = parser.getName();
			// A new entry starts at each item, so the field tags belong to the last item and must
			// come after its start tag.
			if ("item".equals(tag))
				result = new AppItemEntry();
			else if ("id".equals(tag))
				result.setId(Long.parseLong(parser.nextText()));
			else if ("name".equals(tag))
				result.setDisplayName(parser.nextText());
			else if ("pkn".equals(tag))
				result.setPackageName(parser.nextText());
			else if ("version".equals(tag))
				result.setVersionName(parser.nextText());
			else if ("vcode".equals(tag))
				result.setVersionCode(Integer.parseInt(parser.nextText()));
			else if ("size".equals(tag))
				result.setSize(Integer.parseInt(parser.nextText()));
			else if ("downurl".equals(tag))
				result.setDownloadUrl(parser.nextText());
			else if ("md5".equals(tag))
				result.setMd5(parser.nextText());
			else if ("addes".equals(tag))
				result.setAdDescription(parser.nextText());
			else if ("iconcdn_72_72".equals(tag))
				result.getImageHolder().putImage("app_icon", "72_72", "image_handler_app", parser.nextText());
		}
	}
}
