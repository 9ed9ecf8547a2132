package com.dorvevo.markettv.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Updates the page from poll messages; the weak reference keeps a pending message from holding the
 * page.
 */
class DetailProgressHandler extends Handler
{
	public DetailProgressHandler(
			HiapkDownLoadProgressBarDetailPage hiapkdownloadprogressdetailpage)
	{
		pageRef = new WeakReference(hiapkdownloadprogressdetailpage);
	}

	private final WeakReference pageRef;

	@Override
	public void handleMessage(Message message)
	{
		HiapkDownLoadProgressBarDetailPage hiapkpage = (HiapkDownLoadProgressBarDetailPage) pageRef
				.get();
		// Pages gone or no longer attached to a window are skipped.
		if (hiapkpage != null && hiapkpage.getWindowToken() != null)
		{
			if (hiapkpage.task.getState() != 5)
			{
				hiapkpage.refreshView();
			} else
			{
				int i = hiapkpage.computeProgress();
				hiapkpage.setProgress(i);
				// The secondary progress is kept one step ahead of the main progress.
				hiapkpage.setSecondaryProgress(i + 1);
				hiapkpage.setLabel(hiapkpage.getProgressText());
			}
		}
	}
}
