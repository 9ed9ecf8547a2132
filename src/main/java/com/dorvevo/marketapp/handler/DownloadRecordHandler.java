package com.dorvevo.marketapp.handler;

import android.os.Message;

import com.dorvevo.marketapp.AppModule;
import com.dorvevo.marketapp.cache.AppCacheStore;
import com.dorvevo.marketapp.handler.BaseHandler;
import com.dorvevo.marketapp.model.AppDownloadInfo;
import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.task.LoadListener;
import com.dorvevo.marketmob.task.TaskResult;
import com.dorvevo.marketmob.task.request.Request;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Turns the result of the download-record load into local app cache state, and drops the entry for
 * this app itself when its version code matches the running one (that update is installed).
 */
public class DownloadRecordHandler extends BaseHandler
{
  public DownloadRecordHandler(AMApplication application, AppModule appModule, LoadListener loadListener)
  {
    super(application, appModule, loadListener);
  }

  public AppDownloadInfo findCurrentApp(Map map)
  {
    // Key 4 must map to a non-null list, otherwise this throws; the entries are matched by package
    // name against the running application.
    List list = (List)map.get(Integer.valueOf(4));
    // Matching on this application's own package means only a record of this very app is found.
    String pkgName = application.getPackageName();
    Iterator iterator = list.iterator();
    AppDownloadInfo info;
    // Returns the first entry whose package name equals this application's, or null when none
    // matches or the list is empty.
    for (info=null;iterator.hasNext();){
    info = (AppDownloadInfo)iterator.next();
    if (pkgName.equals(info.getPackageName()))
      return info;
    }
    
    return null;
  }

  @Override
  public void onLoadFailed(TaskResult resp,Request req) {
      // The base call first tells the listener the load finished with no result.
      super.onLoadFailed(resp, req);
      // report the failed load to the application
      Message msg = Message.obtain();
      // Message code 4215 is posted after the base failure handling has run, so listeners see it
      // only once the superclass is done.
      msg.what = 4215;
      application.sendAppMessage(msg);
  }

  @Override
  public void onLoadSuccess(TaskResult response)
  {
    AppCacheStore appCacheStore = appModule.getAppCache();
    // The result must be a HashMap with Integer state keys; any other type throws
    // ClassCastException.
    Map map = (HashMap)response.getResult();
    
    // entries under key 5 get state 6 and are moved to the list under key 6
    if ((map.get(Integer.valueOf(5)) != null) && (((List)map.get(Integer.valueOf(5))).size() > 0))
    {
      // When key 5 has entries, key 6 must also map to a list, or the move below throws.
      Iterator iterator = ((List)map.get(Integer.valueOf(5))).iterator();
      while (iterator.hasNext())
      {
        AppDownloadInfo appInfo = (AppDownloadInfo)iterator.next();
        // State 6 is set before the move, so every entry that reaches the key 6 list this way
        // already carries that state.
        appInfo.setState(6);
      }
      
      ((List)map.get(Integer.valueOf(6))).addAll((Collection)map.get(Integer.valueOf(5)));
      ((List)map.get(Integer.valueOf(5))).clear();
    }
    
    // The cache is updated before the self-app lookup, so it holds the moved entries even when no
    // matching self entry exists.
    appCacheStore.updateLocalApps(map);
    // Only the key 4 list is searched, so the entries moved into key 6 are never matched.
    AppDownloadInfo currentApp = findCurrentApp(map);
    // The self entry is dropped only when the downloaded entry has the same version code as the
    // running build.
    if ((currentApp != null) && (application.getMarketConfig().getAppVersionCode() == currentApp.getVersionCode())) {
      appModule.cancelDownload(currentApp);
    }
  }
}
