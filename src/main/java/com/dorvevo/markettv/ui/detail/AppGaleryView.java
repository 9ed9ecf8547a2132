package com.dorvevo.markettv.ui.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorvevo.marketapp.model.AppItem;
import com.dorvevo.markettv.AppDetailFrame;
import com.dorvevo.markettv.R;
import com.dorvevo.markettv.ui.ImagesGalery;

/**
 * The screenshot column of the detail page. AppDetailFrame slides it over the detail (expanded)
 * and back to the right edge (collapsed); this view keeps that state.
 */
public class AppGaleryView extends LinearLayout {
	/**
	 * These are only stored here; the frame reads and sets them as it slides the column.
	 */
	public static final int STATE_COLLAPSED = 0;
	public static final int STATE_EXPANDED = 1;

	private int state = STATE_COLLAPSED;
	private boolean animEnabled = true;

	public AppGaleryView(AppDetailFrame frame, AppItem app) {
		super(frame);
		// D-pad focus goes to galery_layout, whose focus expands the column; the frame makes this view clickable
		setFocusable(false);
		LayoutInflater.from(frame).inflate(R.layout.app_galery_view, this);
		// as wide as the detail it covers when expanded
		findViewById(R.id.galery_layout).getLayoutParams().width = (int) (getResources().getDisplayMetrics().widthPixels * 0.689f);
		((ImagesGalery) findViewById(R.id.screenshotFrame)).bindAppInfo(app, 0);
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public boolean isAnimEnabled() {
		return animEnabled;
	}

	public void setAnimEnabled(boolean animEnabled) {
		this.animEnabled = animEnabled;
	}

	/** Dims the summary column while the screenshots are expanded. */
	public void hideSummary(AppDetailFrame frame, RelativeLayout summary, long duration) {
		// At 0.3 alpha the summary stays visible behind the screenshots rather than hidden.
		fade(summary, 1f, 0.3f, duration);
	}

	public void showSummary(RelativeLayout summary, long duration) {
		fade(summary, 0.3f, 1f, duration);
	}

	/**
	 * An AlphaAnimation changes drawing only; the view's own alpha and layout are left untouched.
	 */
	private static void fade(View view, float from, float to, long duration) {
		AlphaAnimation fade = new AlphaAnimation(from, to);
		fade.setDuration(duration);
		// Keeps the end alpha once the animation is over; without it the summary would snap back
		// to full opacity.
		fade.setFillAfter(true);
		view.startAnimation(fade);
	}
}
