/*
 * Progress bar for a DownloadTask given as its tag that draws no text or layout changes itself. It
 * reports the label, the percentage and its visibility to a ProgressBarCallback. An
 * AppDownloadTask reads its downloaded size, and its total switches to the patch size when a patch
 * exists. Any other task is cast to FileDownloadTask and reads its completed size. refreshView
 * interrupts the old ListProgressPoller and sets the description, percentage and bar visibility by
 * state code. State 5 starts a new poller thread, and all pollers share one ListProgressHandler.
 */
package com.dorvevo.markettv.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.dorvevo.markettv.R;
import com.dorvevo.marketmob.download.AppDownloadTask;
import com.dorvevo.marketmob.download.FileDownloadTask;
import com.dorvevo.marketmob.util.UrlEncoder;

public class HiapkListDownLoadProgressBar extends ProgressBar
{
	private ListProgressPoller updateThread;
	com.dorvevo.marketmob.download.DownloadTask task;
	ListProgressHandler progressHandler;
	private ProgressBarCallback callback;

	public HiapkListDownLoadProgressBar(Context context) {
		super(context);
	}

	public HiapkListDownLoadProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	private void startUpdateThread() {

		if (updateThread != null) {
			updateThread.interrupt();
		}
		updateThread = new ListProgressPoller(this);
		if(progressHandler==null)
		{
		progressHandler= new ListProgressHandler(this);
		}
		updateThread.start();
	}

	final int computeProgress() {

		double downloaded;
		int total = task.getTotalSize();
		if (task instanceof AppDownloadTask) {
			downloaded = ((AppDownloadTask) task).getDownloadedSize();
			if(((AppDownloadTask)task).getPatch()!=null)
			{
				total = ((AppDownloadTask)task).getPatch().getSize();
			}
		} else {
			// Any task that is not an AppDownloadTask must be a FileDownloadTask, or this cast
			// throws.
			downloaded = ((FileDownloadTask) task).getCompletedSize();
		}
		if (total == 0)
			total = 1;
		// Scaled by 200: 40 of 80 bytes gives 100, and a zero total was raised to 1 first.
		double progress = 200 * downloaded / (total);
		return Double.valueOf(progress).intValue();
	}

	final String getProgressText() {
		double downloaded = 0;
		int total = task.getTotalSize();
		if (task instanceof AppDownloadTask) {
			downloaded = ((AppDownloadTask) task).getDownloadedSize();
			if(((AppDownloadTask)task).getPatch()!=null)
			{
				total = ((AppDownloadTask)task).getPatch().getSize();
			}
		} else {
			downloaded = ((FileDownloadTask) task).getCompletedSize();
		}
		// This text has no queued case: the formatted byte counts are returned even at zero
		// progress.
		return UrlEncoder.formatProgress(total, downloaded);

	}

	final void refreshView() {

		if (updateThread != null) {
			updateThread.interrupt();
			updateThread = null;
		}
		if (task.getState() == 6) {
			setBarVisibility(View.VISIBLE);
			setIndeterminate(false);
			setProgress(computeProgress());
			setPercentageText(getProgressText());
			setDescription(getResources().getString(R.string.progress_item_download_stop));
			setPercentageVisibility(View.VISIBLE);
		}

		else if (task.getState() == 5) {// 正在下载
			setBarVisibility(View.VISIBLE);
			setIndeterminate(false);
			setProgress(computeProgress());
			setPercentageText(getProgressText());
			setDescription(getResources().getString(R.string.progress_item_downloading));
			setPercentageVisibility(View.VISIBLE);
			startUpdateThread();
		} else if (task.getState() == 10) {// 正在下载补丁
			setBarVisibility(View.GONE);
			setIndeterminate(true);
			setDescription(getResources().getString(R.string.progress_item_patching));
			setPercentageVisibility(View.GONE);
		} else if (task.getState() == 2) {// 正在安装
			setBarVisibility(View.GONE);
			setIndeterminate(true);
			setDescription(getResources().getString(R.string.progress_item_installing));
			setPercentageVisibility(View.GONE);
		} else {
			// Any other state only hides the bar through the callback; the description and
			// percentage keep their last values.
			setBarVisibility(View.GONE);
		}
	}

	public void setPercentageVisibility(int visibility) {
		if (callback != null) {
			callback.onPercentageVisibilityChanged(visibility);
		}
	}

	public void setCallback(ProgressBarCallback callback) {
		this.callback = callback;
	}

	public void setPercentageText(String text) {
		if (callback != null) {
			callback.onPercentageTextChanged(text);
		}
	}

	public void setBarVisibility(int visibility) {
		// There is no null check here, so a callback must be set before refreshView runs, which
		// setTag and setProgressDrawable trigger.
		callback.onBarVisibilityChanged(visibility);
	}

	public void setDescription(String description) {
		if (callback != null) {
			callback.onDescriptionChanged(description);
		}
	}

	// 刷新下载按钮文本和进度条
	@Override
	public void setProgressDrawable(Drawable d) {
		super.setProgressDrawable(d);
		setProgress(0);
		// Skipped until a tag exists, because refreshView reads task and only setTag assigns it.
		if (getTag() != null) {
			refreshView();
		}
	}

	@Override
	public void setTag(Object tag) {
		super.setTag(tag);
		task = (com.dorvevo.marketmob.download.DownloadTask) tag;
		refreshView();
	}

}
