package com.dorvevo.marketmob.util;

public class StringUtil {

	/**
	 * True for a non-empty run of decimal digits, the text Integer.parseInt is then given.
	 */
	public static boolean isNumeric(String text) {
		if (text == null || text.length() == 0)
			return false;
		for (int i = 0; i < text.length(); i++) {
			// Character.isDigit also accepts non-ASCII digits, such as Arabic-Indic ones.
			if (!Character.isDigit(text.charAt(i)))
				return false;
		}
		return true;
	}

	public static boolean isNumber(String text) {
		return isNumeric(text);
	}
}
