/*
 * Shows one page at a time inside a FrameLayout container, creating each page lazily through the
 * subclass's createPage. The container is found by Messages.PAGE_CONTAINER or by the id given to
 * setupViews. showPage drives each switch: onPageSwitching, resetting the old page, bindChildView,
 * placing the new page, then onPageShown. Horizontal swipes over the container, outside an
 * optional excluded view, step through switchPage to the neighbouring page in the pages map's
 * insertion order. onShown, onHidden, onResetState and onSelectionChanged are passed on to the
 * current or cached pages that are MessageLinearLayouts.
 */
package com.dorvevo.marketui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorvevo.marketmob.tracker.ActivityTracker;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashMap;

public abstract class PagedSwipeView extends MessageLinearLayout implements View.OnClickListener {

	/**
	 * Page cache keyed by page id. Insertion order (access order off) sets the order used by
	 * switchPage and indexOfPage, and putting an existing key again keeps its place.
	 */
	private LinkedHashMap pages = new LinkedHashMap(3, 0.75F, false);

	/**
	 * Looked up again after each addView and inflateLayout; getCurrentView needs it to be
	 * non-null.
	 */
	private FrameLayout pageContainer;

	/**
	 * -9999 means no page has been shown; getViewPage returns the same value for "no page".
	 */
	private int currentPage = -9999;

	private boolean swipeEnabled;

	/**
	 * Minimum horizontal travel in pixels for a swipe; it is read from resources only when swiping
	 * is on.
	 */
	private int swipeThreshold;

	/**
	 * The container's window bounds, computed on the first swipe check and not recomputed
	 * afterwards.
	 */
	private Rect swipeArea;

	/**
	 * Held weakly so this reference does not keep the view alive; touches inside its bounds never
	 * start a swipe.
	 */
	private WeakReference lastExcludedView;

	/**
	 * Raw coordinates of the last ACTION_DOWN inside the swipe area, the start point for measuring
	 * a move.
	 */
	private float touchDownX;

	private float touchDownY;

	private SharedPreferences prefs;

	public PagedSwipeView(Context context) {
		super(context);
		initConfig(context, true);
	}

	public PagedSwipeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initConfig(context, true);
	}

	public PagedSwipeView(Context context, AttributeSet attrs, boolean swipe) {
		super(context, attrs);
		initConfig(context, swipe);
	}

	public PagedSwipeView(Context context, boolean swipe) {
		super(context);
		initConfig(context, swipe);
	}

	/**
	 * The threshold resource is read only when swiping is on; the preferences come from
	 * app.getClientInfo().
	 */
	private void initConfig(Context context, boolean swipe) {

		swipeEnabled = swipe;

		if (swipe) {
			swipeThreshold = getResources().getDimensionPixelOffset(DimenRes.swipeThresholdRes);
		}
		prefs = app.getClientInfo().getMarketConfigPrefs();
	}

	/**
	 * A newly created page is cached only if its id is already a key, as removePage leaves it with
	 * a null value; otherwise createPage runs again on each show. If the page is already in the
	 * container, only onPageReady runs. Otherwise the old page is reset and the container's
	 * content is replaced. onSelectionChanged(pageId) goes only to a page taken from the cache,
	 * and every MessageLinearLayout page shown is reported to ActivityTracker with its mode.
	 */
	private void showPage(View pageView, int pageId, Object data) {
		boolean createdPage = false;
		View page = (View) pages.get(pageId);

		if (page == null) {
			page = createPage(pageId);
			if ((page != null) && (pages.containsKey(pageId))) {
				putPage(pageId, page);
			}
			createdPage = true;
		}
		if (page != null) {
			onPageSwitching(pageId, data);

			View currentView = getCurrentView();

			if (currentView != null && currentView == page) {
				onPageReady(pageId, data);
			} else {
				if ((currentView instanceof MessageLinearLayout)) {
					((MessageLinearLayout) currentView).onResetState();
				}

				bindChildView(page);
				currentPage = pageId;
				pageContainer.removeAllViews();
				pageContainer.addView(page);

				if ((page instanceof MessageLinearLayout)) {
					((MessageLinearLayout) page).onShown();
				}

			}

			if ((page instanceof MessageLinearLayout) && (!createdPage)) {
				((MessageLinearLayout) page).onSelectionChanged(pageId);
			}

			onPageShown(pageId, data);

			if ((page instanceof MessageLinearLayout)) {
				ActivityTracker.track(getContext(), ((MessageLinearLayout) page).getMode());
			}
		}
	}

	private void setExcludedView(View view) {
		if (view == null) {
			lastExcludedView = null;
		} else {
			lastExcludedView = new WeakReference(view);
		}
	}

	/**
	 * Bounds in window coordinates from the view's location plus its size. Example: a 480x600 view
	 * at (0,120) gives left 0, top 120, right 480, bottom 720.
	 */
	private Rect getViewRect(View aView) {
		Rect rect = new Rect();
		int[] location = new int[2];
		aView.getLocationInWindow(location);
		rect.left = location[0];
		rect.top = location[1];
		rect.right = (rect.left + aView.getWidth());
		rect.bottom = (rect.top + aView.getHeight());

		return rect;
	}

	/**
	 * The default maps no view to a page, so onClick does nothing until a subclass returns page
	 * ids.
	 */
	protected int getViewPage(View aView) {
		return -9999;
	}

	protected abstract View createPage(int pageId);

	/**
	 * Calls the parent's inflateLayout, not the override here, then takes the container by
	 * containerId only when it is positive; otherwise pageContainer keeps its previous value.
	 */
	public void setupViews(int layoutId, int containerId) {
		super.inflateLayout(layoutId);
		if (containerId > 0)
			pageContainer = ((FrameLayout) findViewById(containerId));
	}

	protected void putPage(int aPageId, View aPage) {
		pages.put(aPageId, aPage);
	}

	protected void onPageShown(int aPageId, Object aParam) {
	}

	/**
	 * 2501 takes the excluded view from the message object, which must be a View, but only while
	 * swiping is on; otherwise it clears it.
	 */
	@Override
	public void handleMessage(Message aMessage) {
		switch (aMessage.what) {
			case 2501 :
				if (swipeEnabled)
					setExcludedView((View) aMessage.obj);
				else
					setExcludedView(null);
				break;
			case 2502 :
				isLoading();
				break;
			default :
				super.handleMessage(aMessage);
		}

	}

	/**
	 * Finds the current page's position by walking the keys; if the current id is absent the walk
	 * ends at the size. Next wraps past the end to 0, and previous wraps below 0 to the last.
	 * Example: with 3 pages at index 2, next gives 3, which is past index 2, so it shows index 0;
	 * with an absent current id, previous gives index 2.
	 */
	public boolean switchPage(boolean next) {
		if (pages.size() == 0)
			return false;

		int targetIndex = 0;
		int currentIndex = 0;
		
		Iterator iterator = pages.keySet().iterator();
		while ((iterator.hasNext()) && (((Integer) iterator.next()).intValue() != getCurrentPage()))
			currentIndex++;

		if (next) {
			targetIndex = currentIndex + 1;
			if (targetIndex > pages.size() - 1) {
				targetIndex = 0;
			}
		} else {
			targetIndex = currentIndex - 1;
			if (targetIndex < 0) {
				targetIndex = pages.size() - 1;
			}
		}

		showPage(((Integer) pages.keySet().toArray()[targetIndex]).intValue());

		return true;
	}

	/**
	 * Each added child may hold the container, so the reference is looked up again; it becomes
	 * null if no child has that id.
	 */
	@Override
	public void addView(View aView) {
		super.addView(aView);

		pageContainer = ((FrameLayout) findViewById(Messages.PAGE_CONTAINER));
	}

	@Override
	public void addView(View aView, ViewGroup.LayoutParams aParams) {
		super.addView(aView, aParams);

		pageContainer = ((FrameLayout) findViewById(Messages.PAGE_CONTAINER));
	}

	@Override
	public void inflateLayout(int aLayoutId) {
		super.inflateLayout(aLayoutId);
		pageContainer = ((FrameLayout) findViewById(Messages.PAGE_CONTAINER));
	}

	/**
	 * -9999 targets whatever view is in the container; any other id targets the cached page, which
	 * can be null.
	 */
	public void notifyPage(int aPageId, int aChanged) {
		View pageView = aPageId == -9999 ? getCurrentView() : getPageView(aPageId);

		if ((pageView instanceof MessageLinearLayout)) {
			((MessageLinearLayout) pageView).onSelectionChanged(aChanged);
		}
	}

	protected void showPage(int pageId, Object aData) {
		showPage(null, pageId, aData);
	}

	/**
	 * Always throws; this view does not support that setting.
	 */
	@Override
	public void setNotGlobalFingerView(View aView) {

		throw new IllegalArgumentException("can not set ‘NotGlobalFingerView’ for TabbleAppView!");
	}

	protected void onPageSwitching(int aPageId, Object aData) {
	}

	/** Called with the page about to be put in the container. */
	protected void bindChildView(View aPage) {
	}

	@Override
	public void onSelectionChanged(int aChanged) {
		notifyPage(-9999, aChanged);
	}

	public int getCurrentPage() {
		return currentPage;
	}

	protected void onPageReady(int pageId, Object aParam) {
	}

	/**
	 * The container's first child, or null when it is empty.
	 */
	public View getCurrentView() {
		return pageContainer.getChildCount() > 0 ? pageContainer.getChildAt(0) : null;
	}

	@Override
	public void onResetState() {
		super.onResetState();

		View currentView = getCurrentView();
		if ((currentView instanceof MessageLinearLayout)) {
			((MessageLinearLayout) currentView).onResetState();
		}
	}

	/**
	 * Keeps the key and its position but drops the view; the next showPage for this id creates it
	 * again and, since the key still exists, caches it.
	 */
	public final void removePage(int pageId) {
		pages.put(pageId, null);
	}

	@Override
	public void onShown() {
		super.onShown();
		View currentView = getCurrentView();

		if ((currentView instanceof MessageLinearLayout)) {
			((MessageLinearLayout) currentView).onShown();
		}
	}

	protected void showPage(int pageId) {
		showPage(null, pageId, null);
	}

	/**
	 * Notifies every cached page, not only the current one; null entries left by removePage fail
	 * the instanceof test and are skipped.
	 */
	@Override
	public void onHidden() {
		super.onHidden();
		Iterator iterator = pages.values().iterator();
		while (iterator.hasNext()) {
			View pageView = (View) iterator.next();

			if ((pageView instanceof MessageLinearLayout)) {
				((MessageLinearLayout) pageView).onHidden();
			}
		}
	}

	/**
	 * Returns -1 for an unknown id, otherwise its insertion position. Example: with keys 10, 20,
	 * 30, indexOfPage(30) returns 2.
	 */
	public int indexOfPage(int pageId) {
		int i = -1;

		if (!pages.containsKey(pageId))
			return i;

		i = 0;
		Iterator iterator = pages.keySet().iterator();

		while ((iterator.hasNext()) && (pageId != ((Integer) iterator.next()).intValue()))
			i++;

		return i;
	}

	/** Takes the focus away from the pages. */
	public void moveFocusOut() {
		View focused = findFocus();
		if (focused != null) {
			focused.clearFocus();
		}
	}

	protected View getPageView(int pageId) {
		return (View) pages.get(pageId);
	}

	/**
	 * Shows the page that getViewPage maps the clicked view to, if there is one.
	 */
	@Override
	public void onClick(View view) {

		final int pageId = getViewPage(view);

		if (pageId != -9999) {
			showPage(pageId);
		}
	}

	/**
	 * Swipes are considered only when swiping is on and the current page is in the cache; touches
	 * inside the excluded view or outside the container's bounds go to the parent unchanged.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean result = true;

		if ((!swipeEnabled) || (indexOfPage(currentPage) == -1)) {
			result = super.onInterceptTouchEvent(event);
		} else {

			if (swipeArea == null) {
				swipeArea = getViewRect(pageContainer);
			}
			Rect rect = null;
			if ((lastExcludedView != null) && (lastExcludedView.get() != null)) {
				rect = getViewRect((View) lastExcludedView.get());
			}
			if ((rect == null || !rect.contains((int) event.getRawX(), (int) event.getRawY())) && (swipeArea.contains((int) event.getRawX(), (int) event.getRawY()))) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					touchDownX = event.getRawX();
					touchDownY = event.getRawY();
					result = super.onInterceptTouchEvent(event);
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// A zero horizontal move returns early, which also keeps the angle test below
					// from dividing by zero.
					float deltaX = event.getRawX() - touchDownX;
					if (deltaX == 0.0F)
						return super.onInterceptTouchEvent(event);

					// a long enough, mostly horizontal move switches to the neighbouring page
					if ((Math.abs(deltaX) >= this.swipeThreshold) && (Math.abs(Math.atan((event.getRawY() - this.touchDownY) / deltaX)) <= 0.45F)) {

						// A finger moving right gives next=true. Example: down at (100,300) and a
						// move to (180,330) gives deltaX 80 and atan(30/80) of about 0.36, which
						// is within 0.45, so with a threshold of 80 px or less the next page
						// shows. result stays true, so this event is intercepted.
						switchPage(event.getRawX() > touchDownX);
					} else {
						result = super.onInterceptTouchEvent(event);
					}
				} else {
					result = super.onInterceptTouchEvent(event);

				}
			} else {
				result = super.onInterceptTouchEvent(event);
			}
		}
		return result;
	}
	

}
