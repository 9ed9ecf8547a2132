package com.dorvevo.marketmob.task.core;

/**
 * Holds the application's load state: 1 while start-up runs, 0 after.
 */
public class LoadReporter {
	/**
	 * The field is volatile, so a state set by the start-up thread is seen by other threads.
	 */
	private volatile int loadState;

	public void setLoadState(int state) {
		loadState = state;
	}

	public int getLoadState() {
		return loadState;
	}
}
