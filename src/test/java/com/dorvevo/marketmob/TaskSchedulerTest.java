/*
 * Checks that TaskScheduler runs at most three tasks at once and queues the rest. Each task adds
 * itself to running, records the highest count in most, and blocks on the release latch until the
 * test lets all of them finish.
 */
package com.dorvevo.marketmob;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dorvevo.marketmob.task.Task;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskSchedulerTest {

	@Test
	public void atMostThreeTasksRunAndTheRestWaitInTheQueue() throws Exception {
		final CountDownLatch release = new CountDownLatch(1);
		final CountDownLatch started = new CountDownLatch(3), done = new CountDownLatch(5);
		final AtomicInteger running = new AtomicInteger(), most = new AtomicInteger();
		TaskScheduler scheduler = new TaskScheduler((AMApplication) RuntimeEnvironment.getApplication()) {
			public void onTaskStart(Task task) {
			}

			public void onTaskProgress(int progress, Task task) {
			}

			public void handleIntent(Intent intent, int startId) {
			}

			public void release() {
			}
		};
		for (int i = 0; i < 6; i++) {
			// i % 5 gives the ids 0, 1, 2, 3, 4, 0, so six submissions make five distinct tasks,
			// which is why done counts down from 5.
			final int id = i % 5; // the sixth has the first one's id and is not taken
			scheduler.submitTask(new Task() {
				public int getId() {
					return id;
				}

				public void run() {
					most.accumulateAndGet(running.incrementAndGet(), Math::max);
					started.countDown();
					try {
						release.await(5, TimeUnit.SECONDS);
					} catch (InterruptedException e) {
					}
					running.decrementAndGet();
					done.countDown();
				}
			});
		}
		started.await(5, TimeUnit.SECONDS);
		assertEquals(3, running.get());
		// With three tasks blocked on release, three are active and the other two distinct tasks
		// wait in pendingTasks.
		assertEquals(3, scheduler.activeTasks.size());
		assertEquals(2, scheduler.pendingTasks.size());

		release.countDown();
		done.await(5, TimeUnit.SECONDS);
		assertEquals(0, done.getCount());
		// After release all five finish, and the highest number running at once never went above
		// three.
		assertEquals(3, most.get());
	}
}
