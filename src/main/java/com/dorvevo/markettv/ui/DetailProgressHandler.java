/*
 * Updates a detail-page progress bar on the handler's thread each time DetailProgressPoller sends
 * a message. It holds the page only weakly, so a queued message does not keep the page alive.
 */
package com.dorvevo.markettv.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class DetailProgressHandler extends Handler
{
	public DetailProgressHandler(
			HiapkDownLoadProgressBarDetailPage page)
	{
		pageRef = new WeakReference(page);
	}

	private final WeakReference pageRef;

	@Override
	public void handleMessage(Message message)
	{
		HiapkDownLoadProgressBarDetailPage page = (HiapkDownLoadProgressBarDetailPage) pageRef
				.get();
		// Skips pages that were collected or are no longer attached to a window.
		if (page != null && page.getWindowToken() != null)
		{
			if (page.task.getState() != 5)
			{
				page.refreshView();
			} else
			{
				int progress = page.computeProgress();
				page.setProgress(progress);
				// The secondary progress is kept one step ahead of the main progress.
				page.setSecondaryProgress(progress + 1);
				page.setLabel(page.getProgressText());
			}
		}
	}
}
