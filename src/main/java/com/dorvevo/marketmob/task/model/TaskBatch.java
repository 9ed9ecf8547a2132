package com.dorvevo.marketmob.task.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Image loads submitted together; each task reports to the listener on its own.
 */
public class TaskBatch {
	private final List<LoadTask> tasks = new ArrayList<LoadTask>();

	public void addTask(LoadTask task) {
		tasks.add(task);
	}

	public List<LoadTask> getTasks() {
		// This is the live list, not a copy.
		return tasks;
	}
}
