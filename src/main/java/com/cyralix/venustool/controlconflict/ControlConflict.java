package com.cyralix.venustool.controlconflict;

import com.cyralix.venustool.GlobalVariables;
import com.cyralix.venustool.mcubasestruct.ControlStruct;
import com.cyralix.venustool.mcubasestruct.ItemStruct;
import com.cyralix.venustool.mcubasestruct.ModuleStruct;
import com.cyralix.venustool.mcubasestruct.NodeStruct;
import com.cyralix.venustool.mcubasestruct.WidgetNodeStruct;

import java.util.List;

/**
 * Finds the parts of the peripheral (pinout) tree that the rules name.
 */
public class ControlConflict {

	/**
	 * Type "" gives the module itself, "Node" the node named ControlName (or whose path is
	 * ControlName), "Control" the control of that name, "Item" the item ItemName of node
	 * ControlName; null when absent.
	 */
	public static Object getPeriTreeNode(String PeriName, String ControlName, String ItemName, String Type) {
		ModuleStruct moduleObj = GlobalVariables.getInstance().getMCUObj().getModules().get(PeriName);
		// An unknown peripheral gives null whatever the Type.
		if (moduleObj == null) {
			return null;
		}
		if (Type.equals("")) {
			return moduleObj;
		} else if (Type.equals("Control")) {
			return findControl(moduleObj.getNodes(), ControlName);
		}
		// Any Type other than "", "Control", "Node" or "Item" gives null.
		WidgetNodeStruct nodeObj = findNode(moduleObj.getNodes(), ControlName);
		if (Type.equals("Node") || nodeObj == null) {
			return nodeObj;
		} else if (Type.equals("Item")) {
			for (ItemStruct itemObj : nodeObj.getItems()) {
				if (itemObj.getItemName().equals(ItemName)) {
					return itemObj;
				}
			}
		}
		return null;
	}

	/**
	 * Depth-first, in list order, and the first match wins. A bare name finds the first node of
	 * that name anywhere. A "##" path such as "Top##Child" picks one node.
	 */
	private static WidgetNodeStruct findNode(List<WidgetNodeStruct> nodeList, String NodeName) {
		for (WidgetNodeStruct nodeObj : nodeList) {
			// The path is rebuilt for every node visited.
			if (nodeObj.getNodeName().equals(NodeName) || getNodePath(nodeObj, "").equals(NodeName)) {
				return nodeObj;
			}
			WidgetNodeStruct childObj = findNode(nodeObj.getChildNodes(), NodeName);
			if (childObj != null) {
				return childObj;
			}
		}
		return null;
	}

	/**
	 * Same depth-first order as findNode: a node's own controls are checked before its children's.
	 */
	private static ControlStruct findControl(List<WidgetNodeStruct> nodeList, String ControlName) {
		for (WidgetNodeStruct nodeObj : nodeList) {
			for (ControlStruct controlObj : nodeObj.getControls()) {
				if (controlObj.getControlName().equals(ControlName)) {
					return controlObj;
				}
			}
			ControlStruct controlObj = findControl(nodeObj.getChildNodes(), ControlName);
			if (controlObj != null) {
				return controlObj;
			}
		}
		return null;
	}

	//names from the top node down to node, joined by "##", ahead of path
	public static String getNodePath(NodeStruct node, String path) {
		// Example: C under B under the top node A gives "A##B##C" when called as getNodePath(C,
		// "").
		path = path.equals("") ? node.getNodeName() : node.getNodeName() + "##" + path;
		if (node.getParentNode() == null) {
			return path;
		}
		return getNodePath(node.getParentNode(), path);
	}

	/**
	 * "" when the node has no items.
	 */
	public static String getNodeFirstItem(NodeStruct node) {
		if (node.getItems().size() == 0) {
			return "";
		}
		return node.getItems().get(0).getItemName();
	}

	public static String getNodeDefaultItem(NodeStruct node) {
		// A default of "" counts as none set, so the first item is used.
		if (!node.getDefaultvalue().equals("")) {
			return node.getDefaultvalue();
		}
		return getNodeFirstItem(node);
	}
}
