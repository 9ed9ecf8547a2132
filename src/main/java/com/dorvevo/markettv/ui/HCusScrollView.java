/*
 * Horizontal scroll view that tells an optional listener when scrolling starts and when it stops,
 * tracking the phase in a flag.
 */
package com.dorvevo.markettv.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class HCusScrollView extends HorizontalScrollView {
	private boolean scrolling;
	private ScrollListener listener;

	public HCusScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollListener(ScrollListener listener) {
		this.listener = listener;
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// A step of at most one pixel while scrolling counts as a stop; any change while idle,
		// even one pixel, counts as a start.
		if (Math.abs(l - oldl) <= 1 && scrolling) {
			if (listener != null) {
				listener.onScrollStopped();
			}
			scrolling = false;
		} else if (!scrolling) {
			if (listener != null) {
				listener.onScrollStarted();
			}
			scrolling = true;
		}
	}
}
