package com.dorvevo.marketmob.task;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.task.request.Request;

/**
 * Starts a request through the application's executor; the listener hears when it has run.
 */
public class TaskExecutor {
	public static void execute(LoadListener listener, Request request) {
		// The listener is added and the status set to 1 before submitting, so even a quick finish
		// reaches it.
		request.addListener(listener);
		request.prepare();
		AMApplication.getInstance().getStatistics().submit(request);
	}
}
