/*
 * A vertical LinearLayout base that gives a view its own message handling and a way to send
 * messages up the view tree. sendMessage and postDelayedMessage queue messages on a
 * WeakMessageHandler, created on first use, which calls this view's handleMessage. dispatchMessage
 * instead hands a message to every MessageLinearLayout ancestor and then to the hosting
 * MarketActivity. Attach, detach, focus and size changes dismiss any open popup. Attach, detach
 * and layout also announce the view set by setNotGlobalFingerView as a what 2501 message.
 */
package com.dorvevo.marketui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.dorvevo.marketfac.FacModule;
import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketui.widget.PopupHolder;

public abstract class MessageLinearLayout extends LinearLayout {
	public AMApplication app;
	protected FacModule facModule;
	/**
	 * This stays null until the first sendMessage or removeMessages call creates it.
	 */
	private Handler handler;
	private PopupHolder popupHolder;
	private View notGlobalFingerView;
	/**
	 * Stored by setDisplayMode and returned by getMode; this class gives the value no meaning of
	 * its own.
	 */
	private int displayMode;

	public MessageLinearLayout(Context c) {
		super(c);
		init();
	}

	public MessageLinearLayout(Context c, AttributeSet attrs) {
		super(c, attrs);
		init();
	}

	/**
	 * sets up the view.
	 */
	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		app = AMApplication.getInstance();
		facModule = (FacModule) app.getModule("fac_module");
	}

	/**
	 * Post a message and cancel any existing message.
	 * 
	 * @param what
	 * @param delay
	 */
	protected void postDelayedMessage(int what, long delay) {
		// removeMessages also creates the handler, so the send below never sees null. Cancelling
		// first leaves one pending message per what: two calls 50 ms apart deliver only the
		// second.
		removeMessages(what);
		handler.sendEmptyMessageDelayed(what, delay);
	}

	/**
	 * Handle the message.
	 * 
	 * @param message
	 */
	public void handleMessage(Message message) {
	}

	/**
	 * inflate layout.
	 */
	public void inflateLayout(int layout) {
		LayoutInflater.from(getContext()).inflate(layout, this);
	}

	/**
	 * Dispatch message handling; pass the message to any
	 * {@link MessageLinearLayout} parent.
	 * 
	 * @param message
	 */
	public void dispatchMessage(Message message) {
		ViewParent parent = getParent();
		// The walk stops at the first parent that is not a View, the top of the tree. Each
		// MessageLinearLayout on the way gets the message, nearest first; this view itself does
		// not.
		for (; parent instanceof View; parent = parent.getParent()) {
			if (parent instanceof MessageLinearLayout) {
				MessageLinearLayout view = (MessageLinearLayout) parent;
				view.handleMessage(message);
			}
		}
		Context context = getContext();
		// The activity is told last, and only when this view's context is a MarketActivity.
		if (context instanceof MarketActivity) {
			MarketActivity activity = (MarketActivity) context;
			activity.handleMessage(message);
		}
	}

	public void setNotGlobalFingerView(View v) {
		if(v == null) {
			notGlobalFingerView = null;
		} else {
			if(v == this) {
				notGlobalFingerView = v;
			} else {
				// Membership is checked by id: the view is accepted if findViewById finds any view
				// with v's id in this subtree. Any other view throws.
				if(findViewById(v.getId()) != null) {
					notGlobalFingerView = v;
				} else {
					throw new IllegalArgumentException("only you and your child can set as notGlobalFingerView!");
				}
			}
		}
	}
	
	/**
	 * called when configuration changed.
	 */
	protected void onOrientationChange(int orientation) {
	}

	/**
	 * Handle "click" event.
	 * 
	 * @param view
	 */
	public void handleClick(View view) {
		((MarketActivity) getContext()).handleClick(view);
	}

	/**
	 * Called when selection changed.
	 * 
	 * @param position
	 */
	public void onSelectionChanged(int position) {
	}

	/**
	 * Send an empty message.
	 * 
	 * @param what
	 */
	protected void sendMessage(int what) {
		if (handler == null) {
			handler = new WeakMessageHandler(this);
		}
		handler.sendEmptyMessage(what);
	}

	protected void removeMessages(int what) {
		if (handler == null) {
			handler = new WeakMessageHandler(this);
		}
		handler.removeMessages(what);
	}

	/**
	 * reset view state.
	 */
	public void onResetState() {
	}

	/**
	 * to denote the layout is shown.
	 */
	public void onShown() {
	}

	/**
	 * to denote the layout is hidden.
	 */
	public void onHidden() {
	}

	/**
	 * @return true if any background process is in progress.
	 */
	public boolean isLoading() {
		return false;
	}

	/**
	 * dismiss opened popup window.
	 */
	public void dismissPopup() {
		try {
			if ((popupHolder != null) && (popupHolder.isShowing())) {
				popupHolder.dismiss();
			}
		} catch (Exception e) {
		} finally {
			// The reference is cleared even when dismiss throws, so a popup is dismissed at most
			// once through this view.
			popupHolder = null;
		}
	}

	public int getMode() {
		return displayMode;
	}

	public void setDisplayMode(int mode) {
		displayMode = mode;
	}

	@Override
	protected void onAttachedToWindow() {
		dismissPopup();
		super.onAttachedToWindow();
		if(notGlobalFingerView != null) {
			// Attaching announces the chosen view as msg.obj; detaching sends the same what with
			// null, so receivers can drop it.
			Message msg = Message.obtain();
			msg.what = 2501;
			msg.obj = notGlobalFingerView;
			dispatchMessage(msg);
		} 
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		// Only the new orientation is passed on to subclasses.
		onOrientationChange(newConfig.orientation);
	}

	@Override
	protected void onDetachedFromWindow() {
		dismissPopup();
		super.onDetachedFromWindow();
		if(notGlobalFingerView != null) {
			Message msg = Message.obtain();
			msg.what = 2501;
			msg.obj = null;
			dispatchMessage(msg);
		} 
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		// Focus, size and window-focus changes all close an open popup before the normal handling
		// runs.
		dismissPopup();
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// This is resent on every layout pass while a view is set, not only when the layout
		// changed.
		if(notGlobalFingerView != null) {
			Message msg = Message.obtain();
			msg.what = 2501;
			msg.obj = notGlobalFingerView;
			dispatchMessage(msg);
		} 
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		dismissPopup();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		dismissPopup();
		super.onWindowFocusChanged(hasWindowFocus);
	}
}
