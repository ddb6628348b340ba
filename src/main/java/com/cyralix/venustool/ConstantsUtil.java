package com.cyralix.venustool;

public class ConstantsUtil {

	/**
	 * Control types; the ordinal is the type number a node holds.
	 */
	public enum ControlType {
		/**
		 * Add new types at the end, because reordering changes the numbers that nodes already
		 * hold.
		 */
		Group, Text, Combox, CheckBox
	}
}
