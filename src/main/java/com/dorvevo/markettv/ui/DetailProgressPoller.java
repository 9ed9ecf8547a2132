/*
 * Background thread that pings the page's progressHandler every second while its task is in state
 * 5, stopping on any other state or on an exception.
 */
package com.dorvevo.markettv.ui;

class DetailProgressPoller extends Thread
{
	final HiapkDownLoadProgressBarDetailPage page;

	DetailProgressPoller(HiapkDownLoadProgressBarDetailPage hiapkpage)
	{
		super();
		page = hiapkpage;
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
