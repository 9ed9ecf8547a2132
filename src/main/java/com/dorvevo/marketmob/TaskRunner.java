package com.dorvevo.marketmob;

import com.dorvevo.marketmob.task.Task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs one task of a TaskScheduler on a pool thread. When it ends, it leaves the active list and
 * the first queued runner takes its place. Cancel and pause stop the run by interrupting it.
 */
public class TaskRunner implements Runnable {
	/**
	 * A shared unbounded pool: each runner gets its own thread and idle threads are reused.
	 */
	private static final ExecutorService POOL = Executors.newCachedThreadPool();
	private final TaskScheduler scheduler;
	private final Task task;
	private Thread thread;
	private volatile boolean stopped;

	public TaskRunner(TaskScheduler scheduler, Task task) {
		this.scheduler = scheduler;
		this.task = task;
	}

	public Task getTask() {
		return task;
	}

	public void execute() {
		POOL.execute(this);
	}

	public synchronized void cancel() {
		stopped = true;
		if (thread != null) {
			thread.interrupt();
		}
	}

	/**
	 * Pause is the same as cancel: the run is interrupted, not suspended.
	 */
	public void pause() {
		cancel();
	}

	public void run() {
		synchronized (this) {
			thread = Thread.currentThread();
		}
		try {
			// A runner cancelled before its thread began skips the task but still frees its slot
			// below.
			if (!stopped) {
				task.run();
			}
		} catch (Exception e) {
			scheduler.lastException = e;
		} finally {
			synchronized (this) {
				thread = null;
				// Clears an interrupt left by cancel, so the pooled thread is reused without it.
				Thread.interrupted();
			}
			TaskRunner next = null;
			synchronized (scheduler) {
				// Done under the scheduler lock so two finishing runners never take the same
				// queued runner.
				scheduler.activeTasks.remove(this);
				scheduler.decrementRunning();
				if (!scheduler.pendingTasks.isEmpty()) {
					next = (TaskRunner) scheduler.pendingTasks.remove(0);
					scheduler.activeTasks.add(next);
				}
			}
			if (next != null) {
				// Started outside the lock.
				next.execute();
			}
		}
	}
}
