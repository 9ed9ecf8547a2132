package com.dorvevo.marketui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Message;

import com.dorvevo.marketapp.ResourceIds;
import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.AppConfig;
import com.dorvevo.marketmob.config.DeviceInfo;
import com.dorvevo.marketmob.config.DeviceStore;
import com.dorvevo.marketmob.core.model.app.LocalAppInfo;
import com.dorvevo.marketmob.core.model.app.SwInfo;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketmob.storage.AppPreferences;
import com.dorvevo.marketmob.task.LoadListener;
import com.dorvevo.marketmob.task.StateManager;
import com.dorvevo.marketmob.task.Statistics;
import com.dorvevo.marketmob.task.model.TaskBatch;
import com.dorvevo.marketmob.task.request.Request;
import com.dorvevo.marketmob.work.Worker;
import com.dorvevo.markettv.R;

/** The framework application with plain stand-ins, loading the real modules.xml (fac_module). */
public class UiTestApp extends AMApplication {
	protected DeviceInfo createMarketConfig() { return new DeviceInfo(); }
	protected DeviceStore createConfig() { return new DeviceStore(); }
	protected void initExtra() { }
	public int getCacheConfigResId() { return ResourceIds.CACHE_CONFIG_RES; }
	public int getModuleConfigResId() { return R.xml.modules; }
	public int getStateConfigResId() { return R.xml.services; }
	public int getLoaderConfigResId() { return ResourceIds.IMAGE_LOADER_RES; }
	public int getSpModelResId() { return R.xml.sp_model; }
	public int getModeFlag() { return 0; }
	public Class getServiceClass() { return null; }
	protected void handleMainMessage(Message msg) { }
	protected void handleBackgroundMessage(Message msg) { }
	public void onTaskFinished(Request r, ServiceException e, Object o) { }
	protected AppPreferences createClientInfo() { return new AppPreferences(this); }
	protected StateManager createStateManager() { return new StateManager(); }
	protected Worker createWorkerA() { return new Worker(this) { }; }
	protected Worker createWorkerB() { return new Worker(this) { }; }

	protected AppConfig createPackageHelper() {
		return new AppConfig(this) {
			public PackageInfo findPackage(Context c, String p, int v, boolean s) { return null; }
			public PackageInfo findPackage(Context c, String p, boolean s) { return null; }
			public boolean isSelectable(Context c, PackageInfo i, boolean s) { return false; }
			public boolean isSystem(PackageInfo i) { return false; }
			public boolean isUpdatedSystem(PackageInfo i) { return false; }
			public boolean isThirdParty(PackageInfo i) { return true; }
		};
	}

	protected Statistics createStatistics() {
		return new Statistics() {
			public void record(LoadListener l, SwInfo info, String type, boolean force, boolean async) { }
			public void recordLocalApps(LoadListener l, LocalAppInfo info, int mode) { }
			public void submit(Request request) { }
			public void submit(LoadListener l, TaskBatch batch, Object extra) { }
		};
	}
}
