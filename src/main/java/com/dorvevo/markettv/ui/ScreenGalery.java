/*
 * A horizontal image strip drawn directly on a View. layoutItems places one RangeInfo per adapter
 * item side by side around the selected item at offset, and gestures shift the items with
 * scrollBy, which picks as selected the item nearest offset and loads drawables only for items
 * inside the view's width. onDraw paints each item, turning landscape images upright, and
 * optionally a row of dots marking the selection. A tap maps to an item through hitTest and goes
 * to the adapter's setPosition, and a successful LoadTask refreshes the drawables.
 */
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

public class ScreenGalery extends View implements GestureDetector.OnGestureListener, LoadListener {

	private static int sideCount = 3;
	private int spacing;
	/**
	 * X position, in pixels, where the selected item's left edge is placed; scrolling selects the
	 * item closest to it.
	 */
	private int offset;
	private int itemWidth;
	private int itemHeight;
	/**
	 * One RangeInfo per adapter position, in adapter order; refreshItems, scrollBy and the dot row
	 * all treat a list index as the adapter position.
	 */
	ArrayList items;
	int selectedIndex;
	boolean scrolling;

	private ScreenScroller scroller;
	private GalleryAdapter adapter;
	private Drawable dotNormal;
	private Drawable dotSelected;
	private Drawable defaultDrawable;
	private boolean showDots;
	private int flingDirection;
	/**
	 * Set when a scroll moves the selection to another item, and cleared by selectItem when the
	 * chosen item already sits at offset.
	 */
	private boolean snapPending;

	public ScreenGalery(Context context, AttributeSet attrs) {
		super(context, attrs);
		items = new ArrayList();
		// Sizes start unset so the first layoutItems adopts the view's size; after that they keep
		// it, even if the view is resized.
		itemWidth = itemHeight = -1;
		scroller = new ScreenScroller(this);
	}

	private int hitTest(MotionEvent motionevent) {
		int x = Math.round(motionevent.getX());
		int y = Math.round(motionevent.getY());
		for (int index = 0; index < items.size(); index++) {
			RangeInfo rangeInfo = (RangeInfo) items.get(index);
			// Hit rectangles use truncated float positions; the first item containing the point
			// wins, and -1 means none did.
			if (new Rect((int)rangeInfo.posX, (int)rangeInfo.posY,
					(int)rangeInfo.posX + (int)rangeInfo.width, (int)rangeInfo.posY
							+ (int) rangeInfo.height).contains(x, y)) {
				return index;
			}
		}

		return -1;
	}

	/**
	 * Scrolls so item index lands on offset. Returns early on an empty list or an index outside items.
	 */
	void selectItem(int index) {
		if (items.size() == 0) {
			return;
		}
		selectedIndex = index;
		RangeInfo rangeInfo = null;
		int position = 0;
		// This loop is a bounds-checked items.get(index): rangeInfo stays null when index is
		// negative or past the end.
		do {
			if (position >= items.size()) {
				break;
			}
			if (position == index) {
				rangeInfo = (RangeInfo) items.get(position);
				break;
			}
			position++;
		} while (true);
		if (rangeInfo == null) {
			return;
		}
		// Example: an item at posX 330 with offset 0 gives distance 330, and scrollBy(-330) moves
		// every item left until it lands on offset.
		int distance = Math.round(rangeInfo.posX - offset);
		if (distance != 0) {
			scrollBy(-distance);
			return;
		} else {
			snapPending = false;
			return;
		}
	}

	/**
	 * Rebuilds items for a view of width by height pixels around selectedIndex. Each item sits
	 * (spacing + itemWidth) times its distance from the selection away from offset; with offset 0,
	 * spacing 10 and width 100, item selectedIndex - 2 sits at -220.
	 */
	private void layoutItems(int width, int height) {
		// Positions are rebuilt from selectedIndex and offset alone, so any shift made earlier by
		// scrollBy is replaced.
		items.clear();
		int count = adapter.getCount();
		// An empty adapter leaves items empty, and scrollBy, selectItem and onDraw then return at
		// once.
		if (count == 0) {
			invalidate();
			return;
		}
		// 未指定尺寸时使用视图尺寸
		itemWidth = itemWidth == -1 ? width : itemWidth;
		itemHeight = itemHeight == -1 ? height : itemHeight;
		int viewWidth = getWidth();
		for (int i = 0; i < selectedIndex; i++) {
			RangeInfo leftInfo = new RangeInfo(this);
			leftInfo.width = itemWidth;
			leftInfo.height = itemHeight;
			leftInfo.posX = offset + -(spacing * (selectedIndex - i) + leftInfo.width
					* (selectedIndex - i));
			leftInfo.posY = 0;
			// Items lying wholly left of 0 or starting past the right edge get no drawable, so
			// only visible images are requested from the adapter.
			if (leftInfo.posX + leftInfo.width < 0
					|| leftInfo.posX > viewWidth) {
				leftInfo.needDraw = false;
				leftInfo.drawable = null;
			} else {
				leftInfo.needDraw = true;
				leftInfo.drawable = adapter.getDrawable(i);
			}
			items.add(leftInfo);
		}

		RangeInfo rangeInfo = new RangeInfo(this);
		rangeInfo.width = itemWidth;
		rangeInfo.height = itemHeight;
		rangeInfo.posX = offset;
		rangeInfo.posY = 0;
		rangeInfo.needDraw = true;
		// The selected item skips the visibility test and always requests its drawable.
		rangeInfo.drawable = adapter.getDrawable(selectedIndex);
		items.add(rangeInfo);
		for (int i = selectedIndex + 1; i < count; i++) {
			RangeInfo rightInfo = new RangeInfo(this);
			rightInfo.width = itemWidth;
			rightInfo.height = itemHeight;
			rightInfo.posX = offset + spacing * (i - selectedIndex) + rightInfo.width
					* (i - selectedIndex);
			rightInfo.posY = 0;
			if (rightInfo.posX + rightInfo.width < 0
					|| rightInfo.posX > viewWidth) {
				rightInfo.needDraw = false;
				rightInfo.drawable = null;
			} else {
				rightInfo.needDraw = true;
				rightInfo.drawable = adapter.getDrawable(i);
			}
			items.add(rightInfo);
		}

		invalidate();
	}

	public void refreshItems() {
		for (int i = 0; i < items.size(); i++) {
			RangeInfo rangeInfo = (RangeInfo) items.get(i);
			if (rangeInfo.needDraw) {
				// Visible items request their drawable again, picking up images that finished
				// loading since the last layout or scroll.
				rangeInfo.drawable = adapter.getDrawable(i);
				continue;
			} else {
				rangeInfo.drawable = null;
			}
		}

		invalidate();
	}

	public void scrollBy(double posX) {
		if (Math.abs(posX) == 0.0 || items.size() == 0) {
			return;
		}
		int viewWidth = getWidth();
		// Every item moves by posX, and the selection becomes the item whose left edge is nearest
		// offset. With offset 0, items at 0 and 110 and posX -70, they move to -70 and 40, so the
		// distances are 70 and 40 and index 1 becomes selected.
		int minDistance = Integer.MAX_VALUE;
		int oldSelectedIndex = selectedIndex;
		int index = 0;
		do {
			if (index >= items.size()) {
				break;
			}
			
			RangeInfo rangeInfo = (RangeInfo) items.get(index);
			rangeInfo.posX = (float) (rangeInfo.posX + posX);
			// The distance is truncated to int, and the strict comparison keeps the lower index on
			// ties.
			int distance = (int) Math.abs(offset - rangeInfo.posX);
			if (minDistance > distance) {
				minDistance = distance;
				selectedIndex = index;
			}
			if (rangeInfo.posX + rangeInfo.width < 0
					|| rangeInfo.posX > viewWidth) {
				rangeInfo.needDraw = false;
				rangeInfo.drawable = null;
			} else {
				rangeInfo.needDraw = true;
				rangeInfo.drawable = adapter.getDrawable(index);
			}
			index++;
		} while (true);
		// Only a change of selection sets snapPending; it stays set until selectItem finds the
		// chosen item already at offset.
		if (!snapPending && oldSelectedIndex != selectedIndex) {
			snapPending = true;
		}
		invalidate();
	}

	@Override
	public void onTaskFinished(Request request, ServiceException serviceexception,
		Object obj) {
		// Only a LoadTask with result code 0 refreshes the drawables; other requests and failures
		// are ignored.
		if (request instanceof LoadTask
				&& request.getResultCode() == 0)
			refreshItems();
	}

	@Override
	public boolean onDown(MotionEvent motionevent) {
		// A touch-down stops the scroller before any new drag begins.
		scroller.stopScroll(false);
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		// A leftward fling (negative velocity) points to the next item and a rightward one to the
		// previous item; at either end of the list the direction is 0.
		if (velocityX < 0.0F && selectedIndex < items.size() - 1)
			flingDirection = 1;
		else if (velocityX > 0.0F && selectedIndex > 0)
			flingDirection = -1;
		else
			flingDirection = 0;
		return true;
	}

	@Override
	public void onLongPress(MotionEvent motionevent) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		// GestureDetector reports distanceX as the previous position minus the current one, so
		// negating it makes the strip follow the finger. The direction is then chosen as in
		// onFling.
		scrollBy(-distanceX);
		if (-distanceX < 0.0F && selectedIndex < items.size() - 1)
			flingDirection = 1;
		else if (-distanceX > 0.0F && selectedIndex > 0)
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
		int index = hitTest(motionevent);
		if (index != -1 && adapter != null) {
			// A tap on an item hands its position to the adapter; taps in gaps, or with no adapter
			// set, are not consumed.
			adapter.setPosition(index);
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (items.size() == 0)
			return;
		for (int i = 0; i < items.size(); i++) {
			RangeInfo rangeInfo = (RangeInfo) items.get(i);
			Drawable drawable = rangeInfo.drawable;
			// A missing drawable, or a BitmapDrawable whose bitmap is null or recycled, is
			// replaced by defaultDrawable.
			if (drawable == null) {
				drawable = defaultDrawable;
			} else if ((drawable instanceof BitmapDrawable)
					&& (((BitmapDrawable) drawable).getBitmap() == null || ((BitmapDrawable) drawable)
							.getBitmap().isRecycled())) {
				drawable = defaultDrawable;
			}
			// save and restore keep one item's translate and rotate from affecting the next item.
			canvas.save();
			float width = rangeInfo.width;
			float height = rangeInfo.height;
			int drawableWidth = drawable.getIntrinsicWidth();
			int drawableHeight = drawable.getIntrinsicHeight();
			// Wider-than-tall images are rotated 90 degrees about the item centre, with bounds
			// shifted by half the width/height difference so they fill the box after rotation;
			// other images are drawn upright in the item's box.
			if (drawableWidth > drawableHeight) {
				// For a 100x160 item diff is 60, so the bounds run from posY-30 to posY+130 across
				// and from 30 to 130 down. That 160x100 box fills the item after the 90-degree
				// turn about (50, 80).
				float diff = height - width;
				canvas.translate(rangeInfo.posX, 0.0F);
				canvas.rotate(90F, width / 2.0F, height / 2.0F);
				drawable.setBounds((int) (rangeInfo.posY - diff / 2.0F), (int) (diff / 2.0F),
								(int) (rangeInfo.posY + height - diff / 2.0F), (int) (width + diff / 2.0F));
			} else {
				int left = (int) rangeInfo.posX;
				int top = (int) rangeInfo.posY;
				int right = (int) rangeInfo.posX + (int) rangeInfo.width;
				drawable.setBounds(left, top, right, top + (int) rangeInfo.height);
			}
			drawable.draw(canvas);
			canvas.restore();
		}

		if (showDots) {
			int dotWidth = dotNormal.getIntrinsicWidth();
			int dotHeight = dotNormal.getIntrinsicHeight();
			// Centres n dots of width d with n-1 gaps of spacing. Five 10 px dots with spacing 6
			// in a 480 px view start at 240 - (50 + 24) / 2 = 203.
			int dotsLeft = getWidth() / 2 - (items.size() * dotWidth + spacing
					* (items.size() - 1)) / 2;
			for (int dot = 0; dot < items.size(); dot++) {
				int dotLeft = dotsLeft + dot * spacing + dot * dotWidth;
				if (dot == selectedIndex) {
					dotSelected.setBounds(dotLeft, getHeight() - dotHeight, dotLeft + dotWidth,getHeight());
					dotSelected.draw(canvas);
				} else {
					dotNormal.setBounds(dotLeft, getHeight() - dotHeight, dotLeft + dotWidth,getHeight());
					dotNormal.draw(canvas);
				}
			}

		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Each size change rebuilds the layout around selectedIndex at offset.
		layoutItems(w, h);
	}
}
