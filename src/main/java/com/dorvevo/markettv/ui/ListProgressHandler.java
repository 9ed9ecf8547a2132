/*
 * Handler for a list-row download progress bar. Each message from ListProgressPoller refreshes the
 * bar's view when its task is not in state 5, and otherwise sets the progress and percentage text.
 * The bar is held weakly and skipped once collected or detached.
 */
package com.dorvevo.markettv.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ListProgressHandler extends Handler
{
	public ListProgressHandler(HiapkListDownLoadProgressBar bar)
	{
		barRef = new WeakReference(bar);
	}

	private final WeakReference barRef;

	@Override
	public void handleMessage(Message message)
	{
		HiapkListDownLoadProgressBar bar = (HiapkListDownLoadProgressBar) barRef.get();
		if (bar != null && bar.getWindowToken() != null)
		{
			if (bar.task.getState() != 5)
			{
				bar.refreshView();
			} else
			{
				bar.setProgress(bar.computeProgress());
				bar.setPercentageText(bar.getProgressText());
			}
		}
	}
}
