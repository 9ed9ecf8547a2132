/*
 * Callback pair that VCusScrollView fires when vertical scrolling starts and stops.
 */
package com.dorvevo.markettv.ui;

public abstract interface ScrollListener {
	public abstract void onScrollStopped();
	
	public abstract void onScrollStarted();
}
