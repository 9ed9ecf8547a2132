/*
 * Holds the views of one download row, so that ManageAppListAdapter can rebind a recycled row from
 * its view tag without searching the layout again.
 */
package com.dorvevo.markettv.ui.manage;

import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevo.markettv.ui.HiapkListDownLoadProgressBarPage;

class AppItemHolder {
	final ManageAppListView owner;
	ImageView iconView;
	TextView nameView;
	TextView stateView;
	TextView descView;
	HiapkListDownLoadProgressBarPage progressView;

	AppItemHolder(ManageAppListView view) {
		owner = view;
	}
}
