package com.dorvevo.marketui;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;

import com.dorvevo.marketmob.KeyUtils;
import com.dorvevo.marketmob.cache.image.ImageCacheWraper;
import com.dorvevo.marketmob.cache.image.ImageEntry;
import com.dorvevo.marketmob.cache.image.ImageTask;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketmob.task.TaskHelper;
import com.dorvevo.marketmob.task.model.LoadTask;
import com.dorvevo.marketmob.task.request.Request;
import com.dorvevo.marketmob.task.model.TaskBatch;
import com.dorvevo.marketui.adapter.RefreshableAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * List widget with lazy load supports.
 * 
 */
public abstract class LazyLoadListView extends BaseListWidget implements View.OnKeyListener, View.OnTouchListener, AbsListView.OnScrollListener {

	protected boolean scrolling = true;
	public ImageCacheWraper imageCache;
	private int lastPosition = -1;
	protected boolean navigating;
	protected boolean scrolled;

	/**
	 * Constructor.
	 * 
	 * @param context
	 */
	public LazyLoadListView(Context context) {
		super(context);
		imageCache = app.getImageCache();
	}

	/**
	 * Constructor.
	 * 
	 * @param context
	 * @param attrs
	 */
	public LazyLoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageCache = app.getImageCache();
	}

	/**
	 * Constructor.
	 * 
	 * @param context
	 * @param longClickEnabled
	 */
	public LazyLoadListView(Context context, boolean longClickEnabled) {
		super(context, longClickEnabled);
		imageCache = app.getImageCache();
	}

	/**
	 * Add lazy-load tasks for an item object.
	 * 
	 * @param item
	 * @param tasks
	 */
	private void addLoadTasks(Object item, TaskBatch tasks) {
		// Every item passed here must be an ImageTask. Callers filter with instanceof before
		// calling.
		ImageTask imageTask = (ImageTask) item;
		List list = getSubItems(imageTask);
		if ((list != null) && (list.size() != 0)) {
			ImageEntry subEntry;
			for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
				subEntry = (ImageEntry) iterator.next();
				if (needsLoading(subEntry)) {
					tasks.addTask(new LoadTask(subEntry));
				}
			}
		}
		ImageEntry entry = getEntry(imageTask);
		if ((entry != null) && (needsLoading(entry))) {
			tasks.addTask(new LoadTask(entry));
		}
	}

	/**
	 * Notifies the current adapter to refresh.
	 */
	private void refreshAdapter() {
		BaseAdapter adapter;
		// An expandable list keeps its adapter behind getExpandableListAdapter. That adapter must
		// also be a BaseAdapter or this cast throws.
		if (listView instanceof ExpandableListView) {
			adapter = (BaseAdapter) ((ExpandableListView) listView).getExpandableListAdapter();
		} else {
			adapter = getAdapter();
		}
		if ((adapter != null) && (adapter instanceof RefreshableAdapter)) {
			((RefreshableAdapter) adapter).refresh();
		}
	}

	/**
	 * Fetch the lazy load entry from an object.
	 * 
	 * @param obj
	 * @return
	 */
	protected ImageEntry getEntry(ImageTask obj) {
		return null;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Scheduled loads run only when scrolling has settled or during key navigation. In both
		// cases the items on screen are stable.
		if ((msg.what == Messages.LOAD_VISIBLE_IMAGES) && (!scrolling || navigating)) {
			loadVisibleImages();
		}
	}

	/**
	 * prepare request.
	 */
	protected abstract void prepareRequest(Request request);

	@Override
	public void onTaskFinished(Request task, ServiceException error, Object obj) {
		// A finished image load refreshes the rows only when the list is not auto-scrolling. Other
		// results count only for the current request or a part of it.
		if ((task instanceof LoadTask) && (task.getStatus() == 0) && (!scrolling || navigating)) {
			refresh();
		} else if ((task == taskMark) || task.isPartOf(taskMark)) {
			updateLoading(true);
			validateTask(task);
		}
	}

	@Override
	public void bindTask(Request task, boolean hasMore, boolean autoLoad, boolean forceLoad) {
		// A different request resets the scroll state, so the first onScroll triggers an image
		// load again.
		if (taskMark != task) {
			scrolled = false;
			scrolling = true;
			navigating = false;
		}
		super.bindTask(task, hasMore, autoLoad, forceLoad);
	}

	/**
	 * Submit all load tasks for a list of items.
	 * 
	 * @param items
	 */
	protected void submitLoadTasks(List items) {
		TaskBatch tasks = new TaskBatch();
		List subItems;
		// An entry may be an ImageTask, a List of them, or an array of them. Anything else is
		// ignored.
		for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
			Object obj = iterator.next();
			if (obj instanceof List) {
				subItems = (List) obj;
				for (Iterator iterator2 = subItems.iterator(); iterator2.hasNext(); ) {
					Object item = iterator2.next();
					if (item instanceof ImageTask) {
						addLoadTasks(item, tasks);
					}
				}
			} else if (obj instanceof Object[]) {
				Object objs[] = (Object[]) obj;
				for (int k = 0; k < objs.length; k++) {
					Object element = objs[k];
					if (element instanceof ImageTask) {
						addLoadTasks(element, tasks);
					}
				}

			} else if (obj instanceof ImageTask) {
				addLoadTasks(obj, tasks);
			}
		}

		// An empty batch is never submitted.
		if (tasks.getTasks().size() > 0) {
			app.getStatistics().submit(this, tasks, null);
		}
	}

	/**
	 * @param e
	 * @return true if an entry should be loaded.
	 */
	protected boolean needsLoading(ImageEntry e) {
		return (e != null) && !imageCache.isCached(e.getCacheGroup(), e.getCacheKey());
	}

	/**
	 * Refresh the current request.
	 * 
	 * @param forceRefresh
	 *            force to refresh.
	 */
	public void refreshCurrent(boolean forceRefresh) {
		// A request that is finished or has status 1 or 2 is not prepared again. Status 1 only
		// re-reports that it is loading.
		if ((taskMark.isFinished()) || (taskMark.getStatus() == 1) || (taskMark.getStatus() == 2)) {
			if (taskMark.getStatus() == 1) {
				TaskHelper.onRequestLoading(this, taskMark);
			}
		} else if (shouldLoadNow()) {
			prepareRequest(taskMark);
		} else {
			// With loading not allowed now, the request gets status 3 instead of being prepared.
			taskMark.setStatus(3);
		}
		if ((forceRefresh) || (taskMark.getStatus() != 1)) {
			validateTask(taskMark);
		}
	}

	/**
	 * Get the sub entries of an item object.
	 * 
	 * @param item
	 * @return
	 */
	protected List getSubItems(ImageTask item) {
		return null;
	}

	@Override
	public void loadTask(Request request) {
		bindTask(request, true, true, false);
	}

	/**
	 * Called when updating visible image tasks.
	 * 
	 * @param items
	 */
	protected void onVisibleItems(List items) {
	}

	/**
	 * Updates the lazy-load state.
	 */
	public void updateLoading(boolean force) {
		super.refresh();
		// lastPosition starts at -1 and is set by loadVisibleImages. Until that has run with a
		// position above 0, nothing is rescheduled.
		if (lastPosition > 0) {
			int currentPosition = getCurrentPosition();
			if ((force) || ((currentPosition > 0) && (currentPosition != lastPosition))) {
				scheduleImageLoad();
			}
		}
	}

	@Override
	public void onSelectionChanged(int position) {
		super.onSelectionChanged(position);
		scheduleImageLoad();
	}

	@Override
	protected void initListView(Context context) {
		super.initListView(context);
		if (listView instanceof AbsSpinner) {
			listView.setOnTouchListener(this);
		} else {
			((AbsListView) listView).setOnScrollListener(this);
			((AbsListView) listView).setOnKeyListener(this);
		}
	}

	@Override
	public void onResetState() {
		super.onResetState();
		scrolling = false;
		navigating = false;
		refreshAdapter();
	}

	@Override
	protected void loadData() {
		refreshCurrent(true);
	}

	/**
	 * Schedule to refresh the visible image tasks.
	 */
	public void scheduleImageLoad() {
		// Each call cancels the pending message first, so a burst of calls gives a single load 100
		// ms after the last one.
		postDelayedMessage(Messages.LOAD_VISIBLE_IMAGES, 100L);
	}

	/**
	 * Load visible image items.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	protected void loadVisibleImages() {
		lastPosition = getCurrentPosition();
		int position = listView.getFirstVisiblePosition();
		// Both ends are inclusive. For example, first 3 and last 7 give 5 visible rows.
		int numVisible = (listView.getLastVisiblePosition() - position) + 1;
		int numTotal = 0;
		if (listView.getAdapter() != null) {
			numTotal = listView.getAdapter().getCount();
		}
		if (numVisible > numTotal) {
			// When the count exceeds the adapter size it is cut to one less than the total. With 5
			// visible and 4 total, 3 rows are used.
			numVisible = numTotal - 1;
		}
		if (numVisible > 0) {
			try {
				// getFirstVisiblePosition can be negative, for example -1 with no rows, so it is
				// clamped to 0.
				if (position < 0) {
					position = 0;
				}
				List curItems = new ArrayList<Object>();
				for (int i = 0; (i < numVisible) && (position < numTotal); i++) {
					Object curItem = listView.getItemAtPosition(position++);
					curItems.add(curItem);
				}
				onVisibleItems(curItems);
				if (isLoadAllowed()) {
					submitLoadTasks(curItems);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// This also refreshes the loading state when collecting items failed, as long as any
			// row was visible.
			refresh();
		}
	}

	@Override
	public void refresh() {
		updateLoading(false);
	}

	/**
	 * @return true if loading tasks are allowed to be submitted.
	 */
	protected boolean isLoadAllowed() {
		return !app.getConfig().isImageLoadDisabled();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
				// Arrow keys mark key navigation, so the next idle scroll state and load messages
				// still load images. Returning false leaves the key to the list.
				navigating = true;
				break;
		}
		return false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The first onScroll with rows showing acts as an idle state, so images load without any
		// touch. During key navigation every such call does the same.
		if ((!scrolled || navigating) && (visibleItemCount > 0)) {
			scrolled = true;
			onScrollStateChanged((AbsListView) listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				// Once scrolling starts, the adapter refreshes once, as the scrolling flag is set.
				if (!scrolling) {
					scrolling = true;
					refreshAdapter();
				}
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// Loading is scheduled only when the list stops after a scroll or navigation. This
				// clears both flags.
				if (scrolling || navigating) {
					scrolling = false;
					navigating = false;
					scheduleImageLoad();
				}
				break;
		}
	}

	/** The first visible row; a move of it reschedules the image loads. */
	protected int getCurrentPosition() {
		return listView == null ? -1 : listView.getFirstVisiblePosition();
	}

	/** A page is fetched only with a network; without one the request waits (status 3) for a retry. */
	protected boolean shouldLoadNow() {
		return KeyUtils.isNetworkAvailable(app);
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		// Spinners report no scroll state, so lifting a finger stands in for idle.
		if ((v instanceof AbsSpinner) && (ev.getAction() == MotionEvent.ACTION_UP)) {
			scheduleImageLoad();
		}
		return false;
	}
}
