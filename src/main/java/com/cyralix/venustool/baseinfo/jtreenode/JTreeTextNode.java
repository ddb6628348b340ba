package com.cyralix.venustool.baseinfo.jtreenode;

import com.cyralix.venustool.ConstantsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * A text field of the parameter tree (type 1) with its node info (such as Unit) and its bounds.
 */
public class JTreeTextNode extends AbstractJTreeNode {

	private static final long serialVersionUID = 1L;

	private Map<String, String> NodeInfo = new HashMap<String, String>();
	/**
	 * Bounds are held as strings and start empty, not null.
	 */
	private String MinStr = "";
	private String MaxStr = "";

	public JTreeTextNode(String Name, String Value) {
		super(Name, ConstantsUtil.ControlType.Text.ordinal(), Value);
	}

	public String getNodeinfoValue(String key) {
		// Returns null for a key never set, such as a Unit that was never given.
		return NodeInfo.get(key);
	}
	public void setNodeinfoValue(String key, String value) {
		NodeInfo.put(key, value);
	}
	public String getMinStr() {
		return MinStr;
	}
	public void setMinStr(String minStr) {
		MinStr = minStr;
	}
	public String getMaxStr() {
		return MaxStr;
	}
	public void setMaxStr(String maxStr) {
		MaxStr = maxStr;
	}
}
