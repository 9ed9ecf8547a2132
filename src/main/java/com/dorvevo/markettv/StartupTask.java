/*
 * Startup ApplicationTask for MarketApplication whose execute step performs no work.
 */
package com.dorvevo.markettv;

import com.dorvevo.marketmob.task.ApplicationTask;

public class StartupTask extends ApplicationTask {
	public StartupTask(MarketApplication context) {
		super(context);
	}

	@Override
	protected void execute() {
	}
}
