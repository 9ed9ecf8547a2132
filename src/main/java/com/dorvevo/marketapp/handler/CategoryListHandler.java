/*
 * Stores a successfully loaded category list in the app module's memory cache.
 */
package com.dorvevo.marketapp.handler;

import com.dorvevo.marketapp.AppModule;
import com.dorvevo.marketapp.remote.task.stat.UsageStats;
import com.dorvevo.marketapp.handler.BaseHandler;
import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.task.LoadListener;
import com.dorvevo.marketmob.task.TaskResult;

import java.util.List;

public class CategoryListHandler extends BaseHandler
{
  public CategoryListHandler(AMApplication application, AppModule appModule, LoadListener loadListener)
  {
    super(application, appModule, loadListener);
  }

  @Override
  public void onLoadSuccess(TaskResult response)
  {
    UsageStats usageStats = (UsageStats)response.getParam();
    List list = (List)response.getResult();
    // A null result skips the update, so whatever list the memory cache already holds stays in
    // place.
    if (list != null)
      appModule.getMemoryCache().setCategoryList(list);
  }
}
