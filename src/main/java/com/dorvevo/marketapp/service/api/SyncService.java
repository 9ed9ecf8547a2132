package com.dorvevo.marketapp.service.api;

import android.content.pm.PackageInfo;
import android.os.Message;

import com.dorvevo.marketapp.AppModule;
import com.dorvevo.marketapp.handler.CategoryListHandler;
import com.dorvevo.marketapp.handler.DownloadRecordHandler;
import com.dorvevo.marketapp.model.AppIdentity;
import com.dorvevo.marketapp.model.AppItem;
import com.dorvevo.marketapp.model.AppItemEntry;
import com.dorvevo.marketapp.model.AppSummary;
import com.dorvevo.marketapp.remote.task.CollectionRecord;
import com.dorvevo.marketapp.remote.task.DislikeReport;
import com.dorvevo.marketapp.remote.task.DownloadRecord;
import com.dorvevo.marketapp.remote.task.UpdateRecord;
import com.dorvevo.marketapp.remote.task.stat.CommitRequest;
import com.dorvevo.marketapp.remote.task.stat.UsageStats;
import com.dorvevo.marketapp.request.task.AppListTask;
import com.dorvevo.marketapp.request.task.PagedTask;
import com.dorvevo.marketapp.request.task.PeriodicalTask;
import com.dorvevo.marketapp.request.task.startup.StartupStats;
import com.dorvevo.marketapp.sync.request.AppCategoryRequest;
import com.dorvevo.marketapp.sync.request.AppSearchRequest;
import com.dorvevo.marketapp.sync.request.HotWordRequest;
import com.dorvevo.marketapp.task.app.AppDetailTask;
import com.dorvevo.marketapp.task.app.AppItemTask;
import com.dorvevo.marketapp.task.request.AdvertListRequest;
import com.dorvevo.marketapp.task.request.UpdateCheckRequest;
import com.dorvevo.marketapp.task.request.CategoryAppListRequest;
import com.dorvevo.marketapp.task.request.CategoryListRequest;
import com.dorvevo.marketapp.task.request.SearchHintRequest;
import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.config.DeviceInfo;
import com.dorvevo.marketmob.model.AppInfo;
import com.dorvevo.marketmob.model.PInfo;
import com.dorvevo.marketmob.model.PageResult;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketmob.task.TaskResult;
import com.dorvevo.marketmob.task.request.MarketUpdateRequest;
import com.dorvevo.marketmob.task.request.Request;
import com.dorvevo.marketmob.util.UrlEncoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Between the sync client and HttpApiService: fetch sends a request's call to the server (off the
 * UI thread), apply takes the answer into the module's stores (on the UI thread). A list load's
 * arguments are (id, type, pageIndex, pageSize[, extra]); an answered page moves the request's
 * page info on to the next page.
 */
public class SyncService {
	private final HttpApiService api;
	private final AMApplication application;
	private final AppModule appModule;

	public SyncService(HttpApiService api, AMApplication application, AppModule appModule) {
		this.api = api;
		this.application = application;
		this.appModule = appModule;
	}

	private static AppInfo appInfo(String packageName, int versionCode) {
		AppInfo info = new AppInfo();
		info.setPackageName(packageName);
		info.setVersionCode(versionCode);
		return info;
	}

	private static int i(Object o) {
		return ((Number) o).intValue();
	}

	private static Object found(Object result) throws ServiceException {
		if (result == null)
			throw new ServiceException(-1, "not found");
		return result;
	}

	public Object fetch(Request r, Object[] a) throws ServiceException {
		if (r instanceof StartupStats) {
			// The start-up answer carries the session id; with it the client counts as logged in.
			String sid = api.getSessionId();
			if (!UrlEncoder.isEmpty(sid))
				application.getClientInfo().setSid(sid);
			return sid;
		} else if (r instanceof UsageStats || r instanceof CategoryListRequest) {
			return api.getAllCategories();
		} else if (r instanceof PeriodicalTask) {
			return api.getPeriodicalList(((Number) a[0]).longValue(), i(a[1]), i(a[2]), i(a[3]), ((PeriodicalTask) r).getSort());
		} else if (r instanceof AppListTask || r instanceof AppCategoryRequest) {
			return api.getListById(((Number) a[0]).longValue(), i(a[1]), i(a[2]), i(a[3]));
		} else if (r instanceof PagedTask) {
			return api.getPagedList(-49L, i(a[2]), i(a[3]));
		} else if (r instanceof CategoryAppListRequest) {
			return api.getFeaturedApps(((Number) a[0]).longValue(), i(a[4]), i(a[2]), i(a[3]), i(a[1]));
		} else if (r instanceof AppSearchRequest) {
			return api.getSearchResult(i(a[1]), (String) a[0], i(a[3]), i(a[2]));
		} else if (r instanceof HotWordRequest) {
			return api.getAppGroup(i(a[2]), i(a[3]));
		} else if (r instanceof AdvertListRequest) {
			// the advert records (AppItemListParser), qt=1030
			return api.getAdvertList(((Number) a[0]).longValue(), i(a[1]));
		} else if (r instanceof SearchHintRequest) {
			return api.getSearchSuggest(((SearchHintRequest) r).getKeyword(), 10).getItems();
		} else if (r instanceof AppItemTask) {
			return found(a.length == 1 ? api.getAppInfoById(((Number) a[0]).longValue())
					: api.getAppInfo((String) a[0], i(a[1]), (String) a[2]));
		} else if (r instanceof AppDetailTask) {
			return found(api.getAppDetailById(((Number) a[0]).longValue()));
		} else if (r instanceof MarketUpdateRequest) {
			return api.checkMarketUpdate((DeviceInfo) a[1],
					application.getPackageHelper().getInstalledSignature(application.getPackageName()));
		} else if (r instanceof UpdateCheckRequest) {
			// The software update check: the installed apps go out, the updatable ones come back.
			List<AppInfo> installed = new ArrayList<AppInfo>();
			for (PackageInfo pi : application.getStateManager().getLocalAppInfo().getPackages())
				if (application.getPackageHelper().isSelectable(application, pi, false))
					installed.add(appInfo(pi.packageName, pi.versionCode));
			return api.checkSoftwareUpdate(installed);
		} else if (r instanceof UpdateRecord) {
			api.deleteApp(((Number) a[1]).longValue());
		} else if (r instanceof CommitRequest) {
			api.reportEvent(appInfo((String) a[1], 0), 1, null);
		} else if (r instanceof DownloadRecord) {
			api.reportEvent((AppInfo) a[1], 2, null);
		} else if (r instanceof CollectionRecord) {
			AppItem item = (AppItem) a[0];
			api.reportEvent(appInfo(item.getPackageName(), item.getVersionCode()), 3, null);
		} else if (r instanceof DislikeReport) {
			api.reportEvent(appInfo(application.getPackageName(), 0), 4 + i(a[1]), null);
		} else {
			api.sendFeedback((AppIdentity) a[0]);
		}
		return null;
	}

	/** The download records of the database into the app cache, with or without a server. */
	public void loadDownloadRecords(Request r) {
		DownloadRecordHandler handler = new DownloadRecordHandler(application, appModule, null);
		TaskResult records = null;
		try {
			records = new TaskResult(r, appModule.getDownloadDao().queryAll());
			handler.onLoadSuccess(records);
		} catch (Exception ex) {
			handler.onLoadFailed(records, r);
		}
	}

	/** Takes an answer into the stores. */
	public void apply(Request r, Object[] a, Object result, ServiceException e) {
		if (e != null || r instanceof StartupStats)
			return;
		if (r instanceof UsageStats) {
			new CategoryListHandler(application, appModule, null).onLoadSuccess(new TaskResult(r, result));
		} else if (r instanceof CategoryListRequest) {
			appModule.getMemoryCache().setCategoryList((List) result);
		} else if (r instanceof HotWordRequest) {
			appModule.getMemoryCache().getHotWords().clear();
			appModule.getMemoryCache().getHotWords().addAll(((PageResult) result).getItems());
		} else if (result instanceof PageResult) {
			PageResult page = (PageResult) result;
			int pageIndex = i(a[2]);
			appModule.getDataStore().putPage(r, pageIndex, page.getItems());
			PInfo info = r.getPageInfo();
			info.setPageIndex(pageIndex + 1);
			info.setRecordCount(page.getTotal());
			r.setFinished(page.getItems().size() < i(a[3]) || appModule.getDataStore().getCount(r) >= page.getTotal());
		} else if (r instanceof AppItemTask || r instanceof MarketUpdateRequest) {
			if (result != null)
				appModule.getDataStore().refreshItem((AppItem) result);
			if (r instanceof MarketUpdateRequest)
				appModule.getMemoryCache().setMarketUpdateItem((AppItemEntry) result);
		} else if (r instanceof AppDetailTask) {
			appModule.getDataStore().findAppById(((Number) a[0]).longValue()).setSummary((AppSummary) result);
		} else if (r instanceof UpdateCheckRequest) {
			appModule.getDataStore().putPage(r, 0, (List) result);
			// The updatable apps come whole: no further page.
			r.setFinished(true);
			Message msg = Message.obtain();
			msg.what = 4216;
			appModule.sendAppMessage(msg);
		} else if (r instanceof DislikeReport) {
			application.getClientInfo().getMarketConfigPrefs().edit().putLong(i(a[1]) == 0
					? "last_full_commit_dislike_apps" : "last_incremental_commit_dislike_apps",
					System.currentTimeMillis()).commit();
		}
	}
}
