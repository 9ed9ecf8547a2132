/*
 * Splash page shown as tab 1. Its constructor marks the load reporter busy, starts PreviewLoadTask
 * and schedules a WeakHandler message 1500 ms later. notifyMainReadyIfLoaded is called from the
 * task's onPostExecute, from the startup task finishing, and from the delayed message, which sets
 * loaded first. Each such call made after loaded is true sends message 2008 again.
 */
package com.dorvevo.markettv;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.dorvevo.marketapp.AppModule;
import com.dorvevo.marketapp.request.task.startup.StartupStats;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketmob.task.LoadListener;
import com.dorvevo.marketmob.task.request.Request;
import com.dorvevo.marketmob.task.core.LoadReporter;
import com.dorvevo.marketui.MessageLinearLayout;

/**
 * Startup splash. The main frame is told it is ready only after both a 1.5 s delay and the startup
 * stats task have finished, since notifyMainReadyIfLoaded checks the loaded flag set by the delay.
 */
public class PreviewView extends MessageLinearLayout implements LoadListener {
	private PreviewLoadTask loadTask;

	/**
	 * Package-visible so that WeakHandler can set it.
	 */
	boolean loaded;

	private LoadReporter reporter;

	/**
	 * Read directly by PreviewLoadTask during its background work.
	 */
	AppModule appModule;

	public PreviewView(Context context) {
		super(context);
		inflateLayout(R.layout.preview_view);
		appModule = ((MarketApplication) app).getAppModule();
		reporter = app.getStateManager()
				.getReporter();
		reporter.setLoadState(1);
		loadTask = new PreviewLoadTask(this);
		loadTask.execute(new Object[0]);
		WeakHandler handler = new WeakHandler(this);
		handler.sendEmptyMessageDelayed(1, 1500L);
	}

	final void notifyMainReadyIfLoaded() {
		if (loaded)
			notifyMainReady();
	}

	final void notifyMainReady() {
		// MarketMainFrame.handleMessage answers message 2008 with initViews. The reporter goes
		// back to state 0 at the same time.
		Message message = Message.obtain();
		message.what = 2008;
		((MarketApplication) app).sendAppMessage(message);
		reporter.setLoadState(0);
	}

	@Override
	public void onTaskFinished(Request request, ServiceException exception, Object data) {
		// Only the startup stats request is forwarded to the application. Other requests
		// finishing, such as the list load this view listens to, are ignored here.
		if ((request instanceof StartupStats)) {
			((MarketApplication) app).onTaskFinished(request, exception, data);
			notifyMainReadyIfLoaded();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		View progressImage = findViewById(R.id.progressImage);
		AlphaAnimation appearingAnimation = new AlphaAnimation(0.5F, 1.0F);
		appearingAnimation.setFillEnabled(true);
		appearingAnimation.setInterpolator(new LinearInterpolator());
		appearingAnimation.setDuration(1200L);
		appearingAnimation.setRepeatCount(Animation.INFINITE);
		appearingAnimation.setRepeatMode(Animation.REVERSE);
		progressImage.startAnimation(appearingAnimation);
	}
}
