package com.cyralix.venustool.mcubasestruct;

import java.util.ArrayList;
import java.util.List;

/**
 * A peripheral tree node shown as a widget, with the pin functions it needs.
 */
public class WidgetNodeStruct extends NodeStruct {

	/**
	 * A list of its own, separate from each ItemStruct's FunctionLst. It is returned live.
	 */
	private List<String> FunctionLst = new ArrayList<String>();

	public WidgetNodeStruct(String NodeName, int Type) {
		super(NodeName, Type);
	}

	public List<String> getFunctionLst() {
		return FunctionLst;
	}
}
