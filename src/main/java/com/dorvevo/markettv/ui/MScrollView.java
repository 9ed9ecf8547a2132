package com.dorvevo.markettv.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class MScrollView extends ScrollView {
	private float downX;
	private float downY;
	private View touchTarget;

	public MScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private Rect getViewBounds(View v) {
		Rect result = new Rect();
		int[] location = new int[2];
		v.getLocationInWindow(location);
		result.left = location[0];
		result.top = location[1];
		result.right = result.left + v.getWidth();
		result.bottom = result.top + v.getHeight();
		return result;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		Rect rect = null;
		if(touchTarget!=null){
			rect = getViewBounds(touchTarget);
		}
		// Only gestures that begin inside touchTarget's on-screen bounds are checked; anything
		// outside scrolls normally.
		if (rect != null && rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				downX = ev.getRawX();
				downY = ev.getRawY();
			} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				// The arc tangent of the ratio, scaled by 180/3.14, is the drag's angle in degrees;
				// below 85 the move is left to the child. When there is no horizontal movement the
				// ratio is infinite, which gives 90.
				double angle = Math.atan(Math.abs(ev.getRawY() - downY) / Math.abs(ev.getRawX() - downX)) / 3.14 * 180.0;
				if (Math.abs(angle) < 85) {
					return false;
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
}
