/*
 * Turns DownloadManager task callbacks into coded messages sent through the owning AppModule. A
 * task-list change sends 4224 with no payload. Started, stopped and canceled tasks send 4223, 4221
 * and 4222 with the task as msg.obj; AppModule's download handlers map these codes to cached
 * statuses. Each task callback casts the task to AppDownloadInfo, so a task of another type throws
 * ClassCastException back into the caller.
 */
package com.dorvevo.marketapp;

import android.os.Message;

import com.dorvevo.core.download.DownloadListener;
import com.dorvevo.marketmob.download.DownloadTask;
import com.dorvevo.marketapp.model.AppDownloadInfo;

class DownloadEventForwarder
  implements DownloadListener
{
  /**
   * Set once in the constructor; every message goes out through its sendAppMessage.
   */
  final AppModule appModule;

  DownloadEventForwarder(AppModule paramAppModule)
  {
    this.appModule = paramAppModule;
  }

  @Override
  public void onTaskListChanged()
  {
    Message localMessage = Message.obtain();
    localMessage.what = 4224;
    this.appModule.sendAppMessage(localMessage);
  }

  @Override
  public void onTaskStarted(DownloadTask paramDownloadTask)
  {
    notifyTaskStarted((AppDownloadInfo)paramDownloadTask);
  }

  public void notifyTaskStarted(AppDownloadInfo paramAppDownloadInfo)
  {
    Message localMessage = Message.obtain();
    localMessage.what = 4223;
    localMessage.obj = paramAppDownloadInfo;
    this.appModule.sendAppMessage(localMessage);
  }

  @Override
  public void onTaskCanceled(DownloadTask paramDownloadTask)
  {
    notifyTaskCanceled((AppDownloadInfo)paramDownloadTask);
  }

  public void notifyTaskStopped(AppDownloadInfo paramAppDownloadInfo)
  {
    Message localMessage = Message.obtain();
    localMessage.what = 4221;
    localMessage.obj = paramAppDownloadInfo;
    this.appModule.sendAppMessage(localMessage);
  }

  @Override
  public void onTaskStopped(DownloadTask paramDownloadTask)
  {
    notifyTaskStopped((AppDownloadInfo)paramDownloadTask);
  }

  public void notifyTaskCanceled(AppDownloadInfo paramAppDownloadInfo)
  {
    Message localMessage = Message.obtain();
    localMessage.what = 4222;
    localMessage.obj = paramAppDownloadInfo;
    this.appModule.sendAppMessage(localMessage);
  }
}
