package com.dorvevo.marketmob.task;

import com.dorvevo.marketmob.AMApplication;

/**
 * A start-up or shutdown hook of the application.
 */
public abstract class ApplicationTask {
	protected final AMApplication application;

	public ApplicationTask(AMApplication application) {
		this.application = application;
	}

	/**
	 * Each task works on the application given at construction.
	 */
	protected abstract void execute();
}
