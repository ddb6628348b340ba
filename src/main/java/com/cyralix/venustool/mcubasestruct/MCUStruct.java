package com.cyralix.venustool.mcubasestruct;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The selected MCU: its peripherals (modules) by name.
 */
public class MCUStruct {

	/**
	 * Keeps peripherals in insertion order. getModules returns the live map.
	 */
	private Map<String, ModuleStruct> Modules = new LinkedHashMap<String, ModuleStruct>();

	public Map<String, ModuleStruct> getModules() {
		return Modules;
	}
}
