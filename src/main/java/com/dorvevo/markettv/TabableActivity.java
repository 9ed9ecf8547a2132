/*
 * Base for activities that swap one page at a time into the frame with id mui__contentFrame.
 * Subclasses map views to tab ids and build pages. showTab creates pages lazily, caches them only
 * for ids passed to registerTab, and calls the onTabSelected and onTabShown hooks around the swap.
 * setContentView must run before showTab, because each overload looks up contentFrame again.
 */
package com.dorvevo.markettv;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorvevo.marketmob.util.ModeHelper;
import com.dorvevo.marketui.MessageLinearLayout;

import java.util.Iterator;
import java.util.LinkedHashMap;

public abstract class TabableActivity extends MMarketActivity implements
		View.OnClickListener, View.OnFocusChangeListener {

	/**
	 * Maps tab id to cached page, in registration order. A null value marks a registered tab whose
	 * page is not built yet.
	 */
	private LinkedHashMap tabViews = new LinkedHashMap();
	// -9999 while no tab is shown
	private int currentTab = -9999;
	protected FrameLayout contentFrame;
	private SharedPreferences preferences;

	protected abstract int getTabId(View view);

	protected abstract View createTabView(int tab);

	protected void addTabView(int tab, View tabView) {
		tabViews.put(tab, tabView);
	}

	protected final void bindClickListener(View view) {
		view.setOnClickListener(this);
	}

	public int getCurrentTab() {
		return currentTab;
	}

	protected void onTabShown(int tab) {
	}

	/**
	 * Returns the frame's first child, or null when there is no frame or it is empty.
	 */
	public View getContentView() {
		View view = contentFrame;
		if (view != null && contentFrame.getChildCount() > 0)
			view = contentFrame.getChildAt(0);
		else
			view = null;
		return view;
	}

	protected void onTabSelected(int tab) {
	}

	@Override
	protected void onCleanup() {
		super.onCleanup();
		// Null placeholders fail the instanceof test and are skipped.
		Iterator iterator = tabViews.values().iterator();
		while (iterator.hasNext()) {
			View view = (View) iterator.next();
			if (view instanceof MessageLinearLayout)
				((MessageLinearLayout) view).onHidden();
		}
	}

	protected final void registerTab(int tab) {
		tabViews.put(tab, null);
	}

	protected final void showTab(int tab) {
		boolean newlyCreated = false;
		View tabView = (View) tabViews.get(tab);
		if (tabView == null) {
			tabView = createTabView(tab);
			// Unregistered tabs are not cached, so they get a new page on every call.
			if (tabView != null && tabViews.containsKey(tab))
				addTabView(tab, tabView);
			newlyCreated = true;
		}
		if (tabView != null) {
			onTabSelected(tab);
			View contentView = getContentView();
			// Swaps only when a different page is shown. Reshowing the current page still runs
			// onTabSelected, onTabShown and the mode update.
			if (contentView == null || contentView != tabView) {
				if (contentView instanceof MessageLinearLayout)
					((MessageLinearLayout) contentView).onResetState();
				handleClick(tabView);
				currentTab = tab;
				contentFrame.removeAllViews();
				contentFrame.addView(tabView);
				if (tabView instanceof MessageLinearLayout) {
					// Example: the first showTab(2) builds and caches the page and calls only
					// onShown. A later showTab(2) from another tab reuses that page and calls
					// onSelectionChanged(2) first.
					if (!newlyCreated)
						((MessageLinearLayout) tabView).onSelectionChanged(tab);
					((MessageLinearLayout) tabView).onShown();
				}
			}
			onTabShown(tab);
			if (tabView instanceof MessageLinearLayout)
				ModeHelper.applyMode(this, ((MessageLinearLayout) tabView).getMode());
		}
	}

	@Override
	public void onClick(View v) {
		int tab = getTabId(v);
		// -9999 from getTabId means the clicked view is not a tab.
		if (tab != -9999)
			showTab(tab);
	}

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		preferences = ((MarketApplication) app).getClientInfo().getMarketConfigPrefs();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		contentFrame = (FrameLayout) findViewById(R.id.mui__contentFrame);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		contentFrame = (FrameLayout) findViewById(R.id.mui__contentFrame);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams parms) {
		super.setContentView(view, parms);
		contentFrame = (FrameLayout) findViewById(R.id.mui__contentFrame);
	}
}
