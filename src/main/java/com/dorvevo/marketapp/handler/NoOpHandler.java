/*
 * Handler whose success and finish callbacks have empty bodies, so a completed load routed through
 * it triggers no work in either.
 */
package com.dorvevo.marketapp.handler;

import com.dorvevo.marketapp.AppModule;
import com.dorvevo.marketapp.handler.BaseHandler;
import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.task.LoadListener;
import com.dorvevo.marketmob.task.TaskResult;

public class NoOpHandler extends BaseHandler
{
  public NoOpHandler(AMApplication application, AppModule appModule, LoadListener loadListener)
  {
    super(application, appModule, loadListener);
  }

  @Override
  public void onLoadSuccess(TaskResult response)
  {
  }

  /**
   * The empty override keeps any inherited onLoadFinished from running here.
   */
  @Override
  public void onLoadFinished(TaskResult response)
  {
  }
}
