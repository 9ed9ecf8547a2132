/*
 * Holds drawable resource ids set once in a static block; the footer button and the empty view
 * pass them to loadDrawable along with a name.
 */
package com.dorvevo.marketui;

public final class DrawableRes {
	public static final int buttonBackgroundRes;

	public static final int normalIconRes;
	public static final int emptyBackgroundRes;
	public static final int loadingIconRes;

	static {
		buttonBackgroundRes = R.drawable.mui__btn_note;
		normalIconRes = R.drawable.mui__app_default_icon;
		emptyBackgroundRes = R.drawable.mui__empty_note;
		loadingIconRes = R.drawable.mui__progress_wheel;
	}
}
