package com.dorvevo.marketmob.task;

import com.dorvevo.marketmob.task.request.Request;

/**
 * Registers a listener for later changes of a request without starting it.
 */
public class TaskListeners {
	public static void register(LoadListener listener, Request request) {
		// A null or already registered listener is ignored.
		request.addListener(listener);
	}
}
