package com.dorvevo.markettv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start: the program in its host. Starts the stand-in market server, launches MarketMainFrame
 * as the launcher does, then applies the keys and typed text of -Dkeys (e.g. "DPAD_DOWN ENTER
 * text:chess BACK"); after each step it prints the screen's visible texts and writes
 * target/screens/step-N.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends MarketServerTest {
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
	private int startId;
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();

	@BeforeClass
	public static void mountStorage() {
		// The box's storage card is in, as on a device.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void run() throws Exception {
		// The native graphics set their JNI constants up once, on first use, unsafely if two threads race to it: done here first.
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		stack.add(Robolectric.buildActivity(MarketMainFrame.class, launch).setup().windowFocusChanged(true));
		String keys = System.getProperty("keys", "").trim();
		String[] steps = keys.isEmpty() ? new String[0] : keys.split("\\s+");
		settle();
		show(0, "start");
		for (int i = 0; i < steps.length && !stack.isEmpty(); i++) {
			Activity top = top();
			if (steps[i].startsWith("text:")) {
				View focus = top.getWindow().getDecorView().findFocus();
				if (focus instanceof EditText)
					((EditText) focus).append(steps[i].substring(5));
			} else {
				int code = KeyEvent.keyCodeFromString("KEYCODE_" + steps[i]);
				// Through the window's input stages, as a remote's key arrives: focus moves with the D-pad.
				top.getWindow().getDecorView().getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
				top.getWindow().getDecorView().getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
			}
			settle();
			show(i + 1, steps[i]);
		}
	}

	private Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	/** Runs the main looper, its clock 3 s on, while the background work answers; follows started or finished activities. */
	private void settle() throws Exception {
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(30);
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next == null && !stack.isEmpty())
				next = shadowOf(top()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				stack.get(stack.size() - 1).windowFocusChanged(false).pause();
				stack.add(Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().windowFocusChanged(true));
			}
			for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;)
				deliver(started);
			if (!stack.isEmpty() && top().isFinishing()) {
				stack.remove(stack.size() - 1).pause().stop().destroy();
				if (!stack.isEmpty())
					stack.get(stack.size() - 1).resume().windowFocusChanged(true);
			}
		}
	}

	/** As the system does: the service the intent resolves to is created once and given the intent. */
	private void deliver(Intent intent) throws Exception {
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
		if (info == null)
			return;
		ServiceController<? extends Service> service = services.get(info.serviceInfo.name);
		if (service == null) {
			service = Robolectric.buildService((Class<? extends Service>) Class.forName(info.serviceInfo.name), intent).create();
			services.put(info.serviceInfo.name, service);
		}
		service.withIntent(intent).startCommand(0, ++startId);
	}

	private void show(int step, String what) throws Exception {
		if (stack.isEmpty()) {
			System.out.println("== step " + step + " (" + what + "): the program has closed");
			return;
		}
		View root = top().getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		View focus = root.findFocus();
		System.out.println("== step " + step + " (" + what + ") " + top().getClass().getSimpleName()
				+ (focus == null ? "" : ", focus " + focus.getClass().getSimpleName()
						+ (focus.getId() > 0 ? " " + top().getResources().getResourceEntryName(focus.getId()) : "")));
		System.out.println(texts);
		File dir = new File("target/screens");
		dir.mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(new File(dir, "step-" + step + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	private static void collect(View view, StringBuilder texts) {
		if (!view.isShown())
			return;
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0)
				texts.append("  [").append(text.toString().trim().replace('\n', ' ')).append("]\n");
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}
}
