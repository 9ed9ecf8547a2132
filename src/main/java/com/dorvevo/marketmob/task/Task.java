package com.dorvevo.marketmob.task;

/**
 * Work for TaskScheduler: run on a pool thread by TaskRunner, matched by id.
 */
public interface Task extends Runnable {
	/**
	 * The scheduler matches tasks by id, so live tasks need distinct ids.
	 */
	int getId();
}
