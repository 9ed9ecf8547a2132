/*
 * Holds the icon and name views of one advert cell, kept as the view's tag.
 */
package com.dorvevo.markettv.ui.app;

import android.widget.ImageView;
import android.widget.TextView;

public class AdvertViewHolder
{
	final AppGridPage owner;
	public ImageView iconView;
	public TextView nameView;

	protected AdvertViewHolder(AppGridPage owner)
	{
		this.owner = owner;
	}

}
