/*
 * Holds layout resource ids, fixed in a static block, for the empty view, the footer loading view
 * and an item.
 */
package com.dorvevo.marketui;

public final class LayoutRes {
	public static final int emptyLayoutRes;
	public static final int loadingLayoutRes;
	public static final int itemLayoutRes;

	static {

		emptyLayoutRes = R.layout.mui__page_content_empty;
		loadingLayoutRes = R.layout.mui__note_loading;

		itemLayoutRes = R.layout.mui__app_item_layout;
	}
}
