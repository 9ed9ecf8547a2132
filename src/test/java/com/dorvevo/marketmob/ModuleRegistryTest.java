/*
 * Checks the start order of modules put into ModuleRegistry. Each Recording module appends its
 * name to the shared list in onInit, so the list shows which modules started and in what order.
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
public class ModuleRegistryTest {
	/**
	 * Static so that modules the registry builds by class name can reach it; cleared at the start
	 * of the test.
	 */
	static final List<String> started = new ArrayList<String>();

	public static class Recording extends AModule {
		public Recording(AMApplication app, String key) {
			super(app, key);
		}

		protected void onInit() {
			started.add(moduleName);
		}

		protected void handleModuleMessage(Message msg) {
		}

		protected void onLoadConfig() {
		}

		protected void onStart() {
		}

		public void refresh() {
		}
	}

	private static ModuleDef def(String key, String depends, boolean delayed) {
		ModuleDef def = new ModuleDef(key, Recording.class.getName());
		if (depends != null) {
			def.addDependency(depends);
		}
		def.setDelayed(delayed);
		return def;
	}

	@Test
	public void modulesStartAfterTheirDependenciesAndTheDelayedOnesLast() {
		started.clear();
		ModuleRegistry registry = new ModuleRegistry((AMApplication) RuntimeEnvironment.getApplication());
		registry.put("late", def("late", null, true));
		registry.put("a", def("a", "b", false));
		registry.put("c", def("c", "unknown", false));
		registry.put("b", def("b", null, false));
		registry.put("broken", new ModuleDef("broken", "com.dorvevo.NoSuchModule"));
		// Right after the puts only b and then a have started: a waits for b although it was put
		// first. c, whose dependency is never registered, the delayed late, and broken have not
		// started.
		assertEquals("[b, a]", started.toString());

		shadowOf(Looper.getMainLooper()).idle();
		// Once the main looper runs, c and then late start; broken never starts and is not among
		// the modules.
		assertEquals("[b, a, c, late]", started.toString());
		assertEquals("[b, a, c, late]", registry.getModules().keySet().toString());
	}
}
