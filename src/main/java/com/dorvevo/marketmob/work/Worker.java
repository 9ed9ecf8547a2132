package com.dorvevo.marketmob.work;

import com.dorvevo.marketmob.AMApplication;

/**
 * One of the application's two main executors (created by createNetworkWorker/createCacheWorker).
 */
public abstract class Worker {
	protected final AMApplication application;

	/**
	 * The constructor is protected, so only subclasses can create a Worker.
	 */
	protected Worker(AMApplication application) {
		this.application = application;
	}
}
