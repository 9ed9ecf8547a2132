package com.dorvevo.marketmob.service.http;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads only the envelope, so a non-zero result code is thrown; the data is ignored.
 */
public class EmptyXmlParser extends XmlResponseParser {
	/**
	 * Leaves the parser where it is; no data element is read.
	 */
	@Override
	protected void parseElement(XmlPullParser parser) {
	}
}
