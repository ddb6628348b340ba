package com.cyralix.venustool.mcubasestruct;

/**
 * One control of a peripheral tree node (a column of the tree), with its value and state.
 */
public class ControlStruct {

	private String ControlName;
	/**
	 * Value is set only by the constructor; only State changes afterwards.
	 */
	private String Value = "";
	/**
	 * State starts at 0 until setState.
	 */
	private int State = 0;

	public ControlStruct(String ControlName, String Value) {
		this.ControlName = ControlName;
		this.Value = Value;
	}

	public String getControlName() {
		return ControlName;
	}
	public String getValue() {
		return Value;
	}
	public int getState() {
		return State;
	}
	public void setState(int state) {
		State = state;
	}
}
