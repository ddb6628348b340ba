/*
 * Base node of a peripheral's Swing parameter tree. On top of DefaultMutableTreeNode's structure
 * it keeps a value with its default, a type taken from ControlType, a state bit field, an optional
 * function, and error text. Visibility comes from the state bits. A reset walks the subtree and
 * builds a "Peri##Group##Control" key from each changed control's root and parent names.
 */
package com.cyralix.venustool.baseinfo.jtreenode;

import com.cyralix.venustool.ConstantsUtil;
import com.cyralix.venustool.periconfigbasestruct.GeneralPariParaNodeFunctionStruct;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * One node of a peripheral's parameter tree. The root is named after the peripheral, groups (type
 * 0) sit under it and controls under the groups. State bit 0 set = disabled, bit 1 set = hidden.
 */
public abstract class AbstractJTreeNode extends DefaultMutableTreeNode {

	private static final long serialVersionUID = 1L;

	private String Name;
	private String Value;
	private String DefaultValue;
	/**
	 * Bits combine, so state 3 means disabled and hidden, and state 0 means enabled and shown.
	 */
	private int State = 0;
	private int Type;
	/**
	 * Null means the node has no function, and ifHasFunction tests for exactly that.
	 */
	private GeneralPariParaNodeFunctionStruct Funtion = null;
	private boolean Error = false;
	private String AddMessage = "";
	private boolean InitState = true;

	public AbstractJTreeNode(String Name, int Type, String Value) {
		this.Name = Name;
		this.Type = Type;
		this.Value = Value;
		// The default is taken from the constructor value, so a reset returns the node to its
		// construction value unless setDefaultValue has changed the default since.
		this.DefaultValue = Value;
	}

	public String getName() {
		return Name;
	}
	public String getValue() {
		return Value;
	}
	public void setValue(String value) {
		Value = value;
	}
	public String getDefaultValue() {
		return DefaultValue;
	}
	public void setDefaultValue(String defaultValue) {
		DefaultValue = defaultValue;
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
	public boolean isVisible() {
		// For example, state 2 gives (2>>1)&1 = 1, so the node is hidden. State 1 gives 0, so the
		// node is visible but disabled.
		return ((State >> 1) & 1) == 0;
	}
	public boolean ifHasFunction() {
		return Funtion != null;
	}
	public GeneralPariParaNodeFunctionStruct getFuntion() {
		return Funtion;
	}
	public void setFuntion(GeneralPariParaNodeFunctionStruct funtion) {
		Funtion = funtion;
	}
	public boolean isError() {
		return Error;
	}
	public void setError(boolean error) {
		Error = error;
	}
	public String getAddMessage() {
		return AddMessage;
	}
	public void setAddMessage(String addMessage) {
		AddMessage = addMessage;
	}
	public boolean isInitState() {
		return InitState;
	}
	public void setInitState(boolean initState) {
		InitState = initState;
	}

	/**
	 * Puts this node and the nodes under it back to their default values; returns
	 * "Peri##Group##Control" for each control whose value changed.
	 */
	public List<String> updateValueToDefaultValue() {
		List<String> valueChangeList = new ArrayList<String>();
		// The preorder walk visits this node first and then every descendant, so a call on the
		// root resets the whole tree.
		for (Enumeration<TreeNode> e = preorderEnumeration(); e.hasMoreElements();) {
			AbstractJTreeNode node = (AbstractJTreeNode) e.nextElement();
			if (node.getValue().equals(node.getDefaultValue())) {
				continue;
			}
			node.setValue(node.getDefaultValue());
			// Groups are reset without being reported, so the returned list holds only controls.
			if (node.getType() != ConstantsUtil.ControlType.Group.ordinal()) {
				// The key takes the root's name and the direct parent's name. After Mode goes from
				// Asynchronous to Synchronous, a reset on USART0 yields
				// "USART0##Parameters##Mode".
				String periName = ((AbstractJTreeNode) node.getRoot()).getName();
				String groupName = ((AbstractJTreeNode) node.getParent()).getName();
				valueChangeList.add(periName + "##" + groupName + "##" + node.getName());
			}
		}
		return valueChangeList;
	}
}
