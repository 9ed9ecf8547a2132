package com.dorvevo.marketui.loadable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dorvevo.marketui.LazyLoadListView;

/**
 * A LazyLoadListView shown in a GridView; its adapters page it through loadMore.
 */
public abstract class LoadableGridView extends LazyLoadListView {

	public LoadableGridView(Context context) {
		super(context);
	}

	public LoadableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadableGridView(Context context, boolean longClickEnabled) {
		super(context, longClickEnabled);
	}

	@Override
	protected AdapterView createListView() {
		// Builds a new GridView on each call, and setupGridView configures it before it is
		// returned.
		GridView gridView = new GridView(getContext());
		setupGridView(gridView);
		return gridView;
	}

	protected void setupGridView(GridView gridView) {
	}

	/**
	 * Needs the list to be built already; this throws while listView is null.
	 */
	public void setColumnCount(int count) {
		((GridView) listView).setNumColumns(count);
	}

	/** Asks for the next page of the bound request; isSync also re-reports a load already running. */
	public void loadMore(boolean isSync) {
		refreshCurrent(isSync);
	}
}
