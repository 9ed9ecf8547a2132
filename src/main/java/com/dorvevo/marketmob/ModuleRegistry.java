package com.dorvevo.marketmob;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Creates the modules of the module config by class name and initialises them, each after its
 * dependencies. A module starts as soon as it is put and its dependencies have started; delayed
 * ones, and ones waiting on an unknown key, start on the main thread once start-up is over.
 * A module that fails to load or init is logged and left out.
 */
public class ModuleRegistry {
	private final AMApplication app;
	private final Map defs = new LinkedHashMap();
	private final Map modules = new LinkedHashMap();
	private final Set tried = new HashSet();
	private boolean latePosted;

	public ModuleRegistry(AMApplication app) {
		this.app = app;
	}

	/**
	 * Putting a key again replaces its definition, but a key already tried is never started again.
	 */
	public synchronized void put(String key, ModuleDef def) {
		defs.put(key, def);
		startReady(false, false);
		// The late pass is posted once, on the first put.
		if (!latePosted) {
			latePosted = true;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					startLate();
				}
			});
		}
	}

	synchronized void startLate() {
		// First the non-delayed modules waiting on a key no module has, then the delayed ones.
		startReady(false, true);
		startReady(true, true);
	}

	private void startReady(boolean delayed, boolean late) {
		boolean more = true;
		while (more) {
			more = false;
			// Iterates a copy of the keys, because start changes the maps. It repeats until a full
			// pass starts nothing, so dependents start in a later pass.
			for (Iterator it = new ArrayList(defs.keySet()).iterator(); it.hasNext();) {
				String key = (String) it.next();
				ModuleDef def = (ModuleDef) defs.get(key);
				if (!tried.contains(key) && (delayed || !def.isDelayed()) && dependenciesStarted(def, late)) {
					start(key, def);
					more = true;
				}
			}
		}
	}

	private boolean dependenciesStarted(ModuleDef def, boolean late) {
		for (Iterator it = def.getDependencies().iterator(); it.hasNext();) {
			Object dep = it.next();
			// A dependency is met once tried, even if it failed. In the late pass a key absent
			// from defs counts as met too.
			if (!tried.contains(dep) && (!late || defs.containsKey(dep))) {
				return false;
			}
		}
		return true;
	}

	private void start(String key, ModuleDef def) {
		// Marked tried before loading, so a failing module is never retried and its dependents can
		// still start.
		tried.add(key);
		AModule module = null;
		try {
			module = (AModule) Class.forName(def.getName())
					.getConstructor(AMApplication.class, String.class).newInstance(app, key);
			// Stored before init, so get(key) finds it from the init thread.
			modules.put(key, module);
			module.init();
		} catch (Throwable e) {
			e.printStackTrace();
			modules.remove(key);
			if (module != null) {
				module.unregister();
			}
		}
	}

	public synchronized AModule get(String key) {
		return (AModule) modules.get(key);
	}

	public synchronized Map getModules() {
		return new LinkedHashMap(modules);
	}

	/** Pauses and closes the modules, the last started first. */
	public synchronized void shutdown() {
		List list = new ArrayList(modules.values());
		Collections.reverse(list);
		for (Iterator it = list.iterator(); it.hasNext();) {
			AModule module = (AModule) it.next();
			// One module failing to close is logged and the others still close.
			try {
				module.onPause();
				module.onClose();
				module.unregister();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		modules.clear();
	}
}
