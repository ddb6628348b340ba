package com.cyralix.venustool.clockconfiginfo;

import java.util.TreeMap;
import java.util.TreeSet;

/**
 * A clock control with choices, such as a "Selector": its current item and, for each item, the
 * clock input it takes.
 */
public class RCUConfigControlGroup {

	private String Type;
	private String CurrentItem;
	/**
	 * Sorted by item name, so GetControlSet lists the items in name order.
	 */
	private TreeMap<String, String> ClockInputNameMap = new TreeMap<String, String>();

	public RCUConfigControlGroup(String Type, String CurrentItem) {
		this.Type = Type;
		this.CurrentItem = CurrentItem;
	}

	public String getType() {
		return Type;
	}
	public String getCurrentItem() {
		return CurrentItem;
	}
	public void setCurrentItem(String currentItem) {
		CurrentItem = currentItem;
	}
	public void putClockInputName(String ItemName, String ClockInputName) {
		ClockInputNameMap.put(ItemName, ClockInputName);
	}
	/**
	 * null for an item with no input.
	 */
	public String getClockInputName(String ItemName) {
		return ClockInputNameMap.get(ItemName);
	}
	public TreeSet<String> GetControlSet() {
		// A copy, so changing the returned set leaves the map alone.
		return new TreeSet<String>(ClockInputNameMap.keySet());
	}
}
