package com.cyralix.conflict.baseinfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One Param of an ExtendNode: its attributes and the first Relation under it.
 */
public class ParamNodeInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * Attribute name -> value. Putting an attribute again replaces its earlier value.
	 */
	private Map<String, String> NodeAttributesInfo = new HashMap<String, String>();
	/**
	 * Null when the Param has no Relation; only one relation is held.
	 */
	private NewRelationGroup NestConditionGroupObj = null;

	public void putNodeAttributesInfo(String Attribute, String Value) {
		NodeAttributesInfo.put(Attribute, Value);
	}

	/**
	 * Returns null for an absent attribute.
	 */
	public String getNodeAttributesInfo(String Attribute) {
		return NodeAttributesInfo.get(Attribute);
	}

	public NewRelationGroup getNestConditionGroupObj() {
		return NestConditionGroupObj;
	}
	public void setNestConditionGroupObj(NewRelationGroup nestConditionGroupObj) {
		NestConditionGroupObj = nestConditionGroupObj;
	}
}
