/*
 * Shows a task-backed list with a header, an empty view, a status footer and an extra footer, and
 * puts a full-size loading view in place of the list while an empty adapter waits for its first
 * load. bindTask builds the children through initListView, then either registers for the task's
 * result or calls the subclass's loadData. onTaskFinished refreshes the adapter and runs
 * validateTask, which maps the request status to a LoadState and sends UPDATE_FOOTER.
 * handleMessage turns that message into updateFooter, which picks the footer mode and, for
 * finished or first loads, whether the list, empty view or loading view shows. Subclasses supply
 * the list view, its adapter and the loading.
 */
package com.dorvevo.marketui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketmob.task.LoadListener;
import com.dorvevo.marketmob.task.TaskListeners;
import com.dorvevo.marketmob.task.request.Request;
import android.widget.WrapperListAdapter;
import com.dorvevo.marketui.widget.TipsLoadingView;

public abstract class BaseListWidget extends MessageLinearLayout implements LoadListener {

	/**
	 * Full-size tips view that stands in for the list during a first load; it is null when not
	 * shown. While it is set, updateFooter shows no footer progress.
	 */
	protected View loadingView;

	protected View headerView;

	protected View footerExtraView;

	public AdapterView listView;

	/**
	 * Set from bindTask's hasMore argument and reported by hasMore().
	 */
	private boolean moreAvailable = true;

	private LoadStatusFooter footerView;

	/**
	 * Last state derived from the task's status; it stays OVER until updateTaskState runs.
	 */
	private LoadState state = LoadState.OVER;

	private View emptyView;

	/**
	 * The bound request; onTaskFinished reacts only to requests that are this object or match it.
	 */
	public Request taskMark;

	/**
	 * Delay argument handed to postDelayedMessage by loadMore.
	 */
	private int loadMoreDelay = 50;

	/**
	 * Only the boolean constructor sets this, and initListView reads it, so it must be set before
	 * the first bindTask builds the list.
	 */
	private boolean longClickEnabled;

	public BaseListWidget(Context context) {
		super(context);
	}

	public BaseListWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseListWidget(Context context, boolean longClickEnabled) {
		super(context);
		this.longClickEnabled = longClickEnabled;
	}

	/**
	 * Maps status codes to states: 0 OVER, 1 DOING, 2 ERROR, 3 WAIT. A null request counts as OVER
	 * and any other code throws.
	 */
	private void updateTaskState(Request aRequest) {
		if (aRequest == null) {
			this.state = LoadState.OVER;
		} else {
			switch (aRequest.getStatus()) {
				case 0 :
					this.state = LoadState.OVER;
					break;
				case 1 :
					this.state = LoadState.DOING;
					break;
				case 2 :
					this.state = LoadState.ERROR;
					break;
				case 3 :
					this.state = LoadState.WAIT;
					break;
				default :
					throw new IllegalArgumentException("unknow status taskMark: " + aRequest);
			}
		}

		// The footer is updated through sendMessage, so updateFooter runs from handleMessage
		// rather than in this call.
		sendMessage(Messages.UPDATE_FOOTER);
	}

	/**
	 * Does nothing when there is no footer. WAIT shows the reload button, ERROR the no-content
	 * button, and OVER hides the footer after settling the list's visibility.
	 */
	private void updateFooter() {
		if (this.footerView != null) {
			switch (this.state) {
				case OVER :
					updateListVisibility();
					this.footerView.hide();

					break;
				case DOING :

					// Footer progress shows only for a load-more, meaning items are already listed
					// and no full-size loading view is up. Example: with 20 rows the footer shows
					// its spinner; with an empty adapter updateListVisibility shows the loading
					// view and the footer button is hidden.
					if (getItemCount() != 0 && this.loadingView == null) {
						this.footerView.showProgress();
					} else {
						updateListVisibility();
						this.footerView.hideActionButton();
					}

					break;
				case WAIT :
					this.footerView.showReloadButton();
					break;
				case ERROR :
					this.footerView.showNoContent();
					break;
				default :
					throw new IllegalArgumentException("unknow status lastNoteState: " + this.state);

			}
		}
	}

	/**
	 * The list is replaced only when a task is bound and the adapter is empty. If the task has
	 * loaded without error, the empty view is shown, or the list when there is none. Otherwise the
	 * loading view is shown, which a failed load's footer may turn into an error view.
	 */
	private void updateListVisibility() {
		if (this.taskMark != null && getItemCount() == 0) {
			if (this.taskMark.isLoaded() && this.taskMark.getStatus() == 0) {
				if (this.loadingView != null) {
					removeView(this.loadingView);
					this.loadingView = null;
				}

				if (this.emptyView != null) {
					// showList removes the empty view from the layout, so it may need adding
					// again. Inserting it at the list's index places it just before the list, with
					// the same weight-1 slot.
					if (indexOfChild(this.emptyView) == -1) {
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
						layoutParams.weight = 1.0f;
						int index = indexOfChild(this.listView);
						addView(this.emptyView, index, layoutParams);
					}

					this.listView.setVisibility(View.GONE);
					this.emptyView.setVisibility(View.VISIBLE);
				} else {
					showList();
				}

			} else {
				showLoading();
			}

		} else {
			showList();
		}
	}

	/**
	 * Removes the loading and empty views from the layout rather than hiding them, so they are
	 * recreated or re-added when next needed.
	 */
	private void showList() {
		if (this.loadingView != null) {
			removeView(this.loadingView);
			this.loadingView = null;
		}

		if (this.emptyView != null) {
			removeView(this.emptyView);
		}

		if (this.listView != null && this.listView.getVisibility() != View.VISIBLE) {
			this.listView.setVisibility(View.VISIBLE);
		}
	}

	private void showLoading() {
		if (this.loadingView == null) {
			// Created once and reused until showList or a finished empty load removes it. It is
			// inserted before the list with weight 1, so it fills the list's space while the list
			// is GONE.
			this.loadingView = createTipsView(getContext());

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
			layoutParams.weight = 1.0F;
			int index = indexOfChild(this.listView);
			addView(this.loadingView, index, layoutParams);
		}

		this.listView.setVisibility(View.GONE);
		if (this.emptyView != null) {
			this.emptyView.setVisibility(View.GONE);
		}
		this.loadingView.setVisibility(View.VISIBLE);

	}

	/**
	 * Being clickable, the tips view takes taps on its own area.
	 */
	protected View createTipsView(Context context) {
		View tipsView = new TipsLoadingView(getContext());
		tipsView.setClickable(true);

		return tipsView;
	}

	protected abstract BaseAdapter createAdapter();

	@Override
	public void handleMessage(Message aMessage) {
		if (aMessage.what == Messages.UPDATE_FOOTER) {
			updateFooter();
		} else if (aMessage.what == Messages.REFRESH) {
			refresh();
		}
	}

	protected void onItemClicked(View v, Object aObject) {
	}

	/**
	 * Positions at or past the adapter count are ignored, for example a row added after the
	 * adapter's items by a HeaderViewListAdapter wrapper.
	 */
	protected void handleItemClick(AdapterView aAdapterView, View view, int position, long id) {
		if (position < getItemCount()) {
			Object aObject = getAdapter().getItem(position);
			if (canHandleItem(aObject)) {
				onItemClicked(view, aObject);
			}
		}
	}

	/**
	 * refresh runs first so the adapter count is current when validateTask derives the state and
	 * footer mode from it.
	 */
	@Override
	public void onTaskFinished(Request aRequest, ServiceException aTaskException, Object result) {
		if (aRequest == this.taskMark || aRequest.matches(this.taskMark)) {
			refresh();
			validateTask(aRequest);
		}
	}

	/**
	 * Views are rebuilt when there is no list yet, the request is null or it is a different
	 * object; rebinding the same request keeps the existing views and adapter.
	 */
	public void bindTask(Request aRequest, boolean hasMore, boolean autoLoad, boolean forceLoad) {

		if (listView == null || aRequest == null || taskMark != aRequest) {
			taskMark = aRequest;
			initListView(getContext());
		} else {
			taskMark = aRequest;
		}

		moreAvailable = hasMore;
		state = LoadState.OVER;

		// If auto-loading is off, no task is bound, or items exist and a reload is not forced,
		// this registers as the task's listener and takes its current status. Otherwise loadData
		// runs, and no listener is registered here. Example: loadTask(r) on an empty adapter calls
		// loadData.
		if (!autoLoad || taskMark == null || (getItemCount() != 0 && !forceLoad)) {
			if (taskMark != null) {
				TaskListeners.register(this, this.taskMark);
			}

			validateTask(taskMark);
		} else {
			loadData();
		}

		refresh();
	}

	protected boolean canHandleItem(Object aObject) {
		return true;
	}

	/**
	 * The image comes from facModule.loadDrawable, given a name and the bundled empty drawable id,
	 * and the text comes from the empty string resource.
	 */
	protected View createEmptyView() {
		Drawable emptyDrawable = this.facModule.loadDrawable("empty_view_bg", DrawableRes.emptyBackgroundRes);

		View view = LayoutInflater.from(getContext()).inflate(LayoutRes.emptyLayoutRes, null);

		TextView textView = (TextView) view.findViewById(Messages.EMPTY_TEXT);
		textView.setText(getResources().getString(StringRes.emptyTextRes));

		ImageView imageView = (ImageView) view.findViewById(Messages.EMPTY_IMAGE);
		imageView.setImageDrawable(emptyDrawable);

		return view;
	}

	/**
	 * The footer starts hidden; updateFooter shows it once a state calls for it.
	 */
	protected LoadStatusFooter createFooter(Context context) {
		LoadStatusFooter footer = new LoadStatusFooter(this, context);

		footer.setBackgroundColor(getResources().getColor(ColorRes.backgroundColorRes));
		footer.setFocusable(false);
		footer.hide();

		return footer;
	}

	protected void handleItemLongClick(AdapterView aAdapterView, View view, int position, long id) {
		if (position < getItemCount()) {
			Object aObject = getAdapter().getItem(position);
			if (canHandleItem(aObject)) {
				onItemLongClicked(aObject);
			}
		}
	}

	protected void onItemLongClicked(Object aObject) {
	}

	public void loadTask(Request aRequest) {
		bindTask(aRequest, true, true, false);
	}

	protected View createHeader(Context context) {
		return null;
	}

	/**
	 * Accepts null, the bound request or one that matches it; any other request throws before the
	 * state changes.
	 */
	protected void validateTask(Request aRequest) {

		if (aRequest != null && aRequest != taskMark && (!aRequest.matches(taskMark))) {
			throw new IllegalArgumentException("aTaskMark 不被接受：" + aRequest);
		}

		this.updateTaskState(aRequest);
	}

	/**
	 * The selection value is not used; the widget refreshes and passes -9999 to the header and
	 * extra footer when they are MessageLinearLayouts.
	 */
	@Override
	public void onSelectionChanged(int selection) {
		refresh();
		if ((footerExtraView instanceof MessageLinearLayout)) {
			((MessageLinearLayout) footerExtraView).onSelectionChanged(-9999);
		}
		if ((headerView instanceof MessageLinearLayout)) {
			((MessageLinearLayout) headerView).onSelectionChanged(-9999);
		}

	}

	protected View createFooterLoadingView() {
		return LayoutInflater.from(getContext()).inflate(LayoutRes.loadingLayoutRes, null);
	}

	/**
	 * Discards every child, including any old loading view, then adds them in order: header, list,
	 * empty view, footer, extra footer.
	 */
	protected void initListView(Context context) {
		removeAllViews();

		loadingView = null;

		listView = createListView();

		listView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		listView.setId(Messages.LIST_VIEW);

		listView.setOnItemClickListener(new ItemClickForwarder(this));

		if (this.longClickEnabled) {
			listView.setOnItemLongClickListener(new ItemLongClickForwarder(this));
		}

		headerView = createHeader(context);
		if (headerView != null) {
			addView(headerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}

		// The list and the empty view share these parameters: zero height with weight 1, so
		// together they split the space left by the header and footers.
		android.widget.LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		layoutParams.weight = 1.0F;
		addView(listView, layoutParams);

		emptyView = createEmptyView();
		if (emptyView != null) {
			addView(emptyView, layoutParams);
		}

		footerView = createFooter(context);
		if (footerView != null) {
			addView(footerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}

		footerExtraView = createFooterExtra(context);

		if (footerExtraView != null) {
			addView(footerExtraView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}

		BaseAdapter adapter = createAdapter();

		// An ExpandableListView needs the adapter from createAdapter to also be an
		// ExpandableListAdapter, or the cast throws.
		if ((listView instanceof ExpandableListView))
			((ExpandableListView) this.listView).setAdapter((ExpandableListAdapter) adapter);
		else
			this.listView.setAdapter(adapter);

		// Applies the starting visibility, for example the loading view when a task is bound but
		// the new adapter is empty.
		updateListVisibility();
	}

	protected View createFooterExtra(Context context) {
		return null;
	}

	protected abstract void loadData();

	/**
	 * A valid position passes its item to onItemClicked if canHandleItem accepts it, and a
	 * negative position passes null. Example: with 5 items, selectItem(5) does nothing and
	 * selectItem(-1) calls onItemClicked(null, null).
	 */
	public void selectItem(int position) {
		if ((position < getItemCount()) && (position >= 0)) {
			Object item = getAdapter().getItem(position);
			if (canHandleItem(item))
				onItemClicked(null, item);
		} else if (position < 0) {
			onItemClicked(null, null);
		}
	}

	/**
	 * Notifies the underlying adapter before re-deciding which of the list, empty and loading
	 * views shows.
	 */
	public void refresh() {
		BaseAdapter adapter = getAdapter();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		updateListVisibility();
	}

	/**
	 * Loads the bound task again, as a retry; with no task bound, the views are rebuilt.
	 */
	public void reload() {
		if (taskMark != null)
			retryTask();
		else
			bindTask(null, true, true, false);
	}

	/**
	 * Returns 0 while there is no list view or adapter.
	 */
	public int getItemCount() {
		Adapter adapter = getAdapter();
		if (adapter != null) {
			return adapter.getCount();
		}
		return 0;
	}

	public boolean hasMore() {
		return moreAvailable;
	}

	/**
	 * Posts REFRESH, which handleMessage turns into refresh(), with loadMoreDelay (50) as the delay
	 * argument.
	 */
	public void loadMore() {
		postDelayedMessage(Messages.REFRESH, this.loadMoreDelay);
	}

	/**
	 * Unwraps header and WrapperListAdapter wrappers. The underlying adapter must be a BaseAdapter
	 * or the cast throws.
	 */
	protected BaseAdapter getAdapter() {

		// Stays null until initListView has created the list.
		BaseAdapter baseAdapter = null;
		if (listView != null) {
			Adapter adapter = listView.getAdapter();

			if ((adapter instanceof HeaderViewListAdapter)) {
				baseAdapter = (BaseAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
			} else if ((adapter instanceof WrapperListAdapter)) {
				baseAdapter = (BaseAdapter) ((WrapperListAdapter) adapter).getWrappedAdapter();
			} else {
				baseAdapter = (BaseAdapter) adapter;
			}
		}

		return baseAdapter;
	}

	protected abstract AdapterView createListView();

	public Request getTaskMark() {
		return this.taskMark;
	}

	/**
	 * Requires a bound task. Status 3 maps to WAIT; loadData is then expected to start the load
	 * again.
	 */
	public void retryTask() {
		taskMark.setStatus(3);
		loadData();
	}

	/**
	 * Retry is offered only for status 2 (ERROR) or 3 (WAIT).
	 */
	protected boolean canRetry() {
		return taskMark != null && (taskMark.getStatus() == 2 || taskMark.getStatus() == 3);
	}

}
