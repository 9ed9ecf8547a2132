package com.dorvevo.marketui;

/**
 * Dimension ids resolved once in the static initializer.
 */
public final class DimenRes {
	/**
	 * Set in the static block, so these are not constants usable as switch cases.
	 */
	public static final int noteTextSizeRes;
	public static final int noteButtonHeightRes;
	public static final int swipeThresholdRes;

	static {
		noteTextSizeRes = R.dimen.mui__note_text_size;
		noteButtonHeightRes = R.dimen.mui__note_button_height;
		swipeThresholdRes = R.dimen.mui__swipe_threshold;
	}
}
