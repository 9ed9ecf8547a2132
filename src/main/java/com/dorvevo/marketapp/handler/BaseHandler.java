package com.dorvevo.marketapp.handler;

import com.dorvevo.marketapp.AppModule;
import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.task.LoadListener;
import com.dorvevo.marketmob.task.TaskResult;
import com.dorvevo.marketmob.task.request.Request;

/**
 * Takes the result of a load into the module's state: success, failure, then the finish step,
 * which tells the listener the load is over.
 */
public abstract class BaseHandler {
	protected AMApplication application;
	protected AppModule appModule;
	protected LoadListener loadListener;

	public BaseHandler(AMApplication application, AppModule appModule, LoadListener loadListener) {
		this.application = application;
		this.appModule = appModule;
		this.loadListener = loadListener;
	}

	public abstract void onLoadSuccess(TaskResult response);

	public void onLoadFailed(TaskResult response, Request request) {
		// A failure is reported with neither an error nor a result.
		if (loadListener != null)
			loadListener.onTaskFinished(request, null, null);
	}

	public void onLoadFinished(TaskResult response) {
		// Only a Request param is reported; with any other param the finish tells no one.
		if (loadListener != null && response.getParam() instanceof Request)
			loadListener.onTaskFinished((Request) response.getParam(), null, response.getResult());
	}
}
