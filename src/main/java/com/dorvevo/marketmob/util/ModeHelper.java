package com.dorvevo.marketmob.util;

import android.app.Activity;

public class ModeHelper {

	/**
	 * Applies the shown view's mode to the activity's window as its soft input mode (0 leaves it
	 * unspecified).
	 */
	public static void applyMode(Activity activity, int mode) {
		// The mode is passed unchanged as the window's soft input mode flags.
		activity.getWindow().setSoftInputMode(mode);
	}
}
