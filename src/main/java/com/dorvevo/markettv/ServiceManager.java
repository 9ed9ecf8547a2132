package com.dorvevo.markettv;

import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dorvevo.marketmob.core.model.app.LocalAppInfo;
import com.dorvevo.marketmob.core.model.app.SwInfo;
import com.dorvevo.marketmob.model.AppInfo;
import com.dorvevo.marketmob.model.BusStatInfo;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketmob.service.http.MarketServiceWrapper;
import com.dorvevo.marketmob.task.LoadListener;
import com.dorvevo.marketmob.task.Statistics;
import com.dorvevo.marketmob.task.model.LoadTask;
import com.dorvevo.marketmob.task.model.TaskBatch;
import com.dorvevo.marketmob.task.request.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The market's executor and reporter. Image loads run on a pool thread and end with the task's
 * finish on the main thread; other requests are run by their module's sync client and are only
 * tracked here. The start-up reports go out through the local service as app lists (qt=2000), of
 * scene 0 (full), 1 (incremental) or 2 (the market's own software).
 */
public class ServiceManager implements Statistics, LoadScheduler {
	/**
	 * Shared by every instance because isRequestRunning is static. It is copy-on-write, so the
	 * loop there can remove entries while it iterates.
	 */
	private static final List<Request> RUNNING = new CopyOnWriteArrayList<Request>();
	private final MarketApplication application;
	private final MarketServiceWrapper localService;
	/**
	 * The image loads and the reports share three threads; further jobs wait in the executor's
	 * queue.
	 */
	private final ExecutorService pool = Executors.newFixedThreadPool(3);
	/**
	 * Posts each task's finish back to the main thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BusStatInfo> failures = new CopyOnWriteArrayList<BusStatInfo>();

	public ServiceManager(MarketApplication application, MarketServiceWrapper localService) {
		this.application = application;
		this.localService = localService;
	}

	/** The request, or a tracked one for the same data, is still running. */
	public static boolean isRequestRunning(Request request) {
		if (request.isRunning()) {
			return true;
		}
		// Stale entries are dropped during the scan. A match counts only while that tracked
		// request is still running.
		for (Request r : RUNNING) {
			if (!r.isRunning()) {
				RUNNING.remove(r);
			} else if (r.matches(request)) {
				return true;
			}
		}
		return false;
	}

	public void schedule(LoadListener listener, LoadTask task, Object extra) {
		task.addListener(listener);
		task.prepare();
		pool.execute(new Load(task));
	}

	public void submit(LoadListener listener, TaskBatch batch, Object extra) {
		for (LoadTask task : batch.getTasks()) {
			schedule(listener, task, extra);
		}
	}

	public void submit(Request request) {
		if (request instanceof LoadTask) {
			schedule(null, (LoadTask) request, null);
		} else if (!request.isRunning()) {
			// A request not yet started (the search field's hints) is run by the market module.
			application.getAppModule().getSyncManager().execute(null, request);
		} else if (!RUNNING.contains(request)) {
			// This request was already started elsewhere, so it is only tracked, once, for
			// isRequestRunning to match later.
			RUNNING.add(request);
		}
	}

	/**
	 * Reports this one package and its version as scene 2.
	 */
	public void record(LoadListener listener, SwInfo info, String type, boolean force, boolean async) {
		AppInfo app = new AppInfo();
		app.setPackageName(info.getPackageName());
		app.setVersionCode(info.getVersionCode());
		List<AppInfo> apps = new ArrayList<AppInfo>();
		apps.add(app);
		report(apps, 2, async);
	}

	/**
	 * Only packages the package helper calls selectable are reported. An empty list is still
	 * submitted.
	 */
	public void recordLocalApps(LoadListener listener, LocalAppInfo info, int mode) {
		List<AppInfo> apps = new ArrayList<AppInfo>();
		for (PackageInfo pi : info.getPackages()) {
			if (application.getPackageHelper().isSelectable(application, pi, false)) {
				AppInfo app = new AppInfo();
				app.setPackageName(pi.packageName);
				app.setVersionCode(pi.versionCode);
				apps.add(app);
			}
		}
		report(apps, mode, true);
	}

	/** A failed download, kept for the next download-failure report. */
	public void recordDownloadFailure(BusStatInfo info) {
		failures.add(info);
	}

	/** The alarms' reports: 12 the simple report, 14 the download failures kept since the last one. */
	public void sendReport(final int what) {
		pool.execute(new Runnable() {
			public void run() {
				try {
					// Every value except 12 takes the failure branch.
					if (what == 12) {
						localService.reportToSimple();
					} else if (!failures.isEmpty()) {
						// Snapshot first so that failures added during the send stay for the next
						// report. If the send throws, nothing is removed and the same batch goes
						// out next time.
						List<BusStatInfo> sent = new ArrayList<BusStatInfo>(failures);
						localService.reportDownloadStats(sent);
						failures.removeAll(sent);
					}
				} catch (Throwable e) {
					Log.w("ServiceManager", "report " + what + " failed: " + e);
				}
			}
		});
	}

	private void report(final List<AppInfo> apps, final int scene, boolean async) {
		Runnable job = new Runnable() {
			public void run() {
				try {
					localService.submitAppList(apps, scene);
				} catch (Throwable e) {
					Log.w("ServiceManager", "report " + scene + " failed: " + e);
				}
			}
		};
		// A synchronous report runs on the caller's thread; failures are only logged either way.
		if (async) {
			pool.execute(job);
		} else {
			job.run();
		}
	}

	/** Loads one image off the UI thread and ends the task on the main thread. */
	private class Load implements Runnable {
		private final LoadTask task;

		Load(LoadTask task) {
			this.task = task;
		}

		public void run() {
			Object result = null;
			ServiceException error = null;
			try {
				result = task.load();
			} catch (Throwable e) {
				// Any throwable becomes a ServiceException with code -1 unless it already was one,
				// so finish always gets a code, 0 on success.
				error = e instanceof ServiceException ? (ServiceException) e : new ServiceException(-1, String.valueOf(e));
			}
			final Object r = result;
			final ServiceException se = error;
			handler.post(new Runnable() {
				public void run() {
					task.finish(se == null ? 0 : se.getCode(), se, r);
				}
			});
		}
	}
}
