package com.dorvevo.markettv;

import com.dorvevo.marketmob.task.LoadListener;
import com.dorvevo.marketmob.task.model.LoadTask;

/**
 * Runs one image load; the listener hears of it through onTaskFinished on the main thread.
 */
public interface LoadScheduler {
	void schedule(LoadListener listener, LoadTask task, Object extra);
}
