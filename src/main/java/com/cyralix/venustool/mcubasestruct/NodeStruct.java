/*
 * Holds one peripheral tree node: its name and type, fixed at construction, a string value and
 * default, an integer state, and live lists of child nodes, items and controls. The parent link is
 * set only by addChildNode.
 */
package com.cyralix.venustool.mcubasestruct;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of the peripheral tree: its value and default, its state, its control type, its parent
 * and child nodes, its items and its controls.
 */
public class NodeStruct {

	private String NodeName;
	private String Value = "";
	/**
	 * "" means no default, in which case ControlConflict.getNodeDefaultItem falls back to the
	 * first item.
	 */
	private String Defaultvalue = "";
	private int State = 0;
	private int Type;
	/**
	 * Null marks a top node, where ControlConflict.getNodePath stops climbing.
	 */
	private NodeStruct ParentNode = null;
	private List<WidgetNodeStruct> ChildNodes = new ArrayList<WidgetNodeStruct>();
	private List<ItemStruct> Items = new ArrayList<ItemStruct>();
	private List<ControlStruct> Controls = new ArrayList<ControlStruct>();

	public NodeStruct(String NodeName, int Type) {
		this.NodeName = NodeName;
		this.Type = Type;
	}

	public String getNodeName() {
		return NodeName;
	}
	public String getValue() {
		return Value;
	}
	public void setValue(String value) {
		Value = value;
	}
	public String getDefaultvalue() {
		return Defaultvalue;
	}
	public void setDefaultvalue(String defaultvalue) {
		Defaultvalue = defaultvalue;
	}
	public int getState() {
		return State;
	}
	public void setState(int state) {
		State = state;
	}
	public int getType() {
		return Type;
	}
	public NodeStruct getParentNode() {
		return ParentNode;
	}
	public List<WidgetNodeStruct> getChildNodes() {
		return ChildNodes;
	}
	public void addChildNode(WidgetNodeStruct childNode) {
		((NodeStruct) childNode).ParentNode = this;
		ChildNodes.add(childNode);
	}
	public List<ItemStruct> getItems() {
		return Items;
	}
	public List<ControlStruct> getControls() {
		return Controls;
	}
}
