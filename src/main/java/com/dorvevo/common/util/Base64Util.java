package com.dorvevo.common.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Reversible encoding of stored strings (Base64 of the UTF-8 bytes); decode(encode(s)) is s.
 * null stays null.
 */
public class Base64Util {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static String encode(String text) {
		// NO_WRAP keeps the result on one line with no trailing newline, so stored values hold no
		// line breaks.
		return text == null ? null : Base64.encodeToString(text.getBytes(UTF8), Base64.NO_WRAP);
	}

	public static String decode(String text) {
		return text == null ? null : new String(Base64.decode(text, Base64.NO_WRAP), UTF8);
	}
}
