/*
 * Base grid adapter that reuses recycled item views, binds each non-null item as an AppItem, and
 * asks the subclass to load more as rows near the end are shown. Subclasses supply the count, the
 * items, view creation, binding and loading.
 */
package com.dorvevo.markettv.ui.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorvevo.marketapp.model.AppItem;

public abstract class AbstractAppAdapter extends BaseAdapter
{

	public long getItemId(int position)
	{
		return position;
	}
	
	protected abstract View createItemView(int position, ViewGroup parent);

	protected abstract void bindItemView(int position, View view, AppItem item);
	
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Showing the last row calls loadMore(true) and the row ten from the end calls
		// loadMore(false); with 40 items, rows 39 and 30 trigger them.
		if(position == getCount()-1)
			loadMore(true);
		else if(position == getCount()-10)
			loadMore(false);
		View view = convertView;
		if(view == null)
			view = createItemView(position, parent);
		Object data = getItem(position);
		if(data!=null)
			bindItemView(position, view, (AppItem)data);
		return view;
	}
	
	protected abstract void loadMore(boolean isSync);
}
