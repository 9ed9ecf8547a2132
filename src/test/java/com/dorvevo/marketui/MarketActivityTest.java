package com.dorvevo.marketui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorvevo.marketfac.FacModule;
import com.dorvevo.markettv.DiffSignatureFrame;
import com.dorvevo.markettv.R;
import com.dorvevo.marketui.widget.PopupHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The base activity's popup handling, on one of the program's screens. */
@RunWith(RobolectricTestRunner.class)
public class MarketActivityTest {
	private DiffSignatureFrame activity;
	private PopupHolder popup;

	@Before
	public void showPopup() {
		activity = Robolectric.buildActivity(DiffSignatureFrame.class).setup().get();
		popup = PopupHolder.from(activity);
		popup.setContentView(new TextView(activity));
		popup.setWidth(50);
		popup.setHeight(50);
		popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.LEFT | Gravity.TOP, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void press(int action, View view) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2, 0));
	}

	@Test
	public void startsWithTheFacModuleLoaded() {
		assertTrue(activity.facModule instanceof FacModule);
		assertSame(activity.facModule, activity.app.getModule("fac_module"));
	}

	@Test
	public void pressOutsideThePopupOnlyDismissesIt() {
		assertTrue(popup.isShowing());
		View cancel = activity.findViewById(R.id.cancelButton);
		press(MotionEvent.ACTION_DOWN, cancel);
		press(MotionEvent.ACTION_UP, cancel);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(popup.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void pressInsideThePopupAwayFromTheCornerKeepsIt() {
		popup.update(200, 100, 50, 50);
		shadowOf(Looper.getMainLooper()).idle();
		press(MotionEvent.ACTION_DOWN, popup.getContentView());
		assertTrue(popup.isShowing());
	}

	@Test
	public void backClosesThePopupFirst() {
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(popup.isShowing());
		assertFalse(activity.isFinishing());
	}
}
