package com.cyralix.venustool.mcubasestruct;

import java.util.ArrayList;
import java.util.List;

/**
 * One item (mode) of a peripheral tree node, with its state and the pin functions it needs.
 */
public class ItemStruct {

	private String ItemName;
	private int State = 0;
	/**
	 * getFunctionLst returns this list itself, so callers fill it in place.
	 */
	private List<String> FunctionLst = new ArrayList<String>();

	public ItemStruct(String ItemName) {
		this.ItemName = ItemName;
	}

	public String getItemName() {
		return ItemName;
	}
	public int getState() {
		return State;
	}
	public void setState(int state) {
		State = state;
	}
	public List<String> getFunctionLst() {
		return FunctionLst;
	}
}
