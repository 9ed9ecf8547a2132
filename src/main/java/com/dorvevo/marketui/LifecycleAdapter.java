/*
 * Relays lifecycle messages to a MarketActivity and drops each one once the activity is finishing,
 * so a closing screen handles no more messages.
 */
package com.dorvevo.marketui;

import android.os.Message;

import com.dorvevo.marketmob.LifecycleListener;

class LifecycleAdapter extends LifecycleListener {

	final MarketActivity activity;

	public LifecycleAdapter(MarketActivity aActivity) {
		this.activity = aActivity;
	}

	@Override
	public void handleMessage(Message aMessage) {
		if (!this.activity.isFinishing()) {
			this.activity.handleMessage(aMessage);
		}
	}
}
