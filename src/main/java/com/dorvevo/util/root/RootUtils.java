package com.dorvevo.util.root;

import java.io.File;

/**
 * Tells whether the device is rooted: an su binary exists in one of the usual places.
 */
public class RootUtils {

	private static final String[] SU_PATHS = { "/system/bin/su", "/system/xbin/su", "/sbin/su",
			"/system/sbin/su", "/vendor/bin/su" };

	/**
	 * Returns true on the first path found. exists only checks that the file is there, not that it
	 * runs.
	 */
	public static boolean isRooted() {
		for (String path : SU_PATHS) {
			if (new File(path).exists())
				return true;
		}
		return false;
	}
}
