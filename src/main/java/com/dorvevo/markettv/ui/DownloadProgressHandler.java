package com.dorvevo.markettv.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Updates the download page from poll messages, holding it only weakly so a queued message does
 * not keep it.
 */
class DownloadProgressHandler extends Handler
{
	public DownloadProgressHandler(
			HiapkDownLoadProgressBarDownloadPage hiapkpage)
	{
		pageRef = new WeakReference(hiapkpage);
	}

	private final WeakReference pageRef;

	@Override
	public void handleMessage(Message message)
	{
		HiapkDownLoadProgressBarDownloadPage hiapkpage = (HiapkDownLoadProgressBarDownloadPage) pageRef
				.get();
		if (hiapkpage != null && hiapkpage.getWindowToken() != null)
		{
			// Once the task leaves state 5 the whole view is refreshed instead of just progress
			// and label.
			if (hiapkpage.task.getState() != 5)
			{
				hiapkpage.refreshView();
			} else
			{
				hiapkpage.setProgress(hiapkpage.computeProgress());
				hiapkpage.setLabel(hiapkpage.getProgressText());
			}
		}
	}
}
