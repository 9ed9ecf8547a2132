/*
 * Runs the market's application object. It builds the device profile, preferences, helpers and
 * service managers that its base class asks for through the create methods, and routes background
 * messages to update checks, reports, installs and the signature-mismatch screen. Update checks go
 * through the app module's sync manager and come back in onTaskFinished, which decides between the
 * quick view and a toast. The screen-opening methods start activities from the application
 * context, so each intent carries FLAG_ACTIVITY_NEW_TASK. Downloads that need the user's approval
 * are held behind confirmation dialogs.
 */
package com.dorvevo.markettv;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.util.Xml;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvevo.marketapp.AppModule;
import com.dorvevo.marketapp.ResourceIds;
import com.dorvevo.marketapp.model.AppCategory;
import com.dorvevo.marketapp.model.AppDownloadInfo;
import com.dorvevo.marketapp.model.AppItem;
import com.dorvevo.marketapp.model.AppItemEntry;
import com.dorvevo.marketapp.task.request.UpdateCheckRequest;
import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.AppConfig;
import com.dorvevo.marketmob.KeyUtils;
import com.dorvevo.marketmob.bean.DownloadSource;
import com.dorvevo.marketmob.cache.image.ImageWraperInfo;
import com.dorvevo.marketmob.config.DeviceInfo;
import com.dorvevo.marketmob.config.DeviceStore;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketmob.service.http.HttpMarketService;
import com.dorvevo.marketmob.service.http.MarketServiceWrapper;
import com.dorvevo.marketmob.service.http.RequestBuilder;
import com.dorvevo.marketmob.storage.AppPreferences;
import com.dorvevo.marketmob.task.StateManager;
import com.dorvevo.marketmob.task.Statistics;
import com.dorvevo.marketmob.task.request.MarketUpdateRequest;
import com.dorvevo.marketmob.task.request.Request;
import com.dorvevo.marketmob.util.UrlEncoder;
import com.dorvevo.marketmob.work.Worker;
import com.dorvevo.markettv.ui.AlertDialogBuilder;
import com.dorvevo.util.root.RootUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class MarketApplication extends AMApplication {
	/**
	 * Placeholder drawables are only assigned in createConfig, so they stay null until that runs.
	 */
	public Drawable appEmptyIcon; // 应用默认图标
	public Drawable adEmptyIcon; // 广告默认图标

	public Drawable screenshotEmpty; // 截图下载失败时默认图标
	public Drawable screenshotEmptyLoad; // 截图下载前默认图标

	/**
	 * Runs for message 2008. The market check is silent. The software check passes isPop true,
	 * which skips the wifi, exemption, config and eight-hour gates in checkSoftwareUpdate but
	 * still needs the auto-update setting.
	 */
	private void checkAllUpdates() {
		checkMarketUpdate(false);
		checkSoftwareUpdate(false, true);
	}

	@Override
	protected void initExtra() {
		// Stores the config version in the client preferences whenever the stored value is missing
		// or differs.
		String v = marketConfig.getConfigVersion();
		String old = clientInfo.getCurrentMarketAdaptVer();
		if (old == null || !old.equals(v)) {
			clientInfo.setCurrentMarketAdaptVer(v);
		}
	}

	/**
	 * Looks the module up by the key app_module and casts it; the download, retry and update-check
	 * paths here all go through it.
	 */
	public AppModule getAppModule() {
		return (AppModule)getModule("app_module");
	}

	protected AppFilter createAppFilter() {
		return new AppFilter(this);
	}

	protected NetworkHelper createNetworkHelper() {
		return new NetworkHelper(this);
	}

	/**
	 * Builds the service chain from the bottom up: the request builder feeds the HTTP service, the
	 * wrapper wraps that, and ServiceManager gets the wrapper. handleBackgroundMessage casts
	 * statistics to ServiceManager, which holds only while createStatistics keeps returning this
	 * type.
	 */
	protected ServiceManager createServiceManager() {
		RequestBuilder ib = new RequestBuilder();
		HttpMarketService hms = new HttpMarketService(this, ib);
		MarketServiceWrapper mms = new MarketServiceWrapper(hms, this);
		return new ServiceManager(this, mms);
	}

	/**
	 * checkMarketUpdate casts stateManager to AppStateManager, which relies on createStateManager
	 * returning this object.
	 */
	protected AppStateManager createAppStateManager() {
		return new AppStateManager();
	}

	protected CacheManager createCacheManager() {
		return new CacheManager(this);
	}

	/**
	 * Opens the first-layer detail page by passing false as detailSecondLayer.
	 */
	public void openAppDetail(long appId, DownloadSource source) {
		openAppDetailLayered(appId, source, false);
	}

	@Override
	protected void handleAppMessage(Message msg) {
		super.handleAppMessage(msg);
	}

	public void openPeriodical(AppCategory periodical, ImageWraperInfo imageInfo) {
		openAppPeriodical(periodical, imageInfo);
	}

	public void handleDownloadError(final AppDownloadInfo info) {
		// Only download state 2 with error type 2 asks the user first; every other failure is
		// retried at once.
		if ((info.getDownloadState() == 2) && (info.getErrorType() == 2)) {// 下载资源错误
			// 提示用户资源异常
			AlertDialogBuilder adb = new AlertDialogBuilder(getContext(), R.style.Theme_CustomDialog);

			TextView bodyView = new TextView(getContext());
			bodyView.setText(getResources().getString(R.string.download_res_error_dialog_body));
			bodyView.setTextColor(getResources().getColor(R.color.common_font_color_2));
			bodyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dialog_text_size));

			// The dialog is built with setCancelable(false) and two buttons. Continue retries the
			// item. Cancel only dismisses the dialog, so the failed download is not retried.
			adb.setBodyMinHeight(getResources().getDimensionPixelSize(R.dimen.alertdialog_minheight)).addContentView(bodyView)
					.setTitle(getResources().getString(R.string.download_res_error_dialog_title)).setCancelable(false)
					.setPositiveButton(getString(R.string.continue_to_download), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							getAppModule().retryDownloadItem(info);
							dialog.dismiss();
						}
					}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			adb.getDialog().show();
		} else {// 开始下载
			getAppModule().retryDownloadItem(info);
		}
	}

	@Override
	protected void initAll() throws IOException, XmlPullParserException {
		super.initAll();

		// Schedules a repeating broadcast every half day on the elapsed-realtime clock, first due
		// immediately; ELAPSED_REALTIME alarms do not wake the device. Request code 0 and flags 0
		// give the same PendingIntent on each call, so scheduling again replaces the earlier alarm
		// instead of adding a second.
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent();
		intent.setAction("com.dorvevo.gamepho.ACTION_STATIC_AD_CHECK_NOTIFY");
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), AlarmManager.INTERVAL_HALF_DAY, sender);

	}

	public void openQuickView() {
		Intent i = new Intent(this, MarketUpdateFrame.class);
		// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
		// context, not from an activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The update screen receives quick_view set to true.
		i.putExtra("quick_view", true);
		startActivity(i);
	}

	private void proceedDownload(final AppItem item, final DownloadSource source) {
		startDownload(item, source);
	}

	public void confirmUpdateInstall(final AppItem item, final DownloadSource source) {
		// Only an item in state 8 whose signature differs gets the warning dialog. Continue
		// downloads anyway and cancel just closes the dialog; every other item downloads at once.
		if (item.getState() == 8 && item.hasDiffSignature()) {
			AlertDialogBuilder adb = new AlertDialogBuilder(getContext(), R.style.Theme_CustomDialog);

			TextView bodyText = new TextView(getContext(), null, R.attr.dialogBodyText);
			bodyText.setText(getResources().getString(R.string.apk_update_diff_signature));

			adb.addContentView(bodyText).setTitle(item.getName()).setCancelable(true)
					.setPositiveButton(getString(R.string.update_continue), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							proceedDownload(item, source);
							dialog.dismiss();
						}

					}).setNegativeButton(getString(R.string.update_cancel), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}

					});
			adb.getDialog().show();
		} else {
			proceedDownload(item, source);
		}
	}

	private void openAppPeriodical(AppCategory periodical, ImageWraperInfo imageInfo) {
		Intent i = new Intent(this, AppPeriodicalFrame.class);
		i.putExtra("app_periodical", periodical);
		i.putExtra("app_image_wraper", imageInfo);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}

	private void startDownload(AppItem item, DownloadSource source) {
		getAppModule().startDownload(item, source);
	}

	@Override
	public void onTaskFinished(Request r, ServiceException se, Object o) {
		// Only requests that finished with status 0 are handled. For a market update, a non-null
		// result together with a cached update item leads to the quick-view check. Otherwise, a
		// forced request shows the market_newest toast.
		if (r instanceof MarketUpdateRequest && r.getStatus() == 0) {
			MarketUpdateRequest updateRequest = (MarketUpdateRequest)r;
			AppItemEntry appItemData = getAppModule().getMemoryCache().getMarketUpdateItem();
			if ((o != null) && (appItemData != null)) {
				showQuickViewIfFirstRun();
			} else {
				if (updateRequest.isForce()) {
					Toast.makeText(this, R.string.market_newest, 200).show();
				}
			}
		} else if (r instanceof UpdateCheckRequest && r.getStatus() == 0) {
			UpdateCheckRequest updateRequest = (UpdateCheckRequest)r;
			if (updateRequest.isForce()) {
				Toast.makeText(this, R.string.softwoft_newest, 200).show();
			}
		}
	}

	private void showQuickViewIfFirstRun() {
		// The quick view opens only when shouldShowQuickView returns true for this package name.
		if (UrlEncoder.shouldShowQuickView(this, getPackageName())) {
			openQuickView();
		}
	}

	/**
	 * Nothing happens without a network. isForce skips the auto-update setting and every gate.
	 * isPop alone skips the wifi, exemption, config and interval gates but not the auto-update
	 * setting. Toasts appear only when both flags are true.
	 */
	public void checkSoftwareUpdate(boolean isForce, boolean isPop) {
		if (KeyUtils.isNetworkAvailable(this)) {
			if (!isForce && !marketConfig.isAutoUpdateCheck())
				return;
			if (!isPop && !isForce) {
				boolean exemption = this.clientInfo.isExemptionAllow();
				boolean isWifi = KeyUtils.isWifi(this);
				boolean configLoaded = this.config.isLoaded();
				if ((exemption) || (!isWifi) || (!configLoaded))
					return;

				// Rate limit: with the last check at 0 ms and now at 18,000,000 ms (five hours),
				// the gap is below 28,800,000 ms (eight hours), so the check is skipped.
				long currentMs = System.currentTimeMillis();
				long lastCheckMs = clientInfo.getMarketConfigPrefs().getLong("last_check_ms_update", 0L);
				if (currentMs - lastCheckMs < 28800000L)
					return;
			}
			// The timestamp is saved before the running-request check, so it moves forward even
			// when an identical request is already in progress and nothing new is sent.
			clientInfo.getMarketConfigPrefs().edit().putLong("last_check_ms_update", System.currentTimeMillis()).commit();
			AppModule appModule = getAppModule();
			UpdateCheckRequest updateRequest = appModule.getDataAccessor().getUpdateCheckRequest(isForce);
			// An identical request that is still running is not started again; only a forced,
			// popped call tells the user to wait.
			if (ServiceManager.isRequestRunning(updateRequest)) {
				if ((isForce) && (isPop))
					Toast.makeText(this, R.string.wait_for_server_feedback, 150).show();
			} else {
				// prepare is called on the request before the sync manager runs it with the force
				// flag as its extra argument.
				updateRequest.prepare();
				appModule.getSyncManager().execute(this, updateRequest, Boolean.valueOf(isForce));
				if ((isForce) && (isPop))
					Toast.makeText(this, getString(R.string.request_software_update), 150).show();
			}
		}
	}

	@Override
	public boolean refreshModules(boolean freq) {
		return super.refreshModules(freq);
	}

	/**
	 * force both forces the request and turns on the user toasts. A silent check gives no feedback
	 * when a request is already running.
	 */
	public void checkMarketUpdate(boolean force) {
		if (KeyUtils.isNetworkAvailable(this)) {
			// The request comes from the state manager and is checked against running requests, so
			// repeated calls do not start a duplicate. The market config goes to execute along
			// with the force flag.
			MarketUpdateRequest updateRequest = ((AppStateManager) this.stateManager).createMarketUpdateRequest(force);
			if (ServiceManager.isRequestRunning(updateRequest)) {
				if (force)
					Toast.makeText(this, getString(R.string.wait_for_server_feedback), 150).show();
			} else {
				getAppModule().getSyncManager().execute(this, updateRequest, Boolean.valueOf(force), this.marketConfig);
				if (force)
					Toast.makeText(this, getString(R.string.request_market_update), 150).show();
			}
		}
	}

	@Override
	protected void handleMainMessage(Message msg) {
	}

	@Override
	protected void handleBackgroundMessage(Message msg) {
		switch (msg.what) {
		// Codes 12 and 14 share one path, and the message code itself is handed to sendReport.
		case 12:// 简单通知上报
		case 14:// 下载失败上报
			((ServiceManager) statistics).sendReport(msg.what);
			break;
		case 2008:
			checkAllUpdates();
			break;
		case 110:
			// msg.obj must be a String of the form name:package. For example, "Foo:com.x.foo"
			// gives app_name Foo and package_name com.x.foo. A string with no colon, or with more
			// than one, does not split into two parts, and the message is dropped.
			String info = (String) msg.obj;
			String[] content = info.split(":");
			if (content != null && content.length == 2) {
				Intent i = new Intent(this, DiffSignatureFrame.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("app_name", content[0]);		
				i.putExtra("package_name", content[1]);	
				startActivity(i);					
			}
			break;
		case 4203:// 安装刚下载的游戏
			// msg.obj must be an AppDownloadInfo; its package name, display name and file path are
			// passed to installApk.
			AppDownloadInfo downloadInfo = (AppDownloadInfo) msg.obj;
			installApk(downloadInfo.getPackageName(), downloadInfo.getName(), downloadInfo.getFilePath());
			break;
		default:
			break;
		}
	}

	public void openAppDetailLayered(long appId, DownloadSource source, boolean detailSecondLayer) {
		Intent i = new Intent(this, AppDetailFrame.class);
		i.putExtra("app_id", appId);
		i.putExtra("app_download_bus_info", source);
		i.putExtra("detail_second_layer", detailSecondLayer);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}

	public void openDetailByUri(String uri) {// 根据uri打开应用详情页或包名对应的应用详情页
		// A null or empty uri opens nothing; otherwise the parsed uri becomes the intent data of
		// the detail screen.
		if (!TextUtils.isEmpty(uri)) {
			Intent intent = new Intent(this, AppDetailFrame.class);
			intent.setData(Uri.parse(uri));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	@Override
	protected Worker createNetworkWorker() {
		return createNetworkHelper();
	}

	/**
	 * DiffSignatureFrame casts getPackageHelper() to AppFilter, which holds because this method
	 * returns an AppFilter.
	 */
	@Override
	protected AppConfig createPackageHelper()
	{
		return createAppFilter();
	}

	@Override
	protected AppPreferences createClientInfo()
	{
		return new AppPreferences(this);
	}

	@Override
	protected DeviceInfo createMarketConfig()
	{
		// Builds the device profile in order: identifiers, model, own version, OS, CPU ABI,
		// install permission, screen, two XML config sources, and finally required-field checks.
		// Any Throwable, checked ones included, is rethrown unchanged through sneakyRethrow, since
		// this override declares no checked exceptions.
		try {
			DeviceInfo deviceInfo = new DeviceInfo(); 

	        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
	        
	        deviceInfo.setImsi(telephonyManager.getSubscriberId());

	        deviceInfo.setImei(telephonyManager.getDeviceId());

	        // A failure reading the Wi-Fi MAC is printed and skipped, leaving the MAC unset. A
	        // failure in any step outside this block aborts the whole profile.
	        try {
	            WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
	            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
	            deviceInfo.setMacAddress(wifiInfo.getMacAddress());
	        } catch (Exception e) {
	            e.printStackTrace();
	        }

	        deviceInfo.setModel(Build.MODEL);

	        PackageManager packageManager = getPackageManager();
	        PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);

	        // The fallback 2.0 / 20 is used only if the lookup returns null; a package that cannot
	        // be found throws instead.
	        if (packageInfo != null) {
	            deviceInfo.setVersionName(packageInfo.versionName);
	            deviceInfo.setVersionCode(packageInfo.versionCode);
	        } else {
	            deviceInfo.setVersionName("2.0");
	            deviceInfo.setVersionCode(20);
	        }

	        deviceInfo.setOsRelease(Build.VERSION.RELEASE);
	        deviceInfo.setSdkVersion(Build.VERSION.SDK);

	        // Gives, for example, "armeabi-v7a|armeabi" when CPU_ABI2 exists and is not blank. A
	        // blank or missing CPU_ABI2 leaves only CPU_ABI, and a blank CPU_ABI becomes an empty
	        // first part.
	        String cpu_abi = Build.CPU_ABI == null || Build.CPU_ABI.trim().length() == 0 ? "" : Build.CPU_ABI;
	        try {
	            Class class1 = Build.class;
	            Field field = class1.getField("CPU_ABI2");
	            Object cpu_abi2 = field.get(null);
	            if (cpu_abi2 == null || cpu_abi2.toString().trim().length() == 0) {
	                cpu_abi2 = null;
	            }
	            if (cpu_abi2 != null) {
	                cpu_abi = cpu_abi + "|" + cpu_abi2.toString();
	            }
	        } catch (Exception e) {
	        }
	        deviceInfo.setCpuAbi(cpu_abi);

	        // Install permission is 1 when the app holds INSTALL_PACKAGES, or 2 when it lacks it
	        // but RootUtils reports a rooted device; otherwise it is not set here. createConfig
	        // reads this value later.
	        if (checkCallingOrSelfPermission(Manifest.permission.INSTALL_PACKAGES) == PackageManager.PERMISSION_GRANTED) {
	            deviceInfo.setInstallPermission(1);
	        } else {
	            if (RootUtils.isRooted()) deviceInfo.setInstallPermission(2);
	        }


	        WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
	        DisplayMetrics dm = new DisplayMetrics();
	        wm.getDefaultDisplay().getMetrics(dm);
	        int screenWidth = dm.widthPixels;
	        int screenHeight = dm.heightPixels;

	        // The resolution is width x height in pixels, for example 1920x1080.
	        deviceInfo.setResolution(screenWidth +"x"+ screenHeight);
	        
	        // densityDpi is read by reflection; if that fails, the string 160 is used instead.
	        try {
		        Field densityDpiField = dm.getClass().getField("densityDpi");
		        int at = densityDpiField.getInt(dm);
		        String densityDpi = String.valueOf(at);
	        	deviceInfo.setDensityDpi(densityDpi);
	        } catch (Exception e) {
	        	deviceInfo.setDensityDpi("160");
	        }
	        
	        XmlResourceParser xmlPullParser = getResources().getXml(R.xml.m_config);
	        // Walks every start tag of m_config and copies the value attribute of each known tag.
	        // Unknown tags are ignored, and a repeated tag overwrites the earlier value. sa_update
	        // and ma_update go through Boolean.parseBoolean, so anything other than "true" in any
	        // case, including a missing attribute, becomes false.
	        for (int eventType = xmlPullParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xmlPullParser.next()) {
	            if (eventType == XmlPullParser.START_TAG) {
	                if (xmlPullParser.getName().equals("div")) {
	                    deviceInfo.setVid(xmlPullParser.getAttributeValue(null, "value"));
	                } else if (xmlPullParser.getName().equals("smt")) {
	                    deviceInfo.setSmt(xmlPullParser.getAttributeValue(null, "value"));
	                } else if (xmlPullParser.getName().equals("rt")) {
	                    deviceInfo.setRt(xmlPullParser.getAttributeValue(null, "value"));
	                } else if (xmlPullParser.getName().equals("ap")) {
	                	deviceInfo.setAp(xmlPullParser.getAttributeValue(null, "value"));
	                } else if (xmlPullParser.getName().equals("pv")) {
	                    deviceInfo.setPv(xmlPullParser.getAttributeValue(null, "value"));
	                } else if (xmlPullParser.getName().equals("sa_update")) {
	                    deviceInfo.setSaUpdate(Boolean.parseBoolean(xmlPullParser.getAttributeValue(null, "value")));
	                } else if (xmlPullParser.getName().equals("ma_update")) {
	                    deviceInfo.setMaUpdate(Boolean.parseBoolean(xmlPullParser.getAttributeValue(null, "value")));
	                } else if (xmlPullParser.getName().equals("mver_adapt")) {
	                    deviceInfo.setMverAdapt(xmlPullParser.getAttributeValue(null, "value"));
	                } else if (xmlPullParser.getName().equals("rpath")) {
	                    deviceInfo.setRpath(xmlPullParser.getAttributeValue(null, "value"));
	                }
	            } else {
	                continue;
	            }
	        }
	        xmlPullParser.close();

	        // The channel id is the text of the last chl element in the asset. The stream is
	        // closed in finally even when parsing throws.
	        InputStream cid_config = null;
	        try {
	            XmlPullParser cid_xmlPullParser = Xml.newPullParser();
	            cid_config = getResources().getAssets().open("NdChannelId.xml");
	            cid_xmlPullParser.setInput(cid_config, "utf-8");
	            for (int cid_eventType = cid_xmlPullParser.getEventType(); cid_eventType != XmlPullParser.END_DOCUMENT; cid_eventType = cid_xmlPullParser.next()) {
	                if (cid_eventType == XmlPullParser.START_TAG && cid_xmlPullParser.getName().equals("chl")) {
	                    deviceInfo.setCid(cid_xmlPullParser.nextText());
	                }
	            }
	        } finally {
	            if (cid_config != null) {
	                try {
	                    cid_config.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	            }
	        }

	        // cacheMarketCid receives the parsed id, which may be null, and its return value
	        // replaces it.
	        deviceInfo.setCid(clientInfo.cacheMarketCid(deviceInfo.getCid()));

	        // cid, vid, rt and ap are required; if any of them is null, this method throws
	        // IllegalStateException.
	        if (deviceInfo.getCid() == null) {
	            throw new IllegalStateException("cid == null");
	        }
	        if (deviceInfo.getVid() == null) {
	            throw new IllegalStateException("vid == null");
	        }
	        if (deviceInfo.getRt() == null) {
	            throw new IllegalStateException("rt == null");
	        }
	        if (deviceInfo.getAp() == null) {
	            throw new IllegalStateException("ap == null");
	        }

	        deviceInfo.setLanguage(Locale.getDefault().getLanguage());

	        // nextInt(9) yields 0 to 8, stored as a one-digit string.
	        setTs(String.valueOf(new Random().nextInt(9)));
	        return deviceInfo;
		} catch (Throwable t) {
	        throw sneakyRethrow(t);
		}
	}

	/**
	 * The unchecked cast to T lets a checked Throwable escape without a throws clause. The
	 * RuntimeException return type is never produced; it only lets callers write throw
	 * sneakyRethrow(t).
	 */
	private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
		throw (T) t;
	}

	@Override
	public int getStateConfigResId() {
		return R.xml.services;
	}

	@Override
	public void logout() {
	}

	@Override
	public int getSpModelResId() {
		return R.xml.sp_model;
	}

	@Override
	public int getModuleConfigResId() {
		return R.xml.modules;
	}

	@Override
	public int getCacheConfigResId() {
		return ResourceIds.CACHE_CONFIG_RES;
	}

	@Override
	public int getLoaderConfigResId() {
		return ResourceIds.IMAGE_LOADER_RES;
	}

	@Override
	protected DeviceStore createConfig() {
		// The placeholder drawables are loaded here before the preferences are read.
		appEmptyIcon = getResources().getDrawable(R.drawable.app_empty_icon);
		adEmptyIcon = getResources().getDrawable(R.drawable.ad_empty_icon);

		screenshotEmpty = getResources().getDrawable(R.drawable.screenshot_empty);
		screenshotEmptyLoad = getResources().getDrawable(R.drawable.screenshot_empty_load);
		
		DeviceStore store = new DeviceStore();
		SharedPreferences sp = clientInfo.getMarketConfigPrefs();
		store.setExemptionAllow(sp.getBoolean("exemption_allow", false));
		store.setAutoUpdateInWifi(sp.getBoolean("auto_su_inwifi", true));
		store.setDownloadInAllNetwork(sp.getBoolean("download_in_all network", false));
		store.setPushSound(sp.getBoolean("push_sound", true));
		store.setAppLangMark(sp.getInt("app_lang_mark", 3));
		// Auto-install defaults to on only when createMarketConfig found INSTALL_PACKAGES (value
		// 1), and a stored preference overrides the default either way. marketConfig must already
		// be built when this runs, or this line throws.
		if (marketConfig.getInstallPermission() == 1) {
			store.setAutoInstall(sp.getBoolean("auto_install", true));
		} else {
			store.setAutoInstall(sp.getBoolean("auto_install", false));
		}
		store.setLocalApkDir(sp.getString("local_apk_dir", ""));
		return store;
	}

	@Override
	protected Statistics createStatistics() {
		return createServiceManager();
	}

	@Override
	public Class getServiceClass() {
		return MarketBackgroundService.class;
	}

	@Override
	public int getModeFlag() {
		return 3;
	}

	@Override
	protected StateManager createStateManager() {
		return createAppStateManager();
	}

	@Override
	protected Worker createCacheWorker() {
		return createCacheManager();
	}

}
