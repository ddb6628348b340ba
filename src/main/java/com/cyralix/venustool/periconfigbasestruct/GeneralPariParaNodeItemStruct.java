package com.cyralix.venustool.periconfigbasestruct;

import java.io.Serializable;

/**
 * One item of a combo box: state bit 0 set = disabled, bit 1 set = hidden.
 */
public class GeneralPariParaNodeItemStruct implements Serializable {

	private static final long serialVersionUID = 1L;

	private int State = 0;

	public int getState() {
		return State;
	}
	public void setState(int state) {
		State = state;
	}
	public boolean isVisible() {
		// Examples: State 2 is hidden but enabled, and State 3 is hidden and disabled.
		return ((State >> 1) & 1) == 0;
	}
	public void setVisible(boolean visible) {
		// Changes only bit 1, so the disabled bit is kept.
		State = visible ? (State & ~2) : (State | 2);
	}
	public boolean isEnable() {
		return (State & 1) == 0;
	}
}
