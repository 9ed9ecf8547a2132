/*
 * Holds the theme style resource id, assigned in a static block.
 */
package com.dorvevo.marketui;

public final class ThemeRes {
	public static final int styleRes;

	static {
		styleRes = R.style.M_Theme;
	}
}
