package com.cyralix.venustool.baseinfo.nvic;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A group of the NVIC table with its parameters; state bit 0 set = disabled, bit 1 set = hidden.
 */
public class NVICParameterGroupNode {

	private int State = 0;
	private Map<String, ParameterNode> Parameters = new LinkedHashMap<String, ParameterNode>();

	public int getState() {
		return State;
	}
	public void setState(int state) {
		State = state;
	}
	public boolean isVisible() {
		// Bit 1 set hides the group, while bit 0 alone, as in state 1, leaves it visible.
		return ((State >> 1) & 1) == 0;
	}
	public Map<String, ParameterNode> getParameters() {
		return Parameters;
	}
}
