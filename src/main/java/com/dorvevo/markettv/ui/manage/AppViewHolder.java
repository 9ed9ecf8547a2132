/*
 * Holds the child views of one management row so that binding can set them without looking them up
 * again, along with the page that created the row.
 */
package com.dorvevo.markettv.ui.manage;

import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevo.markettv.ui.HiapkListDownLoadProgressBarPage;

public class AppViewHolder {
	public ImageView iconView;
	public TextView nameView;
	public TextView descriptionOneView;
	public TextView descriptionTwoView;
	public HiapkListDownLoadProgressBarPage progressView;

	final AppManagePage page;

	protected AppViewHolder(AppManagePage page) {
		this.page = page;
	}
	
}
