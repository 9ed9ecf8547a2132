package com.dorvevo.marketui.adapter;

/**
 * An adapter that can redraw its rows, e.g. once the list stops scrolling.
 */
public interface RefreshableAdapter {
	/**
	 * Takes no arguments; the adapter decides which rows to redraw.
	 */
	void refresh();
}
