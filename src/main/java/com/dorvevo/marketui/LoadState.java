/*
 * Load states; BaseListWidget maps Request status 0 to 3 onto OVER, DOING, ERROR and WAIT.
 */
package com.dorvevo.marketui;

public enum LoadState {
	OVER, DOING, WAIT, ERROR;
}
