/*
 * Combo-box node whose items each carry a visible flag and an enable flag. Rules hide or show
 * items by name, and getVisibleAndEnableItem picks the value the box should hold once those flags
 * have changed.
 */
package com.cyralix.venustool.baseinfo.jtreenode;

import com.cyralix.venustool.ConstantsUtil;
import com.cyralix.venustool.periconfigbasestruct.GeneralPariParaNodeItemStruct;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A combo box of the parameter tree (type 2) with its items in order.
 */
public class JTreeComboxNode extends AbstractJTreeNode {

	private static final long serialVersionUID = 1L;

	/**
	 * A LinkedHashMap keeps items in the order given, which is the order the fallback scan
	 * follows. A repeated item name keeps one entry.
	 */
	private Map<String, GeneralPariParaNodeItemStruct> PossibleValueList = new LinkedHashMap<String, GeneralPariParaNodeItemStruct>();

	public JTreeComboxNode(String Name, String Value, String... Items) {
		super(Name, ConstantsUtil.ControlType.Combox.ordinal(), Value);
		for (String item : Items) {
			PossibleValueList.put(item, new GeneralPariParaNodeItemStruct());
		}
	}

	public Map<String, GeneralPariParaNodeItemStruct> getPossibleValueList() {
		return PossibleValueList;
	}

	//the current value if its item is visible and enabled, else the first item that is
	public String getVisibleAndEnableItem() {
		// A current value that is not among the items gives null here, which sends the method on
		// to the scan.
		GeneralPariParaNodeItemStruct itemObj = PossibleValueList.get(getValue());
		if (itemObj != null && itemObj.isVisible() && itemObj.isEnable()) {
			return getValue();
		}
		// Example: with items Asynchronous and Synchronous, and Synchronous hidden while it is the
		// value, the scan returns Asynchronous if that item is visible and enabled.
		for (Map.Entry<String, GeneralPariParaNodeItemStruct> entry : PossibleValueList.entrySet()) {
			if (entry.getValue().isVisible() && entry.getValue().isEnable()) {
				return entry.getKey();
			}
		}
		// When no item is usable, the current value comes back unchanged, even if its item is
		// hidden.
		return getValue();
	}

	public void updateComboxAllItemsVisible(boolean visible) {
		for (GeneralPariParaNodeItemStruct itemObj : PossibleValueList.values()) {
			itemObj.setVisible(visible);
		}
	}

	/**
	 * Names that are not items are ignored without any error.
	 */
	public void updateComboxItemVisible(String ItemName, boolean visible) {
		if (PossibleValueList.containsKey(ItemName)) {
			PossibleValueList.get(ItemName).setVisible(visible);
		}
	}
}
