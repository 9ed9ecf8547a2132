/*
 * Holds the title view of one category row, kept as the view's tag.
 */
package com.dorvevo.markettv.ui.app;

import android.widget.TextView;

public class CategoryViewHolder
{
	final CategoryAdapter adapter;
	public TextView titleView;

	protected CategoryViewHolder(CategoryAdapter adapter)
	{
		this.adapter = adapter;
	}

}
