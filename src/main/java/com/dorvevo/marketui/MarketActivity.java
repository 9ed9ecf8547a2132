package com.dorvevo.marketui;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.dorvevo.marketfac.FacModule;
import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.KeyUtils;
import com.dorvevo.marketmob.LifecycleListener;
import com.dorvevo.marketmob.tracker.ActivityTracker;
import com.dorvevo.marketui.widget.PopupHolder;

import java.util.Vector;

/**
 * Base activity for the market screens. It registers itself in a static list of live activities
 * from onCreate until onDestroy, and points the application context at whichever instance is
 * resumed.
 */
public abstract class MarketActivity extends SherlockFragmentActivity {

	private static Vector<MarketActivity> activeActivities = new Vector<MarketActivity>();
	public AMApplication app;
	protected FacModule facModule;
	private LifecycleListener lifecycleListener;

	/**
	 * called if resumed.
	 */
	protected void onResumed() {
	}

	/**
	 * called if paused.
	 */
	protected void onPaused() {
	}

	/**
	 * Handle the message.
	 * 
	 * @param message
	 */
	public void handleMessage(Message message) {
	}

	/**
	 * Handle touch event outside a popup window.
	 * 
	 * @param holder
	 * @param event
	 */
	protected void handleOutsideTouch(PopupHolder holder, MotionEvent event) {
		try {
			// Only a press that starts a gesture is tested. Later events of the same gesture keep
			// their action.
			if ((holder != null) && (event.getAction() == MotionEvent.ACTION_DOWN)) {
				Rect frame = new Rect();
				int[] location = new int[2];
				holder.getContentView().getLocationOnScreen(location);
				holder.getContentView().getHitRect(frame);
				// The hit rect is in parent coordinates, so it is moved to the on-screen position.
				frame.offsetTo(location[0], location[1]);
				if (!frame.contains((int) event.getX(), (int) event.getY())) {
					// The event object itself is rewritten so that dispatchTouchEvent can see the
					// result. A press outside the content becomes ACTION_OUTSIDE.
					event.setAction(MotionEvent.ACTION_OUTSIDE);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * To handle key down event; the search key is handled here, other keys
	 * get the default handling.
	 * 
	 * @param keyCode
	 * @param event
	 * @return true if the event was handled.
	 */
	protected boolean handleKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_SEARCH == keyCode) {
			// When the search key is disabled it is not consumed here and falls through to the
			// default key handling.
			if (KeyUtils.isSearchKeyEnabled(app)) {
				onSearchKey();
				return true;
			}
		}
		// This calls the superclass directly, because onKeyDown in this class is final and routes
		// back here.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Pass the click event to the fac module.
	 * 
	 * @param view
	 */
	public void handleClick(View view) {
		facModule.handleClick(view);
	}

	/**
	 * Cleanup before destroyed.
	 */
	protected void onCleanup() {
	}

	/**
	 * Handle search key pressed.
	 */
	protected void onSearchKey() {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		PopupHolder holder = PopupHolder.from(this);
		boolean handled = true;
		// While a popup is showing, a press outside it only dismisses the popup and is never
		// passed to the views beneath.
		if (event.getAction() == MotionEvent.ACTION_DOWN && holder.isShowing()) {
			handleOutsideTouch(holder, event);
			// handleOutsideTouch may have changed the action, so it is read again here.
			if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				try {
					holder.dismiss();
				} catch (Exception e) {
				}
			} else {
				handled = super.dispatchTouchEvent(event);
			}
		} else {
			handled = super.dispatchTouchEvent(event);
		}
		return handled;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activeActivities.add(this);
		app = (AMApplication) getApplication();
		// facModule stays null if no module is registered under this name. handleClick and onStart
		// would then throw.
		facModule = (FacModule) app.getModule("fac_module");
		lifecycleListener = new LifecycleAdapter(this);
		app.addHandler(lifecycleListener);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return null;
	}

	@Override
	protected void onDestroy() {
		// Removal must match the add in onCreate, otherwise the static list keeps destroyed
		// activities reachable.
		activeActivities.remove(this);
		if (lifecycleListener != null) {
			app.removeHandler(lifecycleListener);
		}
		try {
			// A failing subclass cleanup is only logged, so super.onDestroy still runs.
			onCleanup();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open popup first and is consumed. The activity only sees Back when no
		// popup is showing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PopupHolder holder = PopupHolder.from(this);
			if (holder.isShowing()) {
				try {
					holder.dismiss();
				} catch (Exception e) {
				}
				return true;
			}
		}
		return handleKeyDown(keyCode, event);
	}

	@Override
	protected final void onPause() {
		// The context is cleared before pausing, so no paused activity is left as the
		// application's context.
		app.setContext(null);
		super.onPause();
		ActivityTracker.onPause(this);
		onPaused();
	}

	@Override
	protected final void onResume() {
		// Set before subclass hooks run, so onResumed code already sees this activity as the
		// context.
		app.setContext(this);
		super.onResume();
		ActivityTracker.onResume(this);
		onResumed();
	}

	@Override
	protected void onStart() {
		super.onStart();
		facModule.onActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
