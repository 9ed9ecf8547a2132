/*
 * Abstract list navigation built on LoadableListView that keeps a selected row, highlights it
 * through its SecondLevelAdapter, and tells its owner when the list gains or loses focus. Clicks
 * are mapped past header rows to adapter positions, checked with canHandleItem and passed to
 * onItemClicked, with the highlight updated first when highlighting is on. The row last reported
 * by item selection is restored when the list regains focus. setSelectedPosition casts the
 * adapter, so the adapter must be a SecondLevelAdapter.
 */
package com.dorvevo.markettv.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorvevo.markettv.R;
import com.dorvevo.marketui.widget.LoadableListView;

public abstract class SecondLevelNavigation extends LoadableListView {

	/**
	 * A ListView position that includes header rows, as reported by onItemSelected and given back
	 * to setSelection.
	 */
	int selectedPosition;
	boolean highlightSelected;
	/**
	 * Set by setFocusPending and consumed by SecondLevelAdapter when it draws the selected row.
	 */
	boolean focusPending;

	ColorStateList textColors;
	/**
	 * Created on the thread that builds the view and used to queue the selection restore.
	 */
	Handler handler;

	public SecondLevelNavigation(Context context) {
		super(context);
		initialize(true);
	}

	public SecondLevelNavigation(Context context, boolean highlight) {
		super(context);
		initialize(highlight);
	}

	public SecondLevelNavigation(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(true);
	}

	public static String TAG = "SecondLevelNavigation";

	private void initialize(boolean highlight) {
		this.highlightSelected = highlight;
		handler = new Handler();
	}

	@Override
	protected View createTipsView(Context context) {
		return LayoutInflater.from(context).inflate(
				R.layout.progressbar_view_m_r, null);
	}

	public void setSelectedPosition(int pos) {
		((SecondLevelAdapter) this.getAdapter()).setSelectedIndex(pos);
	}

	@Override
	protected void handleItemClick(AdapterView parent, View v, int position, long id) {
		// With one header and five items, positions 1 to 5 map to adapter items 0 to 4, and
		// position 0 is ignored.
		int headCount = ((ListView) parent).getHeaderViewsCount();
		if ((position >= headCount)
				&& (position < headCount + this.getAdapter().getCount())) {
			Object item = this.getAdapter().getItem(position - headCount);
			if (this.canHandleItem(item)) {
				if (this.highlightSelected) {
					setSelectedPosition(position - headCount);
				}

				this.onItemClicked(v, item);
			}
		}
	}

	@Override
	protected void setupListView(final ListView view) {
		view.setFocusable(true);
		view.setItemsCanFocus(true);
		view.setVerticalScrollBarEnabled(false);
		view.setSelector(R.color.transparent);
		view.setCacheColorHint(0);
		view.setDivider(this.facModule.loadDrawable("divider_bg", R.drawable.divider));
		view.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.detail_search_bg));
		view.setNextFocusDownId(R.id.mui__loadable_list_id);
		view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On gaining focus, message 2518 goes to the owner and the saved row is
				// reselected; on losing focus, 2517 is sent.
				if (view.isFocused()) {
					Message msg = Message.obtain();
					msg.what = 2518;
					dispatchMessage(msg);
					// postAtFrontOfQueue runs this before other queued work, so the saved row is
					// set before later posted tasks run.
					handler.postAtFrontOfQueue(new Runnable(){
						@Override
						public void run() {
							view.setSelection(selectedPosition);
						}});
				} else {
					Message msg = Message.obtain();
					msg.what = 2517;
					dispatchMessage(msg);
				}
			}//.onFocusChange 方法结束
		});
		view.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView parent, View v,
					int position, long id) {
				// Nothing clears this when nothing is selected, so the last selected row is kept
				// for the next restore.
				selectedPosition = position;
			}
			@Override
			public void onNothingSelected(AdapterView parent) {

			}
		});

	}

	public void setFocusPending(boolean focusPending) {
		this.focusPending = focusPending;
	}

	@Override
	protected View createEmptyView() {
		return LayoutInflater.from(getContext()).inflate(R.layout.loaded_empty_view, null);
	}

}
