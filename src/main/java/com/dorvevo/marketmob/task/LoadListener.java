package com.dorvevo.marketmob.task;

import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketmob.task.request.Request;

/**
 * Told when a request has run (or, for a running one, re-told its state); e is null on success.
 */
public interface LoadListener {
	/**
	 * finish calls this for every registered listener. TaskHelper calls it with null e and null
	 * result.
	 */
	void onTaskFinished(Request request, ServiceException e, Object result);
}
