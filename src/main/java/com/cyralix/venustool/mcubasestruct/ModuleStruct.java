package com.cyralix.venustool.mcubasestruct;

import java.util.ArrayList;
import java.util.List;

/**
 * One peripheral of the peripheral (pinout) tree: its state and its top nodes.
 */
public class ModuleStruct {

	private int State = 0;
	/**
	 * Nodes added to this list directly get no parent, which is where getNodePath stops.
	 */
	private List<WidgetNodeStruct> Nodes = new ArrayList<WidgetNodeStruct>();

	public int getState() {
		return State;
	}
	public void setState(int state) {
		State = state;
	}
	public List<WidgetNodeStruct> getNodes() {
		return Nodes;
	}
}
