/*
 * Builds the app's shared services in a fixed order when the application is created, and hands
 * them out through getters and a static instance. onCreate stores the instance and then runs
 * onPreCreate, initAll and initLocalAppCheck; baseDataOk becomes true only if all three finish
 * without throwing. initAll creates preferences, device config, state and package helpers, and
 * then loads image loaders and cache settings from XML into the FileCache. After that it builds
 * the other caches, the handler, the workers, the alarms and, last, the module registry.
 * Subclasses supply the concrete objects through the create* and get*ResId hooks. Events travel as
 * Messages through sendAppMessage into the MainHandler, which initAll only creates partway
 * through, so messages sent before that point are dropped.
 */
package com.dorvevo.marketmob;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Message;
import android.os.SystemClock;
import android.webkit.WebView;

import com.dorvevo.marketmob.tracker.ActivityTracker;
import com.dorvevo.marketmob.config.DeviceInfo;
import com.dorvevo.marketmob.config.DeviceStore;
import com.dorvevo.marketmob.cache.CacheConfig;
import com.dorvevo.marketmob.cache.FileCache;
import com.dorvevo.marketmob.cache.store.CacheManager;
import com.dorvevo.marketmob.cache.store.DataCache;
import com.dorvevo.marketmob.cache.local.ItemCache;
import com.dorvevo.marketmob.cache.image.ALoadImageHandler;
import com.dorvevo.marketmob.cache.image.ImageCacheWraper;
import com.dorvevo.marketmob.device.DeviceProfileLoader;
import com.dorvevo.marketmob.task.LoadListener;
import com.dorvevo.marketmob.task.Statistics;
import com.dorvevo.marketmob.task.StateManager;
import com.dorvevo.marketmob.core.model.app.LocalAppInfo;
import com.dorvevo.marketmob.core.model.app.SwInfo;
import com.dorvevo.marketmob.work.Worker;
import com.dorvevo.marketmob.util.LfuArithmetic;
import com.dorvevo.marketmob.util.CachePolicy;
import com.dorvevo.marketmob.util.UrlEncoder;
import com.dorvevo.marketmob.storage.AppPreferences;
import com.dorvevo.marketmob.storage.InstalledSoftwareDao;
import com.dorvevo.marketapp.ResourceIds;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParserException;

/**
 * AMApplication 按固定顺序初始化应用的各个部分，并维护一些全局对象的生命周期
 */
public abstract class AMApplication extends Application implements
		LoadListener {
	/**
	 * Set at the start of onCreate, so getInstance returns null before then; both broadcast
	 * receivers read it in their constructors.
	 */
	private static AMApplication sInstance;
	protected DeviceStore config;
	protected DeviceInfo marketConfig;
	protected AppPreferences clientInfo;

	protected FileCache cacheManager;
	protected ImageCacheWraper imageCache;
	protected CacheManager memoryCache;
	protected InstalledSoftwareDao installedSoftwareDao;
	protected AppConfig packageHelper;
	protected StateManager stateManager;
	protected Statistics statistics;
	protected DownloadManager downloadManager;
	protected DataCache dataCache;
	protected ItemCache lruCacheA;
	protected ItemCache lruCacheB;
	protected ItemCache lfuCache;
	protected Worker networkWorker, cacheWorker;
	protected ModuleRegistry moduleRegistry;
	/**
	 * Wall-clock time of the last module refresh, checked by refreshModules; volatile so a refresh
	 * on one thread is seen by the interval check on another.
	 */
	protected volatile long lastRefreshTime;
	private MainHandler handler;
	private Context context;
	private String ts;
	private DeviceProfileLoader deviceProfileLoader;

	/**
	 * Stays false if any step of onCreate throws, so callers can check isBaseDataOk before relying
	 * on fields that may still be null.
	 */
	private boolean baseDataOk = false;

	private void clearWebViewCache() {
		// A throwaway WebView is created only to reach the shared WebView cache; passing true also
		// deletes the disk files.
		WebView wv = new WebView(this);
		wv.clearCache(true);
	}

	public static AMApplication getInstance() {
		return sInstance;
	}

	/**
	 * 加载业务模块配置
	 * 
	 * @param registry
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	private void loadModuleConfig(ModuleRegistry registry) throws IOException,
			XmlPullParserException {
		// Each <module> element needs both key and name or it is skipped; depends is a
		// comma-separated key list, so depends="a,b" adds dependencies a and b, and delay counts
		// as true only for the exact string "true".
		XmlResourceParser parser = getResources().getXml(
				getModuleConfigResId());
		int eventType = parser.getEventType();
		while (eventType != XmlResourceParser.END_DOCUMENT) {
			if (eventType == XmlResourceParser.START_TAG) {
				if (parser.getName().equals("module")) {
					String key = parser.getAttributeValue(null, "key"); // 标识
					String name = parser.getAttributeValue(null, "name");
					String dependency = parser.getAttributeValue(null,
							"depends");
					String delayString = parser
							.getAttributeValue(null, "delay");
					if (key != null && name != null) {
						ModuleDef moduleDef = new ModuleDef(key, name);
						if (!UrlEncoder.isEmpty(dependency)) {
							// The split does not trim, so "a, b" yields the dependency " b" with a
							// leading space.
							String[] keys = dependency.split(",");
							for (String s : keys) {
								moduleDef.addDependency(s);
							}
						}

						if ("true".equals(delayString)) {
							moduleDef.setDelayed(true);
						} else {
							moduleDef.setDelayed(false);
						}

						registry.put(key, moduleDef);
					}
				}
			}
			eventType = parser.next();
		}
		parser.close();
	}

	public boolean isBaseDataOk() {
		return baseDataOk;
	}

	public DownloadManager getDownloadManager() {
		return downloadManager;
	}

	public DeviceStore getConfig() {
		return config;
	}

	/**
	 * 获取客户端会话id
	 * 
	 * @return
	 */
	public String getClientToken() {
		// Session id kept in preferences; logout sets it to null, and hasClientToken reports false
		// while UrlEncoder.isEmpty holds for it.
		return clientInfo.getSid();
	}

	/**
	 * 获取基础目录
	 * 
	 * @return
	 */
	public String getBaseDir() {
		return marketConfig.getBaseDir();
	}

	/**
	 * 返回存放图片的目录
	 * 
	 * @return
	 */
	public String getImageDir() {
		// Plain string join onto the base directory: a base of "/sdcard/m" gives
		// "/sdcard/m/image", and a base ending in "/" gives a double slash.
		return getBaseDir() + "/image";
	}

	/**
	 * 获取备份目录
	 * 
	 * @return
	 */
	public String getBackupDir() {
		return getBaseDir() + "/backup";
	}

	public String getInfoDir() {
		return getBaseDir() + "/info";
	}

	public String getClientUid() {
		return clientInfo.getPushId();
	}

	public void requestPushDisconnect() {
		// Asks this package's push service to drop its connection, passing the push id as
		// client_uid; setPackage keeps the intent inside this app. Both logout and onTerminate use
		// it.
		Intent push = new Intent("com.dorvevo.marketmob.PUSH_REQUIRE_DISCONNECT");
		push.setPackage(getPackageName());
		push.putExtra("client_uid", getClientUid());
		startService(push);
	}

	protected abstract DeviceInfo createMarketConfig();

	protected abstract DeviceStore createConfig();

	protected abstract void initExtra();

	public abstract int getCacheConfigResId();

	public abstract int getModuleConfigResId();

	public abstract int getStateConfigResId();

	public abstract int getLoaderConfigResId();

	public abstract int getSpModelResId();

	public abstract int getModeFlag();

	public void logout() {
		// The session is cleared before the push disconnect, so the session is gone even if
		// starting the service throws.
		clientInfo.setSid(null);
		requestPushDisconnect();
	}

	public abstract Class getServiceClass();

	public void loadImageLoaders(int id) throws IOException,
			XmlPullParserException {
		// Registers each <loader> element that has both key and name with ALoadImageHandler;
		// elements missing either attribute are skipped.
		XmlResourceParser parser = getResources().getXml(id);
		int eventType = parser.getEventType();
		while (eventType != XmlResourceParser.END_DOCUMENT) {
			if (eventType == XmlResourceParser.START_TAG) {
				if (parser.getName().equals("loader")) {
					String key = parser.getAttributeValue(null, "key");
					String name = parser.getAttributeValue(null, "name");
					if (key != null && name != null) {
						ALoadImageHandler.register(key, name, this);
					}
				}
			}
			eventType = parser.next();
		}
		parser.close();
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * 子类可以重写该方法以添加或改写Message处理逻辑
	 * 
	 * @param msg
	 */
	protected void handleAppMessage(Message msg) {
		// Stamps arg1 with a fixed value and clears the file cache, swallowing any failure;
		// subclasses override this to handle other messages.
		msg.arg1 = -494949;
		try {
			cacheManager.clear();
		} catch (Exception e) {

		}
	}

	/**
	 * 添加事件侦听器
	 * 
	 * @param listener
	 */
	public void addHandler(LifecycleListener listener) {
		handler.addHandler(listener);
	}

	public void setTs(String ts) {
		this.ts = ts;
	}

	/**
	 * 安装apk文件
	 * 
	 * @param packageName
	 * @param appName
	 * @param path
	 */
	public void installApk(final String packageName, final String appName,
			final String path) {
		// A missing file reports message 109 and stops. If the package is already installed with a
		// known signature, the APK must carry the same signature; a mismatch reports 110 with
		// "appName:packageName" as obj and opens no installer. A package with no installed
		// signature goes straight to the system installer.
		File f = new File(path);
		if (!f.exists()) {
			Message msg = Message.obtain();
			msg.what = 109;
			sendAppMessage(msg);
			return;
		}

		boolean openFile = true;

		String remoteSig = packageHelper.getInstalledSignature(packageName);
		if (remoteSig != null) {
			if (!packageHelper.checkApkSignature(path, remoteSig)) {
				Message msg = Message.obtain();
				msg.what = 110;
				msg.obj = new StringBuilder().append(appName).append(":")
						.append(packageName).toString();
				sendAppMessage(msg);
				openFile = false;
			}
		}

		if (openFile) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + path),
					"application/vnd.android.package-archive");
			// NEW_TASK is needed because startActivity is called from the Application context
			// rather than from an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	public boolean refreshModules(boolean force) {
		// Runs only when forced or when at least getRefreshInterval() ms have passed: with an
		// interval of 60000 and a last refresh 30 s ago it returns false and does nothing. Each
		// module's exception is logged without stopping the others, then message 500 is sent, and
		// the call returns true.
		long current = System.currentTimeMillis();
		if (force
				|| (current - lastRefreshTime) >= config.getRefreshInterval()) {
			// The timestamp is updated before any module runs, so calls within the next interval
			// are skipped even if some refreshes fail.
			lastRefreshTime = current;
			for (Map.Entry entry : (Set<Map.Entry>) moduleRegistry
					.getModules().entrySet()) {
				try {
					((AModule) entry.getValue()).refresh();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			try {
				Message msg = handler.obtainMessage();
				msg.what = 500;
				sendAppMessage(msg);
			} catch (Exception e) {

			}

			return true;
		}

		return false;
	}

	public AModule getModule(String key) {
		return moduleRegistry.get(key);
	}

	protected void onPreCreate() {
	}

	/**
	 * 加载缓存配置
	 * 
	 * @param id
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public void loadCacheConfig(int id) throws IOException,
			XmlPullParserException {
		// A <memcache> element adds a memory cache and a <loccache> element adds a file cache with
		// its dir. arith defaults to "arith_lru". A missing or non-numeric cacherate, maxcount or
		// livetime throws, which aborts the rest of the load and, through initAll, the startup.
		XmlResourceParser parser = getResources().getXml(id);
		int eventType = parser.getEventType();
		while (eventType != XmlResourceParser.END_DOCUMENT) {
			if (eventType == XmlResourceParser.START_TAG) {
				if (parser.getName().equals("memcache")) { // 针对内存缓存加载
					String key = parser.getAttributeValue(null, "key"); // 标识
					String name = parser.getAttributeValue(null, "name");
					String arithKey = parser.getAttributeValue(null, "arith");
					if (arithKey == null) {
						arithKey = "arith_lru";
					}
					double cacheRate = Double.parseDouble(parser
							.getAttributeValue(null, "cacherate"));
					// maxcount 是integer资源的名称
					int maxCountResId = getResources().getIdentifier(
							parser.getAttributeValue(null, "maxcount"),
							"integer", getPackageName());
					int maxCount = getResources().getInteger(maxCountResId);
					long liveTime = Long.parseLong(parser.getAttributeValue(
							null, "livetime")); // 缓存时间
					cacheManager.addMemoryCache(key, new CacheConfig(name,
							cacheRate, maxCount, liveTime, arithKey, null));
				} else if (parser.getName().equals("loccache")) {// 本地缓存
					String key = parser.getAttributeValue(null, "key"); // 标识
					String name = parser.getAttributeValue(null, "name");
					String arithKey = parser.getAttributeValue(null, "arith");
					if (arithKey == null) {
						arithKey = "arith_lru";
					}
					double cacheRate = Double.parseDouble(parser
							.getAttributeValue(null, "cacherate"));
					// Unlike memcache, a loccache maxcount is a literal number parsed directly.
					int maxCount = Integer.parseInt(parser.getAttributeValue(
							null, "maxcount"));
					long liveTime = Long.parseLong(parser.getAttributeValue(
							null, "livetime")); // 缓存时间
					// dir is passed as-is and is null when the attribute is absent.
					String dirname = parser.getAttributeValue(null, "dir");
					cacheManager.addFileCache(key, new CacheConfig(name,
							cacheRate, maxCount, liveTime, arithKey, dirname));
				}
			}
			eventType = parser.next();
		}
		parser.close();
	}

	/**
	 * 发送应用事件
	 * 
	 * @param msg
	 */
	public void sendAppMessage(Message msg) {
		// The message is dropped without notice while handler is still null, that is, before
		// initAll reaches the MainHandler or when startup failed earlier.
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	/**
	 * 移除handler
	 * 
	 * @param listener
	 */
	public void removeHandler(LifecycleListener listener) {
		handler.removeHandler(listener);
	}

	/**
	 * The order matters: each step uses objects built by the steps before it. Setting
	 * lastRefreshTime first makes the first unforced refreshModules call wait a full interval. The
	 * module registry comes last, after the handler, the workers and initExtra.
	 */
	protected void initAll() throws IOException, XmlPullParserException {
		lastRefreshTime = System.currentTimeMillis();

		clientInfo = createClientInfo();
		marketConfig = createMarketConfig();

		initCrashReporter();

		config = createConfig();

		stateManager = createStateManager();
		packageHelper = createPackageHelper();

		ActivityTracker.register(this);
		// Needs both packageHelper and marketConfig, so it must stay after their creation.
		ActivityTracker.init(packageHelper.getMarketSignature(
				marketConfig.getAp(), marketConfig.getVersion()));
		// Must exist before loadCacheConfig, which adds every configured cache to it.
		cacheManager = new FileCache(this);
		// 加载图片读取器
		loadImageLoaders(ResourceIds.IMAGE_LOADER_RES);
		// 加载缓存配置
		loadCacheConfig(ResourceIds.CACHE_CONFIG_RES);

		// 初始化管理对象
		imageCache = new ImageCacheWraper(this);
		memoryCache = new CacheManager(this);
		downloadManager = new DownloadManager(this);
		dataCache = new DataCache(this);
		lruCacheA = new ItemCache(new CachePolicy(), false);
		lruCacheB = new ItemCache(new CachePolicy(), false);
		lfuCache = new ItemCache(new LfuArithmetic(), true);

		deviceProfileLoader = new DeviceProfileLoader(this);

		installedSoftwareDao = new InstalledSoftwareDao(this);

		statistics = createStatistics();

		// Until this line, sendAppMessage and sendEmptyMessage drop messages, and addHandler and
		// removeHandler would throw.
		handler = new MainHandler(this, getMainLooper());
		// 初始化主要执行者
		networkWorker = createNetworkWorker();
		cacheWorker = createCacheWorker();

		scheduleReports();

		initExtra();

		moduleRegistry = new ModuleRegistry(this);
		loadModuleConfig(moduleRegistry);
	}

	/**
	 * Has the same null guard as sendAppMessage, so the id is dropped before the handler exists.
	 */
	public void sendEmptyMessage(int id) {
		if (handler != null) {
			handler.sendEmptyMessage(id);
		}
	}

	/**
	 * 子类需要重写该方法以完成自定义事件处理
	 * 
	 * @param msg
	 */
	protected abstract void handleMainMessage(Message msg);

	public void uninstallPackage(String packageName) {
		try {
			// Opens the system uninstall screen for a "package:<name>" URI; failures such as no
			// matching activity are logged.
			Uri packageURI = Uri.parse("package:" + packageName);
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,
					packageURI);
			uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(uninstallIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建配置对象
	 * 
	 * @return
	 */
	protected abstract AppPreferences createClientInfo();

	/**
	 * 处理应用后台事件，需要覆盖
	 * 
	 * @param msg
	 */
	protected abstract void handleBackgroundMessage(Message msg);

	public void launchApp(String packageName) {

		// The package's launcher intent is tried first. If there is none, or the lookup throws, an
		// explicit ACTION_MAIN/CATEGORY_DEFAULT intent limited to the package is used, but only
		// when packageHelper reports the package installed. Otherwise nothing happens.
		PackageManager pm = getPackageManager();
		try {
			Intent intent = pm.getLaunchIntentForPackage(packageName);
			if (intent != null) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				return;
			}
		} catch (Exception e) {
		}

		if (packageHelper.isPackageInstalled(packageName)) {
			try {
				Intent intent = new Intent();
				// 设置打开指定程序
				intent.setPackage(packageName);
				// 设置intent的Action属性
				intent.setAction(Intent.ACTION_MAIN);
				// 设置intent的种类
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public AppPreferences getClientInfo() {
		return clientInfo;
	}

	/**
	 * 创建软件信息对象
	 * 
	 * @return
	 */
	protected abstract AppConfig createPackageHelper();

	/**
	 * 返回app管理对象
	 * 
	 * @return
	 */
	public AppConfig getPackageHelper() {
		return packageHelper;
	}

	protected abstract Statistics createStatistics();

	public Statistics getStatistics() {
		return statistics;
	}

	protected abstract StateManager createStateManager();

	public StateManager getStateManager() {
		return stateManager;
	}

	protected abstract Worker createNetworkWorker();

	protected abstract Worker createCacheWorker();

	/**
	 * 定义应用周期检测方法，子类可以重新定义以改变逻辑
	 */
	protected AlarmManager scheduleReports() {
		// Sets two repeating ELAPSED_REALTIME alarms: 72000000 ms is 20 h and 21600000 ms is 6 h,
		// each firing first one interval from now. Both PendingIntents use request code 0, but
		// their actions differ, so neither replaces the other. MobBussReceiver turns them into
		// messages 12 and 14.
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		// 每20小时一次
		Intent simpleIntent = new Intent();
		simpleIntent.setPackage(getPackageName());
		simpleIntent
				.setAction("com.dorvevo.marketmob.ACTION_REPORT_SIMPLE_NOTIFY");
		PendingIntent sender = PendingIntent.getBroadcast(this, 0,
				simpleIntent, 0);
		am.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock
				.elapsedRealtime()
				+ 72000000L, 72000000L,
				sender);

		// 每6小时一次
		Intent daemonIntent = new Intent();
		daemonIntent.setPackage(getPackageName());
		daemonIntent
				.setAction("com.dorvevo.marketmob.ACTION_REPORT_DOWNLOAD_FAIL_NOTIFY");
		PendingIntent daemonSender = PendingIntent.getBroadcast(this, 0,
				daemonIntent, 0);
		am.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock
				.elapsedRealtime()
				+ 21600000L, 21600000L,
				daemonSender);

		return am;
	}

	protected void initLocalAppCheck() {
		// 进行本地信息的补全

		int localMode = 0;

		// Records the software info, then chooses the local app mode: 0, a full check, when at
		// least 604800000 ms (7 days) have passed since the stored time; otherwise 1. On first run
		// the default of 0 forces a full check, and a check 3 days ago gives mode 1.
		SwInfo swInfo = stateManager.getSwInfo();
		statistics.record(null, swInfo, "sw_info", false, true);

		long lastFullCheck = clientInfo.getMarketConfigPrefs().getLong(
				"last_full_local_app_install_check", 0);
		long now = System.currentTimeMillis();

		// 距上次完整检测满一周时进行完整检测
		if (now - lastFullCheck >= 604800000L) {
			// The new time is saved synchronously with commit before the local app report goes
			// out.
			clientInfo.getMarketConfigPrefs().edit()
					.putLong("last_full_local_app_install_check", now)
					.commit();
		} else {
			localMode = 1;
		}

		// 发送本地应用检测信息
		LocalAppInfo localInfo = stateManager.getLocalAppInfo();
		statistics.recordLocalApps(null, localInfo, localMode);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Any exception is caught so the process still starts; baseDataOk is then false, and
		// fields past the failing step stay null.
		try {
			sInstance = this;
			onPreCreate();
			initAll();
			initLocalAppCheck();
			baseDataOk = true;
		} catch (Exception e) {
			e.printStackTrace();
			baseDataOk = false;
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Forwarded as message 11 to the handler and dropped if startup never created it.
		sendEmptyMessage(11);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();

		// Each shutdown step has its own try block, so one failure does not skip the steps after
		// it.
		try {
			installedSoftwareDao.close();
		} catch (Exception e) {

		}

		try {
			moduleRegistry.shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 终止所有push服务
		try {
			requestPushDisconnect();
		} catch (Exception ex) {
		}
	}

	public void initCrashReporter() {
		// Failures are only logged, so initAll goes on even if KeyUtils.init throws.
		try {
			KeyUtils.init(null, this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public Context getContext() {
		return context;
	}

	public InstalledSoftwareDao getInstalledSoftwareDao() {
		return installedSoftwareDao;
	}

	public DataCache getDataCache() {
		return dataCache;
	}

	public DeviceProfileLoader getDeviceProfileLoader() {
		return deviceProfileLoader;
	}

	@Override
	public String toString() {
		return new StringBuilder().append("MarketContext [baseDataOk=")
				.append(baseDataOk).append(", marketConfig=")
				.append(marketConfig).append(", ts=")
				.append(ts).append("]").toString();
	}

	public DeviceInfo getMarketConfig() {
		return marketConfig;
	}

	public String getTs() {
		return ts;
	}

	public boolean hasClientToken() {
		// True while the stored session id is not empty by UrlEncoder.isEmpty; logout makes it
		// false.
		return UrlEncoder.isEmpty(clientInfo.getSid()) ? false : true;
	}

	public FileCache getCacheManager() {
		return cacheManager;
	}

	public ImageCacheWraper getImageCache() {
		return imageCache;
	}

	public CacheManager getMemoryCache() {
		return memoryCache;
	}
}
