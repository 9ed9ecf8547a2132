/*
 * Checks that a message sent through the application reaches its registered listeners in the order
 * they were added and stops at the one that marks it consumed.
 */
package com.dorvevo.marketmob;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainHandlerTest {
	private final List<String> heard = new ArrayList<String>();

	private LifecycleListener listener(final String name, final boolean consume) {
		return new LifecycleListener() {
			public void handleMessage(Message msg) {
				heard.add(name + msg.what);
				if (consume) {
					// Setting this arg1 value is how a listener consumes the message; the expected
					// output shows that later listeners then never hear it.
					msg.arg1 = -494949;
				}
			}
		};
	}

	@Test
	public void appMessagesReachTheListenersInOrderUntilOneConsumesThem() {
		AMApplication app = (AMApplication) RuntimeEnvironment.getApplication();
		LifecycleListener first = listener("a", false), second = listener("b", false), third = listener("c", true),
				last = listener("d", false);
		app.addHandler(first);
		app.addHandler(second);
		app.addHandler(third);
		app.addHandler(last);
		app.sendEmptyMessage(7001);
		shadowOf(Looper.getMainLooper()).idle();
		app.removeHandler(second);
		app.sendEmptyMessage(7002);
		shadowOf(Looper.getMainLooper()).idle();

		// 7001 reaches a, b and c but not d; after b is removed, 7002 reaches only a and c.
		assertEquals("[a7001, b7001, c7001, a7002, c7002]", heard.toString());
	}
}
