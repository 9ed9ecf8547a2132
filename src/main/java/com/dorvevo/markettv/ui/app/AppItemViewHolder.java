/*
 * Holds the icon, name and two description views of one app cell, kept as the view's tag.
 */
package com.dorvevo.markettv.ui.app;

import android.widget.ImageView;
import android.widget.TextView;

public class AppItemViewHolder
{
	final AppGridPage owner;
	public ImageView iconView;
	public TextView nameView;
	public TextView secondDescriptionView;
	public TextView firstDescriptionView;

	protected AppItemViewHolder(AppGridPage owner)
	{
		this.owner = owner;
	}

}
