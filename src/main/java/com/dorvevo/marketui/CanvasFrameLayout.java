/*
 * Draws the child views and then calls the subclass's paint(Canvas) over them, so custom drawing
 * lands on top of the children. Subclasses supply paint and can read the bounds stored by
 * setBounds.
 */
package com.dorvevo.marketui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Painter layout.
 * 
 */
public abstract class CanvasFrameLayout extends FrameLayout implements Painter {

	/**
	 * These bounds are stored by setBounds and are all 0 until it is called; this class never
	 * reads them itself, so only a subclass's paint gives them meaning.
	 */
	protected int bottom;
	protected int left;
	protected int right;
	protected int top;

	/**
	 * Constructor.
	 * 
	 * @param context
	 */
	public CanvasFrameLayout(Context context) {
		super(context);
		left = 0;
		top = 0;
		right = 0;
		bottom = 0;
		setWillNotDraw(false);
	}

	public CanvasFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		left = 0;
		top = 0;
		right = 0;
		bottom = 0;
		setWillNotDraw(false);
	}

	/**
	 * set frame bound.
	 * 
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public void setBounds(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first, so anything paint draws appears over them.
		super.dispatchDraw(canvas);
		paint(canvas);
	}

}
