/*
 * Hosts the search category page inside a category frame and keeps it in step with the loading of
 * one category request, fetched from the data accessor with the arguments -49L and 1. Construction
 * calls loadContent, which shows page 0 when the data store already holds items for that request,
 * and otherwise starts a load with this object as the task listener. onTaskFinished then picks
 * page 0 or page 2 from the request's state, and message 60 forces a fresh load.
 */
package com.dorvevo.markettv.ui.search;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.dorvevo.marketapp.sync.request.AppCategoryRequest;
import com.dorvevo.marketmob.model.PInfo;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketmob.task.request.Request;
import com.dorvevo.markettv.ui.CategoryFrame;

public class AppSearchPage extends CategoryFrame
{
  public AppSearchPage(Context context)
  {
    super(context);
    loadContent();
  }

  protected View createContent()
  {
    return new SearchCategoryPage(getContext());
  }

  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    switch (msg.what) {
    case 60:
      AppCategoryRequest request = this.appModule.getDataAccessor().getCategoryRequest(-49L, 1);
      request.reset();
      PInfo info = request.getPageInfo();
      this.appModule.getSyncManager().loadCategoryApps(this, request, request.getCategoryId(), request.getType(), info.getPageStart(), info.getPageSize());
      // Page 1 is shown while the reload runs; onTaskFinished switches to page 0 or page 2.
      showPage(1);
      break;
    default:
      break;
    }
  }

  protected void loadContent() {
    AppCategoryRequest request = this.appModule.getDataAccessor().getCategoryRequest(-49L, 1);

    // show cached data if there is any, else load it
    if (this.appModule.getDataStore().getCount(request) > 0) {
      showPage(0);
    } else {
      request.reset();
      PInfo info = request.getPageInfo();
      this.appModule.getSyncManager().loadCategoryApps(this, request, request.getCategoryId(), request.getType(), info.getPageStart(), info.getPageSize());
    }
  }

  /**
   * Requests that are not AppCategoryRequest are ignored, and states other than 0 and 2 leave the
   * shown page unchanged.
   */
  public void onTaskFinished(Request request, ServiceException exception, Object data)
  {
    if ((request instanceof AppCategoryRequest)) {
      if (request.getState() == 0)
        showPage(0);
      else if (request.getState() == 2)
        showPage(2);
    }
  }
}
