package com.dorvevo.marketui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorvevo.marketui.LazyLoadListView;

/**
 * A LazyLoadListView shown in a ListView.
 */
public abstract class LoadableListView extends LazyLoadListView {

	public LoadableListView(Context context) {
		super(context);
	}

	public LoadableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected AdapterView createListView() {
		ListView listView = new ListView(getContext());
		setupListView(listView);
		return listView;
	}

	protected void setupListView(ListView listView) {
	}

	/** Header and extra footer are rows of the list (not selectable), as SecondLevelNavigation counts them. */
	@Override
	protected void initListView(Context context) {
		super.initListView(context);
		// Removed from this layout first, because a view that still has a parent cannot be added
		// to the list.
		if (headerView != null) {
			removeView(headerView);
			((ListView) listView).addHeaderView(headerView, null, false);
		}
		if (footerExtraView != null) {
			removeView(footerExtraView);
			((ListView) listView).addFooterView(footerExtraView, null, false);
		}
	}

	/** The first refresh builds the list, so rows from a local adapter show without a request. */
	@Override
	public void refresh() {
		if (listView == null) {
			reload();
		} else {
			super.refresh();
		}
	}

	/** Focuses the list on a row; -9999 keeps the row it has. */
	public void requestItemFocus(int position) {
		// Does nothing until the list is built.
		if (listView != null) {
			if (position != -9999) {
				listView.setSelection(position);
			}
			// Focus is requested even when the current row is kept.
			listView.requestFocus();
		}
	}
}
