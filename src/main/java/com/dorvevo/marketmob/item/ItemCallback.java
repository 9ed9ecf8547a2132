package com.dorvevo.marketmob.item;

import com.dorvevo.marketmob.bean.BaseApp;

/**
 * Told when an app item is created, so its download state can be set on it.
 */
public interface ItemCallback {

	/**
	 * The item is passed in to be changed in place.
	 */
	void onItemCreated(BaseApp item);
}
