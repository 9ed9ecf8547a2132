package com.dorvevo.marketui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorvevo.marketfac.FacModule;
import com.dorvevo.marketui.widget.PopupHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = UiTestApp.class)
public class MarketActivityTest {

	public static class TestActivity extends MarketActivity {
		boolean touched;

		@Override
		protected void onCreate(Bundle state) {
			setTheme(ThemeRes.styleRes);
			super.onCreate(state);
			View content = new View(this);
			content.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent e) {
					touched = true;
					return true;
				}
			});
			setContentView(content);
		}
	}

	private TestActivity activity;
	private PopupHolder popup;

	@Before
	public void showPopup() {
		activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		popup = PopupHolder.from(activity);
		popup.setContentView(new TextView(activity));
		popup.setWidth(50);
		popup.setHeight(50);
		popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.LEFT | Gravity.TOP, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startsWithTheFacModuleLoaded() {
		assertTrue(activity.facModule instanceof FacModule);
		assertSame(activity.facModule, activity.app.getModule("fac_module"));
	}

	@Test
	public void pressOutsideThePopupOnlyDismissesIt() {
		assertTrue(popup.isShowing());
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 300, 0));
		assertFalse(popup.isShowing());
		assertFalse(activity.touched);
	}

	@Test
	public void backClosesThePopupFirst() {
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(popup.isShowing());
		assertFalse(activity.isFinishing());
	}
}
