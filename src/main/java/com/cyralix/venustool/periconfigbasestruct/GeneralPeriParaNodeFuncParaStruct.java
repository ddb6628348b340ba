package com.cyralix.venustool.periconfigbasestruct;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One parameter of a parameter tree node's function, as attributes (RelateFrom, PeriName,
 * GroupName, ControlName, Value).
 */
public class GeneralPeriParaNodeFuncParaStruct implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * One value per attribute; putting it again replaces the old value.
	 */
	private Map<String, String> NodeAttributesInfo = new HashMap<String, String>();

	public void putNodeAttributesInfo(String Attribute, String Value) {
		NodeAttributesInfo.put(Attribute, Value);
	}

	//"" for an absent attribute
	public String getNodeAttributesInfo(String Attribute) {
		// An absent attribute and an empty one both read as "".
		return NodeAttributesInfo.getOrDefault(Attribute, "");
	}
}
