/*
 * Holds color resource ids assigned once in a static block, such as the footer background and the
 * button text colors.
 */
package com.dorvevo.marketui;

public final class ColorRes {
	public static final int backgroundColorRes;
	public static final int textColorRes;
	public static final int highlightColorRes;

	public static final int shadowColorRes;

	static {
		backgroundColorRes = R.color.mui__background_color;
		textColorRes = R.color.mui__text_color;

		highlightColorRes = R.color.mui__highlight_color;
		shadowColorRes = R.color.mui__shaddow_color;
	}
}
