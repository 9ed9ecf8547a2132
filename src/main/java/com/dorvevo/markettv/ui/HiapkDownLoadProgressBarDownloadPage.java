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
    DownloadProgressHandler fallbackThread;

    public HiapkDownLoadProgressBarDownloadPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void startUpdateThread() {
        if (updateThread != null) {
            updateThread.interrupt();
        }
        updateThread = new DownloadProgressPoller(this);
        if (fallbackThread == null) {
            fallbackThread = new DownloadProgressHandler(this);
        }
        updateThread.start();
    }

    final int computeProgress() {

        double temp = task.getCompletedSize();
        int temp2 = task.getTotalSize();
        if (temp2 == 0)
            temp2 = 1;
        // Here the scale is 0 to 100, unlike the 0 to 200 used by the other bars. For example 30
        // of 60 gives 50.
        double t = 100 * temp / temp2;
        return Double.valueOf(t).intValue();
    }

    final String getProgressText() {
        double temp = task.getCompletedSize();
        int temp2 = task.getTotalSize();
        // Zero progress shows the queued label.
        if (computeProgress() == 0) {
            return (getContext().getString(R.string.download_queue));
        }
        return UrlEncoder.formatProgress(temp2, temp);

    }

    final void refreshView() {
        // Stops the previous poller so that at most one is polling.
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
        // The tag must be a FileDownloadTask.
        task = (com.dorvevo.marketmob.download.FileDownloadTask) tag;
        // 刷新下载按钮文本和进度条
        refreshView();
    }
}
