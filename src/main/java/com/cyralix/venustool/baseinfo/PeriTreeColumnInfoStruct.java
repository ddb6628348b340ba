package com.cyralix.venustool.baseinfo;

/**
 * One column of the peripheral tree: its control type, the node type it belongs to and the name
 * of the control it shows.
 */
public class PeriTreeColumnInfoStruct {

	private int Type;
	private String NodeType;
	private String NodeName;

	/**
	 * Type is a control type number. No setters exist, so all fields stay as constructed.
	 */
	public PeriTreeColumnInfoStruct(int Type, String NodeType, String NodeName) {
		this.Type = Type;
		this.NodeType = NodeType;
		this.NodeName = NodeName;
	}

	public int getType() {
		return Type;
	}
	public String getNodeType() {
		return NodeType;
	}
	public String getNodeName() {
		return NodeName;
	}
}
