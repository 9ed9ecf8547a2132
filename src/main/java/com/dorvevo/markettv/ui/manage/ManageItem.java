/*
 * Lists the three entries of the manage menu in display order, each carrying its title string
 * resource, and ManageListAdapter serves them by ordinal.
 */
package com.dorvevo.markettv.ui.manage;

import com.dorvevo.markettv.R;

public enum ManageItem {
	UPDATEABLEAPP(R.string.updateable), DOWNLOADING(R.string.download), MARKETABOUT(
			R.string.market_about);

	public final int stringId;

	private ManageItem(int value) {
		stringId = value;
	}

	/**
	 * Gives the resource id in hex after " STRING_ID: " instead of the constant's name.
	 */
	public String toString() {
		return new StringBuilder().append(" STRING_ID: ")
				.append(Integer.toHexString(stringId)).toString();
	}
}
