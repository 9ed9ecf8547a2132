/*
 * Base ServiceState that runs Tasks through TaskRunner objects. At most 3 runners sit in
 * activeTasks and the rest wait in pendingTasks. Tasks are matched by getId, so submitting an id
 * that is already active or pending does nothing. runningCount counts submitted tasks, including
 * queued ones, and is lowered only through decrementRunning; that method is package-private, so
 * code elsewhere in this package can also call it. Cancel and pause signal an active runner, which
 * stays in activeTasks, while a queued runner is removed outright. Subclasses report start and
 * progress through onTaskStart and onTaskProgress.
 */
package com.dorvevo.marketmob;

import com.dorvevo.marketmob.task.Task;
import com.dorvevo.marketmob.core.TaskListener;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * 负责组织和执行任务，最多同时运行3个，其余任务排队等待
 */
public abstract class TaskScheduler implements ServiceState, TaskListener {
	protected AMApplication app;
	Exception lastException;
	/**
	 * Changed only in synchronized methods, and decrementRunning keeps it at 0 or above: 5
	 * distinct submissions give 3 active, 2 pending and a count of 5.
	 */
	private int runningCount = 0;
	List activeTasks = new Vector();
	List pendingTasks = new Vector();

	public TaskScheduler(AMApplication app) {
		this.app = app;
	}

	private synchronized void incrementRunning() {
		runningCount += 1;
	}

	final synchronized void decrementRunning() {
		if (runningCount > 0) {
			runningCount -= 1;
		}
	}

	private boolean containsTask(Task task) {
		for (Iterator it = activeTasks.iterator(); it.hasNext();) {
			// Linear scan of both lists by id, so the check costs one pass over all active and
			// pending runners.
			if (((TaskRunner) it.next()).getTask().getId() == task.getId()) {
				return true;
			}
		}

		for (Iterator it = pendingTasks.iterator(); it.hasNext();) {
			TaskRunner runner = (TaskRunner) it.next();
			if (runner.getTask().getId() == task.getId()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 当检测到任务运行开始时，需要通知界面或数据端发生了什么事
	 * 
	 * @param task
	 */
	public abstract void onTaskStart(Task task);

	/**
	 * 该方法用来提交一个异步任务
	 * 
	 * @param task
	 *            要执行的任务
	 */
	protected void submitTask(Task task) {
		// 只有在任务列表中没有该任务
		if (!containsTask(task)) {
			try {
				// onTaskStart fires on submission, even when the task only joins the pending
				// queue; exceptions anywhere in this block are logged.
				onTaskStart(task);
				incrementRunning();
				TaskRunner runner = new TaskRunner(this, task);
				// With 3 runners active, a fourth distinct task is queued and does not execute
				// yet.
				if (activeTasks.size() < 3) { // 最多同时运行3个
					activeTasks.add(runner);
					runner.execute();
				} else {
					pendingTasks.add(runner);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 取消一个任务的执行
	 * 
	 * @param task
	 */
	protected void cancelTask(Task task) {
		// An active runner is told to cancel and stays in activeTasks; a queued runner is removed
		// and the count lowered; an unknown id changes nothing.
		TaskRunner queuedRunner = null;
		boolean actived = false;
		for (Iterator it = activeTasks.iterator(); it.hasNext();) {
			TaskRunner runner = (TaskRunner) it.next();
			if (runner.getTask().getId() == task.getId()) {
				// 通过此方法取消执行
				actived = true;
				runner.cancel();
				break;
			}
		}

		if (!actived) {
			for (Iterator it = pendingTasks.iterator(); it.hasNext();) {
				TaskRunner runner = (TaskRunner) it.next();
				if (runner.getTask().getId() == task.getId()) {
					queuedRunner = runner;
					break;
				}
			}
		}

		if (queuedRunner != null) {
			pendingTasks.remove(queuedRunner);
			// 减少运行计数
			decrementRunning();
		}
	}

	/**
	 * 暂停任务的运行
	 * 
	 * @param task
	 */
	protected void pauseTask(Task task) {
		// Works like cancelTask: a paused queued task is dropped from the queue, so containsTask
		// no longer finds it and it can be submitted again.
		TaskRunner queuedRunner = null;
		boolean actived = false;
		for (Iterator it = activeTasks.iterator(); it.hasNext();) {
			TaskRunner runner = (TaskRunner) it.next();
			if (runner.getTask().getId() == task.getId()) {
				// 通过此方法暂停执行
				actived = true;
				runner.pause();
				break;
			}
		}

		if (!actived) {
			for (Iterator it = pendingTasks.iterator(); it.hasNext();) {
				TaskRunner runner = (TaskRunner) it.next();
				if (runner.getTask().getId() == task.getId()) {
					queuedRunner = runner;
					break;
				}
			}
		}

		if (queuedRunner != null) {
			pendingTasks.remove(queuedRunner);
			// 减少运行计数
			decrementRunning();
		}
	}

	public abstract void onTaskProgress(int progress, Task task);
}
