/*
 * Holds a module's key, class name, dependency keys and delayed flag, which ModuleRegistry reads
 * to decide when to create and init the named class.
 */
package com.dorvevo.marketmob;

import java.util.ArrayList;
import java.util.List;

/**
 * One module entry of the module config.
 */
public class ModuleDef {
	private final String key;
	private final String name;
	private final List dependencies = new ArrayList();
	private boolean delayed;

	public ModuleDef(String key, String name) {
		this.key = key;
		this.name = name;
	}

	public void addDependency(String key) {
		dependencies.add(key);
	}

	public void setDelayed(boolean delayed) {
		this.delayed = delayed;
	}

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	/**
	 * The live list, not a copy.
	 */
	public List getDependencies() {
		return dependencies;
	}

	public boolean isDelayed() {
		return delayed;
	}
}
