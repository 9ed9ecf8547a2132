/*
 * Background thread that asks the list bar's progressHandler to update once a second for as long
 * as the task's state is 5, ending on any other state or exception.
 */
package com.dorvevo.markettv.ui;

class ListProgressPoller extends Thread
{
	final HiapkListDownLoadProgressBar bar;

	ListProgressPoller(HiapkListDownLoadProgressBar hiapklistdownloadprogressbar)
	{
		super();
		bar = hiapklistdownloadprogressbar;
	}

	@Override
	public void run()
	{
		try
		{
			do
				if (bar.task.getState() != 5)
				{
					return;
				} else
				{
					bar.progressHandler.sendEmptyMessage(1);
					Thread.sleep(1000L);
				}
			while (true);
		} catch (Exception _ex)
		{
			return;
		}
	}
}
