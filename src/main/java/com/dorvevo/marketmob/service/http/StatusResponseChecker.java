package com.dorvevo.marketmob.service.http;

/**
 * Judges a postData reply: true when it parses with a zero result code.
 */
public class StatusResponseChecker {
	public boolean check(byte[] data) {
		try {
			// Any exception, parse error included, makes the reply count as failed.
			new EmptyXmlParser().parse(data);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
