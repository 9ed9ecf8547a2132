/*
 * A ScrollView that reports scroll start and stop to a ScrollListener, judging by how far each
 * scroll step moved.
 */
package com.dorvevo.markettv.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 自定义VScrollView，用户监听滚动
 * 
 *
 */
public class VCusScrollView extends ScrollView {

	private ScrollListener scrollListener;
	private boolean scrolling;

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Any step while idle reports a start; while scrolling, only a step of at most one pixel
		// reports a stop, so each transition fires once.
		if (Math.abs(t - oldt) <= 1 && scrolling) {
			if (scrollListener != null)
				scrollListener.onScrollStopped();
			scrolling = false;
		} else if (!scrolling) {
			if (scrollListener != null)
				scrollListener.onScrollStarted();
			scrolling = true;
		}
	}

	public VCusScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

}
