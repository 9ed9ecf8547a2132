package com.dorvevo.marketmob.core;

import com.dorvevo.marketmob.task.Task;

/**
 * Told when a scheduled task starts and how far it has got.
 */
public interface TaskListener {
	void onTaskStart(Task task);

	/**
	 * Progress comes first here, unlike onTaskStart.
	 */
	void onTaskProgress(int progress, Task task);
}
