package com.dorvevo.marketapp.remote;

import android.os.Handler;
import android.os.Looper;

import com.dorvevo.marketapp.AppModule;
import com.dorvevo.marketapp.model.AppIdentity;
import com.dorvevo.marketapp.request.task.AppListTask;
import com.dorvevo.marketapp.request.task.PagedTask;
import com.dorvevo.marketapp.request.task.PeriodicalTask;
import com.dorvevo.marketapp.service.api.SyncService;
import com.dorvevo.marketapp.sync.request.AppCategoryRequest;
import com.dorvevo.marketapp.sync.request.AppSearchRequest;
import com.dorvevo.marketapp.task.app.AppItemTask;
import com.dorvevo.marketapp.task.request.CategoryAppListRequest;
import com.dorvevo.marketapp.task.request.CategoryListRequest;
import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketmob.task.LoadListener;
import com.dorvevo.marketmob.task.request.Request;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the module's requests: each goes through the sync service and HttpApiService on a pool
 * thread, then on the UI thread its answer is stored and the request finishes, which tells its
 * listeners. A list load is given (id, type, pageIndex, pageSize[, extra]).
 */
public class SyncClient {
	/**
	 * Shared by all clients: at most three requests fetch at once, and the rest wait in the queue.
	 */
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
	private final AMApplication application;
	private final SyncService service;
	/**
	 * Answers are posted to the main looper, where DataStore expects all its changes.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public SyncClient(AMApplication application, SyncService service, AppModule appModule) {
		this.application = application;
		this.service = service;
	}

	private void run(LoadListener listener, final Request request, final Object... args) {
		// The listener is added before the request starts, so it cannot miss the finish.
		request.addListener(listener);
		request.prepare();
		// Tracked by the application's executor, which tells whether a request is still running.
		application.getStatistics().submit(request);
		POOL.execute(new Runnable() {
			public void run() {
				Object result = null;
				ServiceException error = null;
				try {
					result = service.fetch(request, args);
				} catch (Throwable e) {
					// Any throwable, even an Error, becomes a ServiceException. One that is not
					// already a ServiceException gets code -1 and its text.
					error = e instanceof ServiceException ? (ServiceException) e : new ServiceException(-1, String.valueOf(e));
				}
				final Object r = result;
				final ServiceException se = error;
				handler.post(new Runnable() {
					public void run() {
						// The answer is stored before finish, so listeners read the new data when
						// they are told.
						service.apply(request, args, r, se);
						// Code 0 marks success. A failure finishes with the exception's own code.
						request.finish(se == null ? 0 : se.getCode(), se, r);
					}
				});
			}
		});
	}

	public void execute(LoadListener listener, Request request, Object... args) {
		run(listener, request, args);
	}

	public void executeRemoval(LoadListener listener, Request request, Object... args) {
		run(listener, request, args);
	}

	public void report(LoadListener listener, Request stats) {
		// The start-up's download records are in the app cache before anything can start a download.
		service.loadDownloadRecords(stats);
		run(listener, stats);
	}

	public void reportUsage(LoadListener listener, Request stats) {
		run(listener, stats);
	}

	public void submitAppById(LoadListener listener, AppItemTask task, long appId) {
		run(listener, task, appId);
	}

	public void submitAppByPackage(LoadListener listener, AppItemTask task, String packageName, int versionCode, String query) {
		run(listener, task, packageName, versionCode, query);
	}

	public void submitAppDetail(LoadListener listener, Request task, long appId) {
		run(listener, task, appId);
	}

	public void submitAppIdentity(LoadListener listener, Request task, AppIdentity identity, AppIdentity old) {
		run(listener, task, identity, old);
	}

	public void loadAppList(LoadListener listener, AppListTask task, long id, int type, int pageIndex, int pageSize) {
		run(listener, task, id, type, pageIndex, pageSize);
	}

	public void loadPaged(LoadListener listener, PagedTask task, int pageIndex, int pageSize) {
		// The fixed id -49 and type 0 fill the first two slots of the list arguments.
		run(listener, task, -49L, 0, pageIndex, pageSize);
	}

	public void loadPeriodical(LoadListener listener, PeriodicalTask task, long id, int type, int pageIndex, int pageSize) {
		run(listener, task, id, type, pageIndex, pageSize);
	}

	public void loadCategoryAppList(LoadListener listener, CategoryAppListRequest request, long categoryId, int sortType,
			int sourceType, int pageSize, int pageIndex, boolean more) {
		// Passed in list order (id, type, pageIndex, pageSize, extra), with sourceType as the
		// extra.
		run(listener, request, categoryId, sortType, pageIndex, pageSize, sourceType);
	}

	public void loadCategoryList(LoadListener listener, CategoryListRequest request) {
		run(listener, request);
	}

	/** pageStart is the index of the page's first item. */
	public void loadCategoryApps(LoadListener listener, AppCategoryRequest request, long categoryId, int type, int pageStart, int pageSize) {
		// Example: pageStart 40 with pageSize 20 gives page 2. A pageSize of 0 throws
		// ArithmeticException.
		run(listener, request, categoryId, type, pageStart / pageSize, pageSize);
	}

	public void searchApps(LoadListener listener, AppSearchRequest request, int searchType, String keyword, int pageStart, int pageSize) {
		// The keyword takes the id slot and the search type takes the type slot.
		run(listener, request, keyword, searchType, pageStart / pageSize, pageSize);
	}

	public void loadHotWords(LoadListener listener, Request request, int pageIndex, int pageSize) {
		run(listener, request, null, 0, pageIndex, pageSize);
	}

	/** The downloads the market holds are the app cache's: the request is answered at once, and the listener hears when it next finishes. */
	public void addListener(LoadListener listener, Request request) {
		request.addListener(listener);
		// No fetch is made. Finishing at once with code 0 and no result tells the listener now.
		request.finish(0, null, null);
	}

	/** Back to the first page; its next load replaces the stored list. */
	public static void resetRequest(Request request) {
		request.reset();
	}
}
