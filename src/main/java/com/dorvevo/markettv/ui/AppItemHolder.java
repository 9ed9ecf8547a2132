/*
 * Holds one row's icon, name and two description views so getView reaches them through the view
 * tag without repeated lookups.
 */
package com.dorvevo.markettv.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
  * 表示单个应用的控件集合，包括应用图标、应用名称及两行描述的TextView
  * 
  */
public class AppItemHolder {
	final AppGalleryAdapter owner;
	public TextView nameLabel;
	public TextView descriptionOne;
	public TextView descriptionTwo;
	public ImageView icon;

	protected AppItemHolder(AppGalleryAdapter app) {
		owner = app;
	}
}
