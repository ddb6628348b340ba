/*
 * NVIC parameter holding a value and its default, a control type, and a state. Its items are built
 * in order from the constructor's varargs, and each item gets fresh flags.
 */
package com.cyralix.venustool.baseinfo.nvic;

import com.cyralix.venustool.periconfigbasestruct.GeneralPariParaNodeItemStruct;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A parameter of the NVIC table: value, default, control type, state and items.
 */
public class ParameterNode {

	private String Value;
	private String DefaultValue;
	private int Type;
	private int State = 0;
	/**
	 * A LinkedHashMap keeps items in constructor order. When no items are passed the map stays
	 * empty, and a repeated name keeps one entry.
	 */
	private Map<String, GeneralPariParaNodeItemStruct> Items = new LinkedHashMap<String, GeneralPariParaNodeItemStruct>();

	public ParameterNode(int Type, String Value, String... Items) {
		this.Type = Type;
		this.Value = Value;
		// The default starts equal to the initial value, so a reset restores the construction
		// value unless the default is changed.
		this.DefaultValue = Value;
		for (String item : Items) {
			this.Items.put(item, new GeneralPariParaNodeItemStruct());
		}
	}

	public String getValue() {
		return Value;
	}
	public void setValue(String value) {
		Value = value;
	}
	public String getDefaultValue() {
		return DefaultValue;
	}
	public void setDefaultValue(String defaultValue) {
		DefaultValue = defaultValue;
	}
	public int getType() {
		return Type;
	}
	public int getState() {
		return State;
	}
	public void setState(int state) {
		State = state;
	}
	/**
	 * Returns the live map, so callers change item flags in place.
	 */
	public Map<String, GeneralPariParaNodeItemStruct> getItems() {
		return Items;
	}
}
