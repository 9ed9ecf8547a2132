package com.dorvevo.marketui;

import android.graphics.Canvas;

/**
 * Painter interface.
 * 
 */
public interface Painter {

	/**
	 * paint.
	 * 
	 * @param canvas
	 */
	public abstract void paint(Canvas canvas);
}
