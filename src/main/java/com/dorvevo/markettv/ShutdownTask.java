/*
 * Shutdown ApplicationTask for MarketApplication whose execute step performs no work.
 */
package com.dorvevo.markettv;

import com.dorvevo.marketmob.task.ApplicationTask;

public class ShutdownTask extends ApplicationTask {
	public ShutdownTask(MarketApplication context) {
		super(context);
	}

	@Override
	protected void execute() {
	}
}
