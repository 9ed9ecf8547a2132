/*
 * Handler for the download page's progress bar. Each message from DownloadProgressPoller refreshes
 * the whole view when the task is not in state 5, and otherwise sets the computed progress and
 * label. The page is held weakly and skipped once collected or detached.
 */
package com.dorvevo.markettv.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class DownloadProgressHandler extends Handler
{
	public DownloadProgressHandler(
			HiapkDownLoadProgressBarDownloadPage page)
	{
		pageRef = new WeakReference(page);
	}

	private final WeakReference pageRef;

	@Override
	public void handleMessage(Message message)
	{
		HiapkDownLoadProgressBarDownloadPage page = (HiapkDownLoadProgressBarDownloadPage) pageRef
				.get();
		if (page != null && page.getWindowToken() != null)
		{
			if (page.task.getState() != 5)
			{
				page.refreshView();
			} else
			{
				page.setProgress(page.computeProgress());
				page.setLabel(page.getProgressText());
			}
		}
	}
}
