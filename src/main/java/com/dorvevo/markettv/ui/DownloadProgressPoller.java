/*
 * Background thread that sends message 1 to the download page's progressHandler every second while
 * the task's state is 5. Any other state, or an interrupt or other exception, ends the thread.
 */
package com.dorvevo.markettv.ui;

class DownloadProgressPoller extends Thread
{
	final HiapkDownLoadProgressBarDownloadPage page;

	DownloadProgressPoller(
			HiapkDownLoadProgressBarDownloadPage hiapkdownloadprogressbardownloadpage)
	{
		super();
		page = hiapkdownloadprogressbardownloadpage;
	}

	@Override
	public void run()
	{
		try
		{
			do
				if (page.task.getState() != 5)
				{
					return;
				} else
				{
					page.progressHandler.sendEmptyMessage(1);
					Thread.sleep(1000L);
				}
			while (true);
		} catch (Exception _ex)
		{
			return;
		}
	}
}
