package com.dorvevo.marketui;

/**
 * Message codes the list widgets post to themselves, and the view ids they look up.
 */
public final class Messages {
	/**
	 * Codes 9001 to 9003; a widget's other messages must not reuse them.
	 */
	public static final int UPDATE_FOOTER = 9001;
	public static final int REFRESH = 9002;
	public static final int LOAD_VISIBLE_IMAGES = 9003;

	/**
	 * Set in the static block, so these cannot label switch cases.
	 */
	public static final int EMPTY_TEXT;
	public static final int EMPTY_IMAGE;
	public static final int LIST_VIEW;
	public static final int PAGE_CONTAINER;

	static {
		EMPTY_TEXT = R.id.mui__empty_text;
		EMPTY_IMAGE = R.id.mui__empty_image;
		LIST_VIEW = R.id.mui__loadable_list_id;
		PAGE_CONTAINER = R.id.mui__page_container;
	}
}
