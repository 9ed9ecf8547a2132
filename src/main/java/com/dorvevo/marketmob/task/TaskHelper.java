package com.dorvevo.marketmob.task;

import com.dorvevo.marketmob.task.request.Request;

/**
 * Joins a listener to a request that is already running and re-reports its state to it.
 */
public class TaskHelper {
	public static void onRequestLoading(LoadListener listener, Request request) {
		request.addListener(listener);
		// e and result are null, so the listener reads the request's state itself.
		listener.onTaskFinished(request, null, null);
	}
}
