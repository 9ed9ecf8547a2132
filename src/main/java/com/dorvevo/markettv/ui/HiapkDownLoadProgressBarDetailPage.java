/*
 * Text progress bar that follows one AppDownloadTask, given as the view's tag. setTag and
 * setProgressDrawable call refreshView, which stops any earlier poller, then sets visibility,
 * progress and label from the task's state code. Only state 5 starts a DetailProgressPoller
 * thread, and all pollers share one lazily created DetailProgressHandler. Progress is scaled by
 * 200 and uses the patch size as the total when a patch exists.
 */
package com.dorvevo.markettv.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.dorvevo.marketapp.model.AppItem;
import com.dorvevo.markettv.R;
import com.dorvevo.marketmob.util.UrlEncoder;

/**
 * 
 * 显示进度文字的进度条
 * 
 * 
 */
public class HiapkDownLoadProgressBarDetailPage extends TextProgressBar
{
	private DetailProgressPoller updateThread;
	com.dorvevo.marketmob.download.AppDownloadTask task;
	DetailProgressHandler progressHandler;

	public HiapkDownLoadProgressBarDetailPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void startUpdateThread() {
		if (updateThread != null) {
			updateThread.interrupt();
		}
		updateThread = new DetailProgressPoller(this);
		if(progressHandler==null)
		{
		progressHandler= new DetailProgressHandler(this);
		}
		updateThread.start();
	}
	
	final int computeProgress() {
		
		double downloaded = task.getDownloadedSize();
		int total = task.getTotalSize();
		if(task.getPatch()!=null)
		{
			total = task.getPatch().getSize();
		}
		
		// A zero total becomes 1 so the division cannot fail; 50 of 100 bytes gives 200*50/100 =
		// 100.
		if (total == 0)
			total = 1;
		
		double progress = 200 * downloaded / total;
		return Double.valueOf(progress).intValue();
	}

	final String getProgressText() {
		double downloaded = task.getDownloadedSize();
		int total = task.getTotalSize();
		// Here the patch size replaces the total only when the task is also an AppItem, unlike in
		// computeProgress.
		if(task instanceof AppItem&&task.getPatch()!=null)
		{
			total = task.getPatch().getSize();
		}
		// Zero computed progress shows the queued text instead of byte counts.
		if(computeProgress()==0)
		{
			return (getContext().getString(R.string.download_queue));
		}
		return UrlEncoder.formatProgress(total, downloaded);

	}

	final void refreshView() {
		if (updateThread != null) {
			updateThread.interrupt();
			updateThread = null;
		}
		if (task.getState()== 6) {
			setVisibility(View.GONE);
			setIndeterminate(false);
			setProgress(computeProgress());
			// Secondary progress sits one unit ahead of the primary progress.
			setSecondaryProgress(computeProgress()+1);
			setLabel(getProgressText());
		}
		else if (task.getState()== 5) {
			setVisibility(VISIBLE);
			setIndeterminate(false);
			setProgress(computeProgress());
			setSecondaryProgress(computeProgress()+1);
			setLabel(getProgressText());
			startUpdateThread();
		} else if (task.getState()== 10) {
			setVisibility(View.VISIBLE);
			setIndeterminate(true);
			setLabel(getResources().getString(R.string.patching));
		} else if (task.getState() == 2) {
			setVisibility(View.VISIBLE);
			setIndeterminate(true);
			setLabel(getResources().getString(R.string.installing));
		} else {
			setVisibility(View.GONE);
		}
	}
	
	//刷新下载按钮文本和进度条
	@Override
	public void setProgressDrawable(Drawable d) {
		super.setProgressDrawable(d);
		setProgress(0);
		setSecondaryProgress(0);
		// refreshView reads task, which only setTag assigns, so the refresh waits until a tag
		// exists.
		if(getTag()!=null)
		{
			refreshView();
		}
	}

	@Override
	public void setTag(Object tag) {
		super.setTag(tag);
		// The tag must be an AppDownloadTask, or this cast throws.
		task = (com.dorvevo.marketmob.download.AppDownloadTask)tag;
		refreshView();
	}


}
