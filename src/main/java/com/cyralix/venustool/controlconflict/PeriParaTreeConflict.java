/*
 * Finds nodes in a peripheral's parameter tree, either the working tree or the applied copy that
 * GlobalVariables keeps per peripheral. A preorder walk finds the group first, and a second walk
 * below that group finds the control by name. Visibility checks climb from a node through its
 * parents.
 */
package com.cyralix.venustool.controlconflict;

import com.cyralix.venustool.ConstantsUtil;
import com.cyralix.venustool.GlobalVariables;
import com.cyralix.venustool.baseinfo.jtreenode.AbstractJTreeNode;

import java.util.Enumeration;
import javax.swing.tree.TreeNode;

/**
 * Finds the nodes of a peripheral's parameter (configuration) tree.
 */
public class PeriParaTreeConflict {

	public static AbstractJTreeNode getPeriConfigNode(String PeriName, String GroupName, String ControlName) {
		return getConfigNode(GlobalVariables.getInstance().PeriParaTreeObj.get(PeriName), GroupName, ControlName);
	}

	public static AbstractJTreeNode getPeriApplyConfigNode(String PeriName, String GroupName, String ControlName) {
		return getConfigNode(GlobalVariables.getInstance().PeriParaTreeApplyObj.get(PeriName), GroupName, ControlName);
	}

	//the group named GroupName under root, then its control named ControlName ("" = the group)
	private static AbstractJTreeNode getConfigNode(AbstractJTreeNode root, String GroupName, String ControlName) {
		if (root == null) {
			return null;
		}
		AbstractJTreeNode groupNode = null;
		for (Enumeration<TreeNode> e = root.preorderEnumeration(); e.hasMoreElements();) {
			AbstractJTreeNode node = (AbstractJTreeNode) e.nextElement();
			// Only Group-type nodes match here, and the break keeps the first such group in
			// preorder when names repeat.
			if (node.getType() == ConstantsUtil.ControlType.Group.ordinal() && node.getName().equals(GroupName)) {
				groupNode = node;
				break;
			}
		}
		if (groupNode == null || ControlName.equals("")) {
			return groupNode;
		}
		// The control search passes false, so a hidden control is still returned.
		return GetTreeNodeDependNodeName(groupNode, ControlName, false);
	}

	//visible, and every ancestor visible
	public static boolean getNodeVisibleState(AbstractJTreeNode node, boolean visible) {
		if (!visible) {
			return false;
		}
		AbstractJTreeNode parent = (AbstractJTreeNode) node.getParent();
		if (parent == null) {
			return true;
		}
		// Each step tests the parent's own flag and then climbs. For a visible node under a hidden
		// top node, the second call gets false and returns it.
		return getNodeVisibleState(parent, parent.isVisible());
	}

	//the node named NodeName under root; with flag, only when it is visible with its ancestors
	public static AbstractJTreeNode GetTreeNodeDependNodeName(AbstractJTreeNode root, String NodeName, boolean flag) {
		if (root == null) {
			return null;
		}
		for (Enumeration<TreeNode> e = root.preorderEnumeration(); e.hasMoreElements();) {
			AbstractJTreeNode node = (AbstractJTreeNode) e.nextElement();
			if (node.getName().equals(NodeName)) {
				// A hidden first match gives null at once; a later visible node of the same name
				// is not looked for.
				if (flag && !getNodeVisibleState(node, node.isVisible())) {
					return null;
				}
				return node;
			}
		}
		return null;
	}
}
