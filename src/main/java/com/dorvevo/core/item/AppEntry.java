package com.dorvevo.core.item;

/**
 * An entry of an installed-package change list; AppItems are among them.
 */
public interface AppEntry {

	/**
	 * Only the package name is required here; an entry carries no version code.
	 */
	String getPackageName();
}
