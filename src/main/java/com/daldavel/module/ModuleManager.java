package com.daldavel.module;

/**
 * Single shared holder of the optional modules; this version registers none.
 */
public class ModuleManager {
	/**
	 * Created at class load, so getInstance needs no locking and never returns null.
	 */
	private static ModuleManager manager = new ModuleManager();

	private ModuleManager() {}

	public static ModuleManager getInstance() {
		return manager;
	}
}
