package com.dorvevo.markettv.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dorvevo.marketmob.task.LoadListener;
import com.dorvevo.marketmob.task.model.LoadTask;
import com.dorvevo.marketmob.task.request.Request;
import com.dorvevo.marketmob.service.ServiceException;

import java.util.ArrayList;

/**
 * Horizontal strip of adapter drawables, one per item, kept in items as RangeInfo entries in
 * adapter order, with a dot row marking selectedIndex.
 */
public class ScreenGalery extends View implements GestureDetector.OnGestureListener, LoadListener {

	private static int sideCount = 3;
	private int spacing;
	private int offset;
	private int itemWidth;
	private int itemHeight;
	ArrayList items;
	int selectedIndex;
	boolean scrolling;

	private ScreenScroller parentLock;
	private GalleryAdapter adapter;
	private Drawable dotNormal;
	private Drawable dotSelected;
	private Drawable defaultDrawable;
	private boolean showDots;
	private int flingDirection;
	private boolean snapPending;

	public ScreenGalery(Context context, AttributeSet attrs) {
		super(context, attrs);
		items = new ArrayList();
		itemWidth = itemHeight = -1;
		parentLock = new ScreenScroller(this);
	}

	/**
	 * Returns the index of the first item whose box holds the touch point, or -1 when none does;
	 * the loop runs in adapter order.
	 */
	private int hitTest(MotionEvent motionevent) {
		int i = Math.round(motionevent.getX());
		int j = Math.round(motionevent.getY());
		for (int k = 0; k < items.size(); k++) {
			RangeInfo rangeInfo = (RangeInfo) items.get(k);
			if (new Rect((int)rangeInfo.posX, (int)rangeInfo.posY,
					(int)rangeInfo.posX + (int)rangeInfo.width, (int)rangeInfo.posY
							+ (int) rangeInfo.height).contains(i, j)) {
				return k;
			}
		}

		return -1;
	}

	/**
	 * Scrolls so item i lands on offset. Returns early on an empty list or an index outside items.
	 */
	void selectItem(int i) {
		if (items.size() == 0) {
			return;
		}
		selectedIndex = i;
		RangeInfo rangeInfo = null;
		int k = 0;
		do {
			if (k >= items.size()) {
				break;
			}
			if (k == i) {
				rangeInfo = (RangeInfo) items.get(k);
				break;
			}
			k++;
		} while (true);
		if (rangeInfo == null) {
			return;
		}
		// A distance of zero means the item is already aligned, so only the pending snap is
		// cleared.
		int j = Math.round(rangeInfo.posX - (float) offset);
		if (j != 0) {
			scrollBy(-j);
			return;
		} else {
			snapPending = false;
			return;
		}
	}

	/**
	 * Rebuilds items for a view of i by j pixels around selectedIndex. Each item sits (spacing +
	 * itemWidth) times its distance from the selection away from offset; with offset 0, spacing 10
	 * and width 100, item selectedIndex - 2 sits at -220.
	 */
	private void layoutItems(int i, int j) {
		items.clear();
		int k = adapter.getCount();
		// With no adapter items the list stays empty and the view only redraws.
		if (k == 0) {
			invalidate();
			return;
		}
		// 未指定尺寸时使用视图尺寸
		itemWidth = itemWidth == -1 ? i : itemWidth;
		itemHeight = itemHeight == -1 ? j : itemHeight;
		// Items wholly left of 0 or right of this width get no drawable, so only visible ones are
		// fetched.
		int j1 = getWidth();
		for (int k1 = 0; k1 < selectedIndex; k1++) {
			RangeInfo rangeInfo1 = new RangeInfo(this);
			rangeInfo1.width = itemWidth;
			rangeInfo1.height = itemHeight;
			rangeInfo1.posX = offset + -(spacing * (selectedIndex - k1) + rangeInfo1.width
					* (selectedIndex - k1));
			rangeInfo1.posY = 0;
			if (rangeInfo1.posX + (float) rangeInfo1.width < 0
					|| rangeInfo1.posX > j1) {
				rangeInfo1.needDraw = false;
				rangeInfo1.drawable = null;
			} else {
				rangeInfo1.needDraw = true;
				rangeInfo1.drawable = adapter.getDrawable(k1);
			}
			items.add(rangeInfo1);
		}

		RangeInfo rangeInfo = new RangeInfo(this);
		rangeInfo.width = itemWidth;
		rangeInfo.height = itemHeight;
		rangeInfo.posX = offset;
		rangeInfo.posY = 0;
		rangeInfo.needDraw = true;
		rangeInfo.drawable = adapter.getDrawable(selectedIndex);
		items.add(rangeInfo);
		for (int l1 = selectedIndex + 1; l1 < k; l1++) {
			RangeInfo rangeInfo2 = new RangeInfo(this);
			rangeInfo2.width = itemWidth;
			rangeInfo2.height = itemHeight;
			rangeInfo2.posX = offset + spacing * (l1 - selectedIndex) + rangeInfo2.width
					* (l1 - selectedIndex);
			rangeInfo2.posY = 0;
			if (rangeInfo2.posX + (float) rangeInfo2.width < 0
					|| rangeInfo2.posX > j1) {
				rangeInfo2.needDraw = false;
				rangeInfo2.drawable = null;
			} else {
				rangeInfo2.needDraw = true;
				rangeInfo2.drawable = adapter.getDrawable(l1);
			}
			items.add(rangeInfo2);
		}

		invalidate();
	}

	/**
	 * Fetches drawables again for visible items only, for example after an image load finishes.
	 */
	public void refreshItems() {
		for (int i = 0; i < items.size(); i++) {
			RangeInfo rangeInfo = (RangeInfo) items.get(i);
			if (rangeInfo.needDraw) {
				rangeInfo.drawable = adapter.getDrawable(i);
				continue;
			} else {
				rangeInfo.drawable = null;
			}
		}

		invalidate();
	}

	/**
	 * Moves every item by posX pixels, marks the item nearest offset as selected, and drops
	 * drawables that scrolled out of view.
	 */
	public void scrollBy(double posX) {
		if (Math.abs(posX) == 0.0 || items.size() == 0) {
			return;
		}
		int i = getWidth();
		// Starts at Integer.MAX_VALUE so the first item always becomes the nearest candidate.
		int j = 0x7fffffff;
		int selectedIndex_old = selectedIndex;
		int k = 0;
		do {
			if (k >= items.size()) {
				break;
			}
			
			RangeInfo rangeInfo = (RangeInfo) items.get(k);
			rangeInfo.posX = (float) (rangeInfo.posX + posX);
			int l = (int) Math.abs((float) offset - rangeInfo.posX);
			if (j > l) {
				j = l;
				selectedIndex = k;
			}
			if (rangeInfo.posX + (float) rangeInfo.width < 0
					|| rangeInfo.posX > i) {
				rangeInfo.needDraw = false;
				rangeInfo.drawable = null;
			} else {
				rangeInfo.needDraw = true;
				rangeInfo.drawable = adapter.getDrawable(k);
			}
			k++;
		} while (true);
		// The snap flag is set only when the nearest item changed.
		if (!snapPending && selectedIndex_old != selectedIndex) {
			snapPending = true;
		}
		invalidate();
	}

	@Override
	public void onTaskFinished(Request request, ServiceException serviceexception,
		Object obj) {
		// Only successful LoadTask results trigger a redraw; other requests and nonzero result
		// codes are ignored.
		if (request instanceof LoadTask
				&& request.getResultCode() == 0)
			refreshItems();
	}

	@Override
	public boolean onDown(MotionEvent motionevent) {
		// A touch stops the parent scroller so the gesture goes to this view.
		parentLock.stopScroll(false);
		return true;
	}

	@Override
	public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1,
			float f, float f1) {
		// A negative velocity means a leftward fling, which moves to the next item; the bounds
		// checks keep the direction 0 at either end.
		if (f < 0.0F && selectedIndex < items.size() - 1)
			flingDirection = 1;
		else if (f > 0.0F && selectedIndex > 0)
			flingDirection = -1;
		else
			flingDirection = 0;
		return true;
	}

	@Override
	public void onLongPress(MotionEvent motionevent) {

	}

	@Override
	public boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1,
			float f, float f1) {
		// The detector reports the distance scrolled, so it is negated to move content with the
		// finger.
		scrollBy(-f);
		if (-f < 0.0F && selectedIndex < items.size() - 1)
			flingDirection = 1;
		else if (-f > 0.0F && selectedIndex > 0)
			flingDirection = -1;
		else
			flingDirection = 0;
		return true;
	}

	@Override
	public void onShowPress(MotionEvent motionevent) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent motionevent) {
		int i = hitTest(motionevent);
		if (i != -1 && adapter != null) {
			adapter.setPosition(i);
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Without items there is nothing to draw, not even dots.
		if (items.size() == 0)
			return;
		for (int i = 0; i < items.size(); i++) {
			RangeInfo rangeInfo = (RangeInfo) items.get(i);
			Drawable drawable = rangeInfo.drawable;
			// A missing or recycled bitmap falls back to defaultDrawable, so drawing a recycled
			// bitmap is avoided.
			if (drawable == null) {
				drawable = defaultDrawable;
			} else if ((drawable instanceof BitmapDrawable)
					&& (((BitmapDrawable) drawable).getBitmap() == null || ((BitmapDrawable) drawable)
							.getBitmap().isRecycled())) {
				drawable = defaultDrawable;
			}
			canvas.save();
			float f = rangeInfo.width;
			float f1 = rangeInfo.height;
			int j = drawable.getIntrinsicWidth();
			int k = drawable.getIntrinsicHeight();
			// Wider-than-tall images are rotated 90 degrees about the item centre, with bounds
			// shifted by half the width/height difference so they fill the box after rotation;
			// other images are drawn upright in the item's box.
			if (j > k) {
				float f2 = f1 - f;
				canvas.translate(rangeInfo.posX, 0.0F);
				canvas.rotate(90F, f / 2.0F, f1 / 2.0F);
				drawable.setBounds((int) ((float) (rangeInfo.posY) - f2 / 2.0F), (int) (f2 / 2.0F),
								(int) ((float) (rangeInfo.posY) + f1 - f2 / 2.0F), (int) (f + f2 / 2.0F));
			} else {
				int l = (int) rangeInfo.posX;
				int i1 = (int) rangeInfo.posY;
				int j1 = (int) rangeInfo.posX + (int) rangeInfo.width;
				int k1 = (int) rangeInfo.posY;
				drawable.setBounds(l, i1, j1, k1 + (int) rangeInfo.height);
			}
			drawable.draw(canvas);
			// Restores the canvas so the next item's transforms do not add up.
			canvas.restore();
		}

		if (showDots) {
			int j2 = dotNormal.getIntrinsicWidth();
			int k2 = dotNormal.getIntrinsicHeight();
			// Centres the dot row: with 3 dots 10 wide, spacing 5 and width 200, the row starts at
			// 100 - 20 = 80.
			int l2 = getWidth() / 2 - (items.size() * j2 + spacing
					* (items.size() - 1)) / 2;
			for (int i3 = 0; i3 < items.size(); i3++) {
				int j3 = l2 + i3 * spacing + i3 * j2;
				if (i3 == selectedIndex) {
					dotSelected.setBounds(j3, getHeight() - k2, j3 + j2,getHeight());
					dotSelected.draw(canvas);
				} else {
					dotNormal.setBounds(j3, getHeight() - k2, j3 + j2,getHeight());
					dotNormal.draw(canvas);
				}
			}

		}
	}

	@Override
	protected void onSizeChanged(int i, int j, int k, int l) {
		super.onSizeChanged(i, j, k, l);
		// Layout depends on the view size, so items are rebuilt on every size change.
		layoutItems(i, j);
	}
}
