/*
 * Turns the comment reply into one AppDetail with a pull parser, stopping at the closing data tag.
 * Each known child tag of the item goes to one setter, numbers parsed with the Java parse methods,
 * and every other tag is skipped; getResult returns null when no item was seen.
 */
package com.dorvevo.marketapp.service.api;

import com.dorvevo.marketapp.model.AppDetail;
import com.dorvevo.marketmob.service.http.XmlResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The reply to a comment: one item. Its id goes where the request took it from (lastUpdated), the
 * title to summary and the content to developer.
 */
public class CommentParser extends XmlResponseParser {
	private AppDetail result;

	public AppDetail getResult() {
		return result;
	}

	@Override
	protected void parseElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		// A dnum, inum, rating or size text that is not a number, such as an empty dnum, throws
		// NumberFormatException out of parseElement.
		for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
			if (e == XmlPullParser.END_TAG && "data".equals(parser.getName()))
				return;
			if (e != XmlPullParser.START_TAG)
				continue;
			String tag = parser.getName();
			// Each item start replaces result, so with several items only the last survives, and
			// tags that come before the first item find result still null.
			if ("item".equals(tag))
				result = new AppDetail();
			else if ("id".equals(tag))
				result.setLastUpdated(Long.parseLong(parser.nextText()));
			else if ("name".equals(tag))
				result.setTitle(parser.nextText());
			else if ("iconcdn".equals(tag))
				result.setIconPath(parser.nextText());
			else if ("author".equals(tag))
				result.setAuthor(parser.nextText());
			else if ("title".equals(tag))
				result.setSummary(parser.nextText());
			else if ("content".equals(tag))
				result.setDeveloper(parser.nextText());
			else if ("category".equals(tag))
				result.setCategory(parser.nextText());
			else if ("dnum".equals(tag))
				result.setDownloadCount(Integer.parseInt(parser.nextText()));
			else if ("inum".equals(tag))
				result.setInstallCount(Integer.parseInt(parser.nextText()));
			else if ("rating".equals(tag))
				result.setRating(Float.parseFloat(parser.nextText()));
			else if ("size".equals(tag))
				result.setFileSize(Long.parseLong(parser.nextText()));
		}
	}
}
