/*
 * Text progress bar bound to a FileDownloadTask through setTag, which casts the tag and calls
 * refreshView. refreshView interrupts and drops any running DownloadProgressPoller, then picks the
 * display by state code. States 2 and 10 show indeterminate installing or patching labels, 4 hides
 * the bar but keeps its space, and 6 shows a fixed percentage. Every other state shows progress
 * and starts a fresh poller. Progress here runs on a 0-to-100 scale.
 */
package com.dorvevo.markettv.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dorvevo.markettv.R;
import com.dorvevo.marketmob.util.UrlEncoder;

/**
 * 
 * 显示进度文字的进度条
 * 
 */
public class HiapkDownLoadProgressBarDownloadPage extends TextProgressBar
{
    private DownloadProgressPoller updateThread;
    com.dorvevo.marketmob.download.FileDownloadTask task;
    DownloadProgressHandler progressHandler;

    public HiapkDownLoadProgressBarDownloadPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void startUpdateThread() {
        if (updateThread != null) {
            updateThread.interrupt();
        }
        updateThread = new DownloadProgressPoller(this);
        // The handler is made once and reused by every later poller; only the thread is replaced.
        if (progressHandler == null) {
            progressHandler = new DownloadProgressHandler(this);
        }
        updateThread.start();
    }

    final int computeProgress() {

        double downloaded = task.getCompletedSize();
        int total = task.getTotalSize();
        // A zero total becomes 1 to avoid dividing by zero; 30 of 120 bytes gives 25.
        if (total == 0)
            total = 1;
        double progress = 100 * downloaded / total;
        return Double.valueOf(progress).intValue();
    }

    final String getProgressText() {
        double downloaded = task.getCompletedSize();
        int total = task.getTotalSize();
        // Until a whole percent is done, the label shows the queued text rather than byte counts.
        if (computeProgress() == 0) {
            return (getContext().getString(R.string.download_queue));
        }
        return UrlEncoder.formatProgress(total, downloaded);

    }

    final void refreshView() {
        if (updateThread != null) {
            updateThread.interrupt();
            updateThread = null;
        }

        if (task.getState() == 2) {
            setVisibility(VISIBLE);
            setLabel(getResources().getString(R.string.installing));
            setIndeterminate(true);
        } else if (task.getState() == 4) {
            setVisibility(View.INVISIBLE);
        } else if (task.getState() == 6) {
            setVisibility(View.VISIBLE);
            setIndeterminate(false);
            setProgress(computeProgress());
            setLabel(getProgressText());
        } else if (task.getState() == 10) {
            // 下载补丁
            setVisibility(View.VISIBLE);
            setIndeterminate(true);
            setLabel(getResources().getString(R.string.patching));
        } else {
            setVisibility(View.VISIBLE);
            setIndeterminate(false);
            setProgress(computeProgress());
            setLabel(getProgressText());
            startUpdateThread();
        }
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        task = (com.dorvevo.marketmob.download.FileDownloadTask) tag;
        // 刷新下载按钮文本和进度条
        refreshView();
    }
}
