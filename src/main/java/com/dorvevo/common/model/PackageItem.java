package com.dorvevo.common.model;

/**
 * Something tied to one version of a package, with its state as text.
 */
public interface PackageItem {

	String getStateString();

	String getPackageName();

	/**
	 * Together with the package name, this picks the one version the item is tied to.
	 */
	int getVersionCode();
}
