package com.dorvevo.marketapp.task.request;

import com.dorvevo.marketmob.task.request.ListRequest;

/**
 * The software update check. Its list in the data store holds the updatable apps (state 8).
 */
public class UpdateCheckRequest extends ListRequest {
	/**
	 * Apply marks the check finished after its first page in any case.
	 */
	public void setForce(boolean force) {
		this.force = force;
	}
}
