package com.dorvevo.marketmob.task;

import com.dorvevo.marketmob.core.model.app.LocalAppInfo;
import com.dorvevo.marketmob.core.model.app.SwInfo;
import com.dorvevo.marketmob.task.model.TaskBatch;
import com.dorvevo.marketmob.task.request.Request;

/**
 * The application's reporter and executor of requests (the market's service manager implements
 * it). Results reach the listener, or the request's own listeners, through onTaskFinished.
 */
public interface Statistics {
	/** Reports the software info under the given type ("sw_info"). */
	void record(LoadListener listener, SwInfo info, String type, boolean force, boolean async);

	/** Reports the installed apps; mode 0 = full check, 1 = incremental. */
	void recordLocalApps(LoadListener listener, LocalAppInfo info, int mode);

	/** Runs a request; its registered listeners are told when it ends. */
	void submit(Request request);

	/** Runs every image load of the batch; the listener hears of each one. */
	void submit(LoadListener listener, TaskBatch batch, Object extra);
}
