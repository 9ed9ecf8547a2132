/*
 * Market-app module that owns the download, cache, storage-path and sync helpers. It turns
 * package, list and download events into store updates, server syncs and outgoing coded app
 * messages. onInit fixes the relative app, download and history paths, and onLoadConfig then
 * builds every helper field, so StoragePathManager, onStart and the message handlers rely on both
 * having run. handleModuleMessage dispatches each incoming code to one handler; the handlers share
 * DataStore lists reached through DataAccessor. Download start, retry and cancel requests leave
 * the module as intents addressed to this application's own package.
 */
package com.dorvevo.marketapp;

import android.content.Intent;
import android.os.Message;

import com.dorvevo.core.download.DownloadManager;
import com.dorvevo.core.item.AppEntry;
import com.dorvevo.marketapp.remote.DataAccessor;
import com.dorvevo.marketapp.remote.SyncClient;
import com.dorvevo.marketapp.db.DownloadDao;
import com.dorvevo.marketapp.cache.AppCacheStore;
import com.dorvevo.marketapp.cache.DataStore;
import com.dorvevo.marketapp.cache.FileStore;
import com.dorvevo.marketapp.cache.MemoryCache;
import com.dorvevo.marketapp.cache.RecordCache;
import com.dorvevo.marketapp.task.request.UpdateCheckRequest;
import com.dorvevo.marketapp.remote.task.CollectionRecord;
import com.dorvevo.marketapp.remote.task.DislikeReport;
import com.dorvevo.marketapp.remote.task.DownloadRecord;
import com.dorvevo.marketapp.remote.task.FavoriteStore;
import com.dorvevo.marketapp.remote.task.InstalledAppStore;
import com.dorvevo.marketapp.remote.task.UpdateRecord;
import com.dorvevo.marketapp.remote.task.stat.CommitRequest;
import com.dorvevo.marketapp.request.task.startup.StartupStats;
import com.dorvevo.marketapp.remote.task.stat.UsageStats;
import com.dorvevo.marketapp.model.AppDownloadInfo;
import com.dorvevo.marketapp.model.AppItem;
import com.dorvevo.marketapp.service.api.HttpApiService;
import com.dorvevo.marketapp.service.api.SyncService;
import com.dorvevo.marketapp.service.api.ApiRequestBuilder;
import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.AModule;
import com.dorvevo.marketmob.KeyUtils;
import com.dorvevo.marketmob.model.AppInfo;
import com.dorvevo.marketmob.bean.DownloadItem;
import com.dorvevo.marketmob.bean.DownloadSource;
import com.dorvevo.marketmob.bean.BaseApp;
import com.dorvevo.marketmob.cache.local.ItemCache;
import com.dorvevo.marketmob.download.DownloadCallback;
import com.dorvevo.marketmob.item.ItemCallback;
import com.dorvevo.marketmob.util.CachePolicy;
import com.dorvevo.marketmob.util.FileUtils;
import com.dorvevo.marketmob.storage.AppPreferences;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class AppModule
  extends AModule
  implements DownloadCallback, ItemCallback
{
  /**
   * Created in onLoadConfig with a DownloadEventForwarder as its listener; verifyDownloadFile
   * hands it files to install.
   */
  private DownloadManager downloadManager;
  /**
   * Checked by handlePackageRemoved before the banner cache, and exposed through getIconCache.
   */
  protected ItemCache iconCache;
  protected ItemCache bannerCache;
  /**
   * Receives a clone of the AppInfo whose APK was kept after install, with the clone's path set to
   * wherever the file ended up.
   */
  private ItemCache historyCache;
  private DataStore dataStore;
  private FileStore fileStore;
  private AppCacheStore appCache;
  private RecordCache recordCache;
  private MemoryCache memoryCache;
  /**
   * Resolves the absolute download, history and hidden directories. cleanupTempFiles and
   * onItemCreated use it, so it must exist before either runs.
   */
  private StoragePathManager storagePaths;
  private DownloadDao downloadDao;
  /**
   * Sends records built by dataAccessor to the server; its SyncService is built with this module.
   */
  private SyncClient syncManager;
  private DataAccessor dataAccessor;
  /**
   * Relative paths set by onInit from the application's base dir, which StoragePathManager
   * prefixes with a storage root. For a base dir of market they are market/app,
   * market/app/download and market/app/history.
   */
  private String appDir;
  private String downloadDir;
  private String historyDir;

  public AppModule(AMApplication paramAMApplication, String paramString)
  {
    super(paramAMApplication, paramString);
  }

  /**
   * Asks the download service for the item through an intent action. The intent carries only the
   * app id and the DownloadSource extra.
   */
  private void sendDownloadRequest(AppItem paramAppItem, DownloadSource paramBusinessInfo)
  {
    Intent localIntent = new Intent("com.dorvevo.marketapp.ACTION_SERVICE_APP_DOWNLOAD_REQUEST");
    localIntent.setPackage(this.app.getPackageName());
    localIntent.putExtra("download_item_id", paramAppItem.getAppId());
    localIntent.putExtra("download_item_buss_id", paramBusinessInfo);
    startService(localIntent);
  }

  /**
   * Handles code 103. msg.obj must be a package name String. The item is removed from the update
   * check's list, then 4216 is sent. After that, 4230 is sent if the icon cache holds the
   * package; otherwise, if the banner cache holds it, a commit request is sent with 4231.
   * clearPackage runs in every case, even when nothing matched.
   */
  private void handlePackageRemoved(Message paramMessage)
  {
    String packageName = (String)paramMessage.obj;
    Object localObject = this.dataAccessor.getUpdateCheckRequest(false);
    AppItem localAppItem = this.dataStore.findInList((UpdateCheckRequest)localObject, packageName);
    Message localMessage;
    if (localAppItem != null)
    {
      localAppItem.setUpdateInfo(null);
      this.dataStore.removeFromList((UpdateCheckRequest)localObject, localAppItem);
      localMessage = Message.obtain();
      localMessage.what = 4216;
      sendAppMessage(localMessage);
    }
    if (this.iconCache.get(packageName) != null)
    {
      localMessage = Message.obtain();
      localMessage.what = 4230;
      sendAppMessage(localMessage);
    }
    else
    {
      AppInfo localAppInfo = (AppInfo)this.bannerCache.get(packageName);
      if (localAppInfo != null)
      {
        String cachedPackageName = localAppInfo.getPackageName();
        localObject = this.dataAccessor.createCommitRequest(cachedPackageName);
        this.syncManager.execute(null, (CommitRequest)localObject, null, cachedPackageName);
        localMessage = Message.obtain();
        localMessage.what = 4231;
        sendAppMessage(localMessage);
      }
    }
    this.dataStore.clearPackage(packageName);
  }

  /**
   * Handles code 104 with an AppInfo in msg.obj. When the app cache holds a download record for
   * the same package and version code, the APK is kept in the history dir and listed in the
   * history cache, unless the config deletes APKs after install. The record then leaves both the
   * app cache and the download table. Afterwards the package leaves the update check's list,
   * sending 4216 if it was there, its installed version is stored, and with network a download
   * record is synced.
   */
  private void handlePackageInstalled(Message paramMessage)
  {
    AppInfo localAppInfo = (AppInfo)paramMessage.obj;
    AppDownloadInfo localAppDownloadInfo = this.appCache.findByPackage(localAppInfo.getPackageName(), localAppInfo.getVersionCode());
    Object localObject;
    if (localAppDownloadInfo != null)
    {
      if (!this.app.getConfig().isDeleteApkAfterInstall())
        try
        {
          localObject = localAppInfo.clone();
          String historyPath = this.storagePaths.getHistoryDir();
          File apkFile = new File(localAppDownloadInfo.getFilePath());
          File historyFile = new File(historyPath + File.separator + apkFile.getName());
          // A failed move (another volume) keeps the file where it is, and the history points there.
          File keptFile = apkFile.renameTo(historyFile) ? historyFile : apkFile;
          ((AppInfo)localObject).setFilePath(keptFile.getAbsolutePath());
          this.historyCache.put((AppInfo)localObject);
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
      // Runs whether the APK was kept or not, and even when the history step threw.
      this.appCache.removeById(localAppDownloadInfo.getItemId());
      try
      {
        // A DAO failure is only logged; the update-list and version steps below still run.
        this.downloadDao.deleteByAppId(localAppDownloadInfo.getItemId());
      }
      catch (Exception localException1)
      {
        localException1.printStackTrace();
      }
    }
    localObject = this.dataAccessor.getUpdateCheckRequest(false);
    AppItem localAppItem = this.dataStore.findInList((UpdateCheckRequest)localObject, localAppInfo.getPackageName());
    if (localAppItem != null)
    {
      this.dataStore.removeFromList((UpdateCheckRequest)localObject, localAppItem);
      Message localMessage = Message.obtain();
      localMessage.what = 4216;
      sendAppMessage(localMessage);
    }
    // Stored whether or not a download record matched, so every install message updates the
    // DataStore's version for the package.
    this.dataStore.updateInstalledVersion(localAppInfo.getPackageName(), localAppInfo.getVersionCode());
    // Offline, the download record is simply not sent; nothing here queues it for later.
    if (KeyUtils.isNetworkAvailable(this.app))
    {
      DownloadRecord localDownloadRecord = this.dataAccessor.createDownloadRecord(localAppInfo.getPackageName());
      this.syncManager.execute(null, localDownloadRecord, null, localAppInfo);
    }
  }

  /**
   * Handles code 4101 with an AppItem. Without a client token it marks the incoming message with
   * arg1 -494949 and sends 4217. Otherwise, a package already in the installed-app store sends
   * 4218 with the title. A new package is synced as a collection record, added to the store, and
   * announced with 4219 carrying its title.
   */
  private void handleAddItem(Message paramMessage)
  {
    if (!this.app.hasClientToken())
    {
      paramMessage.arg1 = -494949;
      Message localMessage1 = Message.obtain();
      localMessage1.what = 4217;
      sendAppMessage(localMessage1);
    }
    else
    {
      AppItem localAppItem = (AppItem)paramMessage.obj;
      InstalledAppStore localInstalledAppStore = this.dataAccessor.getInstalledAppStore();
      if (this.dataStore.findInList(localInstalledAppStore, localAppItem.getPackageName()) != null)
      {
        Message localMessage2 = Message.obtain();
        localMessage2.what = 4218;
        localMessage2.obj = localAppItem.getTitle();
        sendAppMessage(localMessage2);
      }
      else
      {
        CollectionRecord localCollectionRecord = this.dataAccessor.createCollectionRecord(localAppItem.getAppId());
        this.syncManager.execute(null, localCollectionRecord, localAppItem, localAppItem.getAppId());
        // Added to the local store right after execute returns; this method reads no server
        // result.
        this.dataStore.addToList(localInstalledAppStore, localAppItem);
        Message localMessage3 = Message.obtain();
        localMessage3.what = 4219;
        localMessage3.obj = localAppItem.getTitle();
        sendAppMessage(localMessage3);
      }
    }
  }

  /**
   * Handles code 4102. It syncs an update record for the item through executeRemoval, drops the
   * item from the installed-app store and sends 4220 with the title. Unlike 4101, it checks
   * neither the client token nor whether the item was in the store.
   */
  private void handleRemoveItem(Message paramMessage)
  {
    AppItem localAppItem = (AppItem)paramMessage.obj;
    UpdateRecord localUpdateRecord = this.dataAccessor.createUpdateRecord(localAppItem.getAppId());
    this.syncManager.executeRemoval(null, localUpdateRecord, localAppItem, localAppItem.getAppId());
    InstalledAppStore localInstalledAppStore = this.dataAccessor.getInstalledAppStore();
    this.dataStore.removeFromList(localInstalledAppStore, localAppItem);
    Message localMessage = Message.obtain();
    localMessage.what = 4220;
    localMessage.obj = localAppItem.getTitle();
    sendAppMessage(localMessage);
  }

  /**
   * Handles code 106 with a list of AppInfo. It stores each package's version code in the
   * DataStore and sends no message; an empty list does nothing.
   */
  private void handleBatchRemove(Message paramMessage)
  {
    List localList = (List)paramMessage.obj;
    Iterator localIterator = localList.iterator();
    while (localIterator.hasNext())
    {
      AppInfo localAppInfo = (AppInfo)localIterator.next();
      this.dataStore.updateInstalledVersion(localAppInfo.getPackageName(), localAppInfo.getVersionCode());
    }
  }

  /**
   * Handles code 107. Each entry's package leaves the update check's list, and only AppItem entries are
   * added to the favorite store. One 4216 is sent after the loop, even for an empty list.
   */
  private void handleBatchAdd(Message paramMessage)
  {
    List localList = (List)paramMessage.obj;
    Iterator localIterator = localList.iterator();
    while (localIterator.hasNext())
    {
      AppEntry localAppEntry = (AppEntry)localIterator.next();
      Object localObject = this.dataAccessor.getUpdateCheckRequest(false);
      this.dataStore.removePackageFromList((UpdateCheckRequest)localObject, localAppEntry.getPackageName());
      localObject = this.dataAccessor.getFavoriteStore();
      // Entries that are not AppItem still leave the update list above but are added nowhere.
      if ((localAppEntry instanceof AppItem))
        this.dataStore.addToList((FavoriteStore)localObject, (AppItem)localAppEntry);
    }
    Message localMessage = Message.obtain();
    localMessage.what = 4216;
    sendAppMessage(localMessage);
  }

  /**
   * Handles code 108, the mirror of code 107. Packages leave the favorite store, and AppItem
   * entries join the update check's list.
   */
  private void handleBatchUpdate(Message paramMessage)
  {
    List localList = (List)paramMessage.obj;
    Iterator localIterator = localList.iterator();
    while (localIterator.hasNext())
    {
      AppEntry localAppEntry = (AppEntry)localIterator.next();
      Object localObject = this.dataAccessor.getFavoriteStore();
      this.dataStore.removePackageFromList((FavoriteStore)localObject, localAppEntry.getPackageName());
      localObject = this.dataAccessor.getUpdateCheckRequest(false);
      // Entries that are not AppItem leave the favorite store without joining the update list.
      if ((localAppEntry instanceof AppItem))
        this.dataStore.addToList((UpdateCheckRequest)localObject, (AppItem)localAppEntry);
    }
    Message localMessage = Message.obtain();
    localMessage.what = 4216;
    sendAppMessage(localMessage);
  }

  /**
   * Handles code 4223, which DownloadEventForwarder sends when a task starts, by setting the
   * cached record's status to 2. The two handlers below do the same for 4221 (stopped), setting 4,
   * and for 4222 (canceled), setting 1.
   */
  private void handleDownloadStart(Message paramMessage)
  {
    AppDownloadInfo localAppDownloadInfo = (AppDownloadInfo)paramMessage.obj;
    this.appCache.updateStatus(localAppDownloadInfo, 2);
  }

  private void handleDownloadStop(Message paramMessage)
  {
    AppDownloadInfo localAppDownloadInfo = (AppDownloadInfo)paramMessage.obj;
    this.appCache.updateStatus(localAppDownloadInfo, 4);
  }

  private void handleDownloadCancel(Message paramMessage)
  {
    AppDownloadInfo localAppDownloadInfo = (AppDownloadInfo)paramMessage.obj;
    this.appCache.updateStatus(localAppDownloadInfo, 1);
  }

  /**
   * Picks at most one dislike commit per call from two stored timestamps; 604800000 ms is 7 days
   * and 86400000 ms is 1 day. Example: a full commit 8 days ago gives type 0. A full commit 3 days
   * ago with the incremental one 2 days ago gives type 1. With both 12 hours old, nothing is sent.
   * A stored full time of 0 never selects type 0, and an incremental time of 0 always selects type
   * 1.
   */
  private void commitDislikeApps()
  {
    AppPreferences localAppPreferences = this.app.getClientInfo();
    long lastFullCommit = localAppPreferences.getMarketConfigPrefs().getLong("last_full_commit_dislike_apps", 0L);
    long lastIncrementalCommit = localAppPreferences.getMarketConfigPrefs().getLong("last_incremental_commit_dislike_apps", 0L);
    long now = System.currentTimeMillis();
    // 0: full commit (weekly), 1: incremental commit (daily), -1: nothing to commit
    int commitType = -1;
    if ((lastFullCommit != 0L) && (now - lastFullCommit >= 604800000L))
      commitType = 0;
    else if (now - lastIncrementalCommit >= 86400000L)
      commitType = 1;
    if (commitType != -1)
    {
      DislikeReport localDislikeReport = this.dataAccessor.createDislikeReport();
      this.syncManager.execute(null, localDislikeReport, null, commitType);
    }
  }

  /**
   * Passes this module so StoragePathManager can read the relative dirs and the app cache.
   */
  private StoragePathManager createStoragePathManager()
  {
    return new StoragePathManager(this.app, this);
  }

  private DownloadDao createDownloadDao()
  {
    return new DownloadDao(this.app);
  }

  /**
   * Built inside out, because each layer takes the previous one in its constructor: ApiRequestBuilder,
   * then HttpApiService, then SyncService, then SyncClient.
   */
  private SyncClient createSyncManager()
  {
    ApiRequestBuilder localRequestBuilder = new ApiRequestBuilder();
    HttpApiService localHttpApiService = new HttpApiService(this.app, localRequestBuilder);
    SyncService localSyncService = new SyncService(localHttpApiService, this.app, this);
    return new SyncClient(this.app, localSyncService, this);
  }

  private DataAccessor createDataAccessor()
  {
    return new DataAccessor();
  }

  /**
   * Only relative string paths are set here; StoragePathManager adds a storage root and creates
   * the directories when they are asked for.
   */
  @Override
  protected void onInit()
  {
    this.appDir = (this.app.getBaseDir() + "/app");
    this.downloadDir = (this.appDir + "/download");
    this.historyDir = (this.appDir + "/history");
  }

  /**
   * Unknown codes fall through the switch and are ignored. A handler's exception, such as a
   * ClassCastException from a msg.obj of the wrong type, is caught and printed. Any steps of that
   * handler after the throw are skipped.
   */
  @Override
  protected void handleModuleMessage(Message paramMessage)
  {
    try
    {
      switch (paramMessage.what)
      {
      case 103:
        handlePackageRemoved(paramMessage);
        break;
      case 104:
        handlePackageInstalled(paramMessage);
        break;
      case 107:
        handleBatchAdd(paramMessage);
        break;
      case 108:
        handleBatchUpdate(paramMessage);
        break;
      case 106:
        handleBatchRemove(paramMessage);
        break;
      case 4101:
        handleAddItem(paramMessage);
        break;
      case 4102:
        handleRemoveItem(paramMessage);
        break;
      case 4223:
        handleDownloadStart(paramMessage);
        break;
      case 4221:
        handleDownloadStop(paramMessage);
        break;
      case 4222:
        handleDownloadCancel(paramMessage);
        break;
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  /**
   * Retries by app id; retryDownloadItem sends the same action using a download record's item id
   * instead.
   */
  public void retryDownload(AppItem paramAppItem)
  {
    Intent localIntent = new Intent("com.dorvevo.marketapp.ACTION_SERVICE_APP_DOWNLOAD_RETRY");
    localIntent.putExtra("download_item_id", paramAppItem.getAppId());
    localIntent.setPackage(this.app.getPackageName());
    startService(localIntent);
  }

  /**
   * Declared final, so subclasses cannot change how a download request is started.
   */
  public final void startDownload(AppItem paramAppItem, DownloadSource paramBusinessInfo)
  {
    sendDownloadRequest(paramAppItem, paramBusinessInfo);
  }

  /**
   * Refreshes the AppItem whose id matches the download's item id; other DownloadItem types are
   * ignored.
   */
  @Override
  public void onDownloadChanged(DownloadItem paramBaseDownloadInfo)
  {
    if ((paramBaseDownloadInfo instanceof AppDownloadInfo))
    {
      AppItem localAppItem = this.dataStore.findAppById(paramBaseDownloadInfo.getItemId());
      this.dataStore.refreshItem(localAppItem);
    }
  }

  /**
   * Sets a new AppItem's status from StoragePathManager.getDownloadStatus. It then copies progress
   * from the cached download record with that same status and app id, if one exists. Other item
   * types are left as they are.
   */
  @Override
  public void onItemCreated(BaseApp paramMarketItem)
  {
    if ((paramMarketItem instanceof AppItem))
    {
      AppItem localAppItem = (AppItem)paramMarketItem;
      int status = this.storagePaths.getDownloadStatus(localAppItem);
      localAppItem.setStatus(status);
      AppDownloadInfo localAppDownloadInfo = this.appCache.findByStatusAndId(status, localAppItem.getAppId());
      if (localAppDownloadInfo != null)
        localAppItem.setProgress(localAppDownloadInfo.getProgress());
    }
  }

  /**
   * When the package is already installed, the APK at the record's path must carry the installed
   * signature. When it is not installed there is nothing to compare, and the file passes. Only a
   * passing file is handed to the download manager to install, and the return value tells the
   * caller which happened.
   */
  public boolean verifyDownloadFile(AppDownloadInfo paramAppDownloadInfo)
  {
    boolean valid = true;
    String installedSignature = this.app.getPackageHelper().getInstalledSignature(paramAppDownloadInfo.getPackageName());
    if (installedSignature != null)
      valid = this.app.getPackageHelper().checkApkSignature(paramAppDownloadInfo.getFilePath(), installedSignature);
    if (valid)
      this.downloadManager.install(paramAppDownloadInfo);
    return valid;
  }

  @Override
  protected void onLoadConfig()
    throws IOException, XmlPullParserException
  {
    // storagePaths must be set before cleanupTempFiles runs at the end of this method.
    // getDownloadStatus reads appCache, so both are in place once loading returns.
    this.downloadManager = new DownloadManager(this.app, new DownloadEventForwarder(this));
    this.dataStore = new DataStore(this.app, this);
    this.fileStore = new FileStore(this.app, this);
    this.appCache = new AppCacheStore(this.app, this);
    this.recordCache = new RecordCache(this.app, this);
    this.memoryCache = new MemoryCache();
    this.historyCache = new ItemCache(new CachePolicy(), false);
    this.iconCache = new ItemCache(new CachePolicy(), true);
    this.bannerCache = new ItemCache(new CachePolicy(), true);
    this.storagePaths = createStoragePathManager();
    this.downloadDao = createDownloadDao();
    this.syncManager = createSyncManager();
    this.dataAccessor = createDataAccessor();
    this.app.loadImageLoaders(ResourceIds.IMAGE_LOADER_RES);
    this.app.loadCacheConfig(ResourceIds.CACHE_CONFIG_RES);
    cleanupTempFiles();
  }

  public void retryDownloadItem(AppDownloadInfo paramAppDownloadInfo)
  {
    Intent localIntent = new Intent("com.dorvevo.marketapp.ACTION_SERVICE_APP_DOWNLOAD_RETRY");
    localIntent.putExtra("download_item_id", paramAppDownloadInfo.getItemId());
    localIntent.setPackage(this.app.getPackageName());
    startService(localIntent);
  }

  /**
   * Reports startup stats, commits dislikes if due, then reports usage. It reads dataAccessor and
   * syncManager, so onLoadConfig must have run first.
   */
  @Override
  protected void onStart()
  {
    StartupStats localStartupStats = this.dataAccessor.createStartupStats();
    this.syncManager.report(null, localStartupStats);
    commitDislikeApps();
    UsageStats localUsageStats = this.dataAccessor.createUsageStats();
    this.syncManager.reportUsage(null, localUsageStats);
  }

  /**
   * Drops the shared requests, so the lists are loaded again when next asked for.
   */
  @Override
  public void refresh()
  {
    this.dataAccessor.release();
  }

  public void cancelDownload(AppDownloadInfo paramAppDownloadInfo)
  {
    Intent localIntent = new Intent("com.dorvevo.marketapp.ACTION_SERVICE_APP_DOWNLOAD_CANCEL");
    localIntent.putExtra("download_item_id", paramAppDownloadInfo.getItemId());
    localIntent.setPackage(this.app.getPackageName());
    startService(localIntent);
  }

  public String getDownloadDir()
  {
    return this.downloadDir;
  }

  public String getHistoryDir()
  {
    return this.historyDir;
  }

  /**
   * Does anything only when the hidden directory exists. The temp subdirectory is emptied into the
   * history dir and deleted first: temp sits inside the hidden dir, and would otherwise be carried
   * into the download dir. The hidden dir's remaining contents then go to the download dir, and
   * the hidden dir is deleted. A null target skips a move, but its source is still deleted.
   */
  public void cleanupTempFiles()
  {
    if (this.storagePaths.hasHiddenMarker())
    {
      String sourceDir = this.storagePaths.getTempDir();
      String targetDir = this.storagePaths.getHistoryDir();
      if (sourceDir != null)
      {
        if (targetDir != null)
          FileUtils.moveContents(sourceDir, targetDir);
        try
        {
          FileUtils.deleteDir(sourceDir);
        }
        catch (Exception localException1)
        {
          localException1.printStackTrace();
        }
      }
      sourceDir = this.storagePaths.getHiddenDir();
      targetDir = this.storagePaths.getDownloadDir();
      if (sourceDir != null)
      {
        if (targetDir != null)
          FileUtils.moveContents(sourceDir, targetDir);
        try
        {
          FileUtils.deleteDir(sourceDir);
        }
        catch (Exception localException2)
        {
          localException2.printStackTrace();
        }
      }
    }
  }

  public StoragePathManager getStoragePaths()
  {
    return this.storagePaths;
  }

  public DownloadDao getDownloadDao()
  {
    return this.downloadDao;
  }

  public DataAccessor getDataAccessor()
  {
    return this.dataAccessor;
  }

  public SyncClient getSyncManager()
  {
    return this.syncManager;
  }

  public AppCacheStore getAppCache()
  {
    return this.appCache;
  }

  public RecordCache getRecordCache()
  {
    return this.recordCache;
  }

  public DataStore getDataStore()
  {
    return this.dataStore;
  }

  public MemoryCache getMemoryCache()
  {
    return this.memoryCache;
  }

  public ItemCache getIconCache()
  {
    return this.iconCache;
  }

  public ItemCache getBannerCache()
  {
    return this.bannerCache;
  }

  /**
   * The download DAO is closed on every pause; a failure is only logged.
   */
  @Override
  public void onPause()
  {
    super.onPause();
    try
    {
      this.downloadDao.close();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  /**
   * All steps share one try block, so if one throws, the steps after it are skipped.
   */
  @Override
  public void onClose()
  {
    try
    {
      this.dataAccessor.release();
      this.dataStore.save();
      this.memoryCache.clear();
      this.recordCache.flush();
      this.fileStore.close();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
