/*
 * Keeps the title and sign mark views of one manage menu row, filled by
 * ManageListAdapter.createView and read back from the view tag.
 */
package com.dorvevo.markettv.ui.manage;

import android.widget.TextView;

import com.dorvevo.markettv.ui.DrawSignMarkView;

class ManageListHolder {
	final ManageListView owner;
	public TextView titleLabel;
	DrawSignMarkView signMark;

	ManageListHolder(ManageListView listView) {
		owner = listView;
	}
}
