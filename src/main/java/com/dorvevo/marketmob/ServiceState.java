package com.dorvevo.marketmob;

import android.content.Intent;

/**
 * A state of MobStateService: built from the state config, gets every service intent.
 */
public interface ServiceState {

	/**
	 * startId is the service start id that came with this intent.
	 */
	void handleIntent(Intent intent, int startId);

	void release();
}
