/*
 * Holds string resource ids set once in a static block; the footer uses the reload and no-content
 * strings as its button text.
 */
package com.dorvevo.marketui;

public final class StringRes {
	public static final int emptyTextRes;
	public static final int noContentTextRes;
	public static final int reloadTextRes;
	public static final int loadingTextRes;

	static {

		emptyTextRes = R.string.mui__empty_text;
		noContentTextRes = R.string.mui__no_content;
		reloadTextRes = R.string.mui__reload;
		loadingTextRes = R.string.mui__loading;
	}
}
