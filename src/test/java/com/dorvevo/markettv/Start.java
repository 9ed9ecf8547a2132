package com.dorvevo.markettv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;


import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: the program in its host. Starts the stand-in market server, launches MarketMainFrame
 * as the launcher does, then applies the keys and typed text of -Dkeys (e.g. "DPAD_DOWN ENTER
 * text:chess BACK", or wait:<hours>) to the window that has the focus; after each step it prints
 * and draws the screen with the windows above it (target/screens/step-N.png), the latest toast, and
 * the intents the program hands to the system. It does the system's part: the apps of
 * -Dinstalled=package:versionCode,... are on the box, the package installer installs and uninstalls,
 * the package broadcasts and the due alarms reach the program's receivers.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends MarketServerTest {
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
	private int startId;
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	private View focusedWindow;
	private List<View> knownWindows = new ArrayList<View>();
	private Toast shownToast;

	@BeforeClass
	public static void mountStorage() {
		// The box's storage card is in, as on a device.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void run() throws Exception {
		// The native graphics set their JNI constants up once, on first use, unsafely if two threads race to it: done here first.
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
		for (String app : System.getProperty("installed", "").split(",")) {
			String[] nameAndVersion = app.split(":");
			if (!app.isEmpty()) // signed by their makers, as a device holds them
				install(nameAndVersion[0], Integer.parseInt(nameAndVersion[1]), new Signature(String.format("%08x", nameAndVersion[0].hashCode())));
		}
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		stack.add(Robolectric.buildActivity(MarketMainFrame.class, launch).setup());
		String keys = System.getProperty("keys", "").trim();
		String[] steps = keys.isEmpty() ? new String[0] : keys.split("\\s+");
		settle();
		show(0, "start");
		for (int i = 0; i < steps.length && !stack.isEmpty(); i++) {
			if (steps[i].startsWith("text:")) {
				View focus = focusedWindow.findFocus();
				if (focus instanceof EditText)
					((EditText) focus).append(steps[i].substring(5));
			} else if (steps[i].startsWith("wait:")) {
				for (int h = Integer.parseInt(steps[i].substring(5)); h > 0; h--) {
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
					fireAlarms();
				}
			} else {
				int code = KeyEvent.keyCodeFromString("KEYCODE_" + steps[i]);
				// Through the window's input stages, as a remote's key arrives: focus moves with the D-pad.
				focusedWindow.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
				focusedWindow.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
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
			if (next != null && (next.getComponent() == null || !next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName()))) {
				system(next);
			} else if (next != null) {
				stack.get(stack.size() - 1).pause();
				stack.add(Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup());
			}
			for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;)
				deliver(started);
			if (!stack.isEmpty() && top().isFinishing()) {
				stack.remove(stack.size() - 1).pause().stop().destroy();
				if (!stack.isEmpty())
					stack.get(stack.size() - 1).resume();
			}
			fireAlarms();
			focusWindow();
		}
	}

	/** The windows, bottom to top: a dialog that the activity showed before its own window came sits above it, as on a device. */
	private List<View> windows() {
		List<View> windows = new ArrayList<View>(WindowManagerGlobal.getInstance().getWindowViews());
		if (!stack.isEmpty()) {
			View root = top().getWindow().getDecorView();
			for (View window : new ArrayList<View>(windows.subList(0, Math.max(0, windows.indexOf(root)))))
				if (((WindowManager.LayoutParams) window.getLayoutParams()).token == ((WindowManager.LayoutParams) root.getLayoutParams()).token) {
					windows.remove(window);
					windows.add(windows.indexOf(root) + 1, window);
				}
		}
		return windows;
	}

	/** The topmost shown window that takes focus: on a device it has the window focus and gets the keys. */
	private void focusWindow() {
		View focused = null;
		List<View> windows = windows();
		for (View window : windows) {
			// A new window takes the display's touch mode.
			if (!knownWindows.contains(window) && focusedWindow != null && window.isInTouchMode() != focusedWindow.isInTouchMode())
				window.getViewRootImpl().touchModeChanged(focusedWindow.isInTouchMode());
			if (window.isShown() && (((WindowManager.LayoutParams) window.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0)
				focused = window;
		}
		knownWindows = windows;
		if (focused == focusedWindow)
			return;
		if (focusedWindow != null && focusedWindow.getViewRootImpl() != null)
			focusedWindow.getViewRootImpl().windowFocusChanged(false);
		focusedWindow = focused;
		if (focused != null)
			focused.getViewRootImpl().windowFocusChanged(true);
	}

	/** As the system does with an intent that no activity of the program takes; the package installer's part. */
	private void system(Intent intent) throws Exception {
		System.out.println("== intent to the system: " + intent.getAction() + " " + new Intent(intent).setAction(null).toUri(0));
		Uri data = intent.getData();
		if (Intent.ACTION_DELETE.equals(intent.getAction())) {
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(data.getSchemeSpecificPart());
			broadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, data));
		} else if ("application/vnd.android.package-archive".equals(intent.getType())) {
			// The stand-in's file names its package and version: "market stand-in package <package>_<versionCode>".
			ZipFile apk = new ZipFile(data.getPath());
			String name = new BufferedReader(new InputStreamReader(apk.getInputStream(apk.getEntry("stub.txt")))).readLine();
			apk.close();
			String pkg = name.substring(name.lastIndexOf(' ') + 1, name.lastIndexOf('_'));
			boolean replacing = shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg) != null;
			install(pkg, Integer.parseInt(name.substring(name.lastIndexOf('_') + 1)), null);
			Uri pkgUri = Uri.parse("package:" + pkg);
			if (replacing) {
				broadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, pkgUri).putExtra(Intent.EXTRA_REPLACING, true));
				broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, pkgUri).putExtra(Intent.EXTRA_REPLACING, true));
				broadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, pkgUri));
			} else {
				broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, pkgUri));
			}
		}
	}

	private static void install(String pkg, int versionCode, Signature signature) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionCode = versionCode;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		if (signature != null)
			info.signatures = new Signature[] { signature };
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** As the system does: each receiver of the program that the broadcast resolves to is made anew and given it. */
	private static void broadcast(Intent intent) throws Exception {
		for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryBroadcastReceivers(intent, 0))
			((BroadcastReceiver) Class.forName(info.activityInfo.name).newInstance()).onReceive(RuntimeEnvironment.getApplication(), intent);
	}

	/** The due alarms of the program are delivered, and a repeating one is set again. */
	private static void fireAlarms() throws Exception {
		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<ShadowAlarmManager.ScheduledAlarm>(shadowOf(alarms).getScheduledAlarms())) {
			long now = alarm.type >= AlarmManager.ELAPSED_REALTIME_WAKEUP ? SystemClock.elapsedRealtime() : System.currentTimeMillis();
			if (alarm.triggerAtTime > now)
				continue;
			alarms.cancel(alarm.operation);
			if (alarm.interval > 0)
				alarms.setRepeating(alarm.type, alarm.triggerAtTime + alarm.interval, alarm.interval, alarm.operation);
			broadcast(shadowOf(alarm.operation).getSavedIntent());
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
		System.out.print("== step " + step + " (" + what + ") " + top().getClass().getSimpleName());
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		List<View> windows = windows();
		for (View window : windows.subList(Math.max(0, windows.indexOf(root)), windows.size())) {
			if (!window.isShown())
				continue;
			WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
			if (window != root)
				System.out.print("-- " + (params.type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW ? "drop-down" : "dialog"));
			View focus = window.findFocus();
			System.out.println(focus == null ? "" : ", focus " + focus.getClass().getSimpleName()
					+ (focus.getId() > 0 ? " " + top().getResources().getResourceEntryName(focus.getId()) : "")
					+ (focus instanceof AdapterView && ((AdapterView) focus).getSelectedItemPosition() >= 0 ? " row " + ((AdapterView) focus).getSelectedItemPosition() : ""));
			StringBuilder texts = new StringBuilder();
			collect(window, texts);
			System.out.print(texts);
			// Drawn where the window manager puts it, over the dimmed windows below.
			if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0)
				canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
			Rect frame = new Rect();
			Gravity.apply(params.gravity, window.getWidth(), window.getHeight(), new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), params.x, params.y, frame);
			canvas.save();
			canvas.translate(frame.left, frame.top);
			window.draw(canvas);
			canvas.restore();
		}
		Toast toast = ShadowToast.getLatestToast();
		if (toast != null && toast != shownToast)
			System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
		shownToast = toast;
		System.out.println();
		File dir = new File("target/screens");
		dir.mkdirs();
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
