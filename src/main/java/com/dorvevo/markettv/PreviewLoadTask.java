/*
 * Background startup work for the splash PreviewView. doInBackground acts only when base data is
 * ready: it refreshes modules, hooks the view to the startup task and, when logged in, starts
 * stale list loads. onPostExecute then asks the view to tell the main frame it is ready. It reads
 * the view's app and appModule fields directly.
 */
package com.dorvevo.markettv;

import com.dorvevo.common.task.BackgroundTask;
import com.dorvevo.marketapp.request.task.AppListTask;
import com.dorvevo.marketapp.request.task.PagedTask;
import com.dorvevo.marketmob.KeyUtils;
import com.dorvevo.marketmob.model.PInfo;
import com.dorvevo.marketmob.task.TaskListeners;
import com.dorvevo.marketmob.task.request.Request;

class PreviewLoadTask extends BackgroundTask {

	final PreviewView preview;

	public PreviewLoadTask(PreviewView previewView) {
		preview = previewView;
	}

	@Override
	protected Object doInBackground(Object params[]) {
		if (((MarketApplication) preview.app).isBaseDataOk()) {
			((MarketApplication) preview.app).refreshModules(false);
			Request startupStats = preview.appModule.getDataAccessor()
					.getStartupTask();
			// The view is registered for the startup task only when its status is 1; the view's
			// onTaskFinished then gives a further chance to signal readiness.
			if (startupStats.getStatus() == 1) {
				((MarketApplication) preview.app).getStatistics();
				TaskListeners.register(preview, startupStats);
			}
			((MarketApplication) preview.app).initCrashReporter();
			if (KeyUtils.isLoggedIn(preview.app)) {
				// Any exception from this send is caught and ignored, so the list loads below
				// still run.
				try {
					((MarketApplication) preview.app).sendEmptyMessage(0xc);
				} catch (Exception exception) {
				}
				AppListTask periodicals = preview.appModule
						.getDataAccessor().getListTask(-49L, 2);
				// Each list starts only when it is stale and not already running. Only this first
				// load passes the view as listener; the other two pass null.
				if (!periodicals.isRunning() && periodicals.isStale()) {
					PInfo info = periodicals.getPageInfo();
					preview.appModule.getSyncManager().loadAppList(
							preview, periodicals, periodicals.getId(),
							periodicals.getType(), info.getPageIndex(), info.getPageSize());
				}
				AppListTask banners = preview.appModule
						.getDataAccessor().getListTask(-49L, 1);
				if (!banners.isRunning() && (banners.isStale())) {
					PInfo info = banners.getPageInfo();
					preview.appModule.getSyncManager().loadAppList(null, banners,
							banners.getId(), banners.getType(), info.getPageIndex(),
							info.getPageSize());
				}
				PagedTask featured = preview.appModule.getDataAccessor().getPagedTask();
				if (!featured.isRunning() && (featured.isStale())) {
					PInfo info = featured.getPageInfo();
					preview.appModule.getSyncManager().loadPaged(null, featured,
							info.getPageIndex(), info.getPageSize());
				}
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object args) {
		// Without a login the splash signals at once, without waiting for the delay; otherwise it
		// signals only if the 1.5 s delay has already set loaded.
		if (!KeyUtils.isLoggedIn(preview.app))
			preview.notifyMainReady();
		else
			preview.notifyMainReadyIfLoaded();
	}
}
