package com.cyralix.conflict.baseinfo;

import java.io.Serializable;

/**
 * The state and value of one DMA dialog control, as the rules leave them.
 */
public class ControlStateInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * Both fields start set, 0 and an empty string, never null.
	 */
	private int State = 0;
	private String Value = "";

	public int getState() {
		return State;
	}
	public void setState(int state) {
		State = state;
	}
	public String getValue() {
		return Value;
	}
	public void setValue(String value) {
		Value = value;
	}
}
