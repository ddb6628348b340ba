/*
 * Stores GPIO settings as strings in one static map shared by every caller, keyed by peripheral,
 * group and control joined with "##", e.g. "GPIOA##PA0##Mode".
 */
package com.cyralix.venustool.gpio;

import java.util.HashMap;
import java.util.Map;

/**
 * The stored GPIO settings, by peripheral, group and control.
 */
public class GPIOInfoUtil {

	private static Map<String, String> GPIOConfigMap = new HashMap<String, String>();

	//"" when absent
	public static String getConfigObjValby(String PeriName, String GroupName, String ControlName) {
		return GPIOConfigMap.getOrDefault(PeriName + "##" + GroupName + "##" + ControlName, "");
	}

	public static void setConfigObjVal(String PeriName, String GroupName, String ControlName, String Value) {
		// A second set with the same three names replaces the value.
		GPIOConfigMap.put(PeriName + "##" + GroupName + "##" + ControlName, Value);
	}
}
