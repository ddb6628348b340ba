/*
 * Serializable holder for one conflict rule. It holds the controlled control, how the conditions
 * are joined, which condition form is used, and an NVIC conflict type. Every field starts non-null
 * except NestConditionGroupObj.
 */
package com.cyralix.conflict.baseinfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One rule: the controlled control and its conditions, either the flat lists joined by Type
 * (ConditionType 0) or a nested relation group (ConditionType 1).
 */
public class ConflictGroupInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty control, so a rule that never names one still returns a non-null object.
	 */
	private ConflictControlInfo ControledControl = new ConflictControlInfo();
	private String Type = "";
	/**
	 * Decides whether readers use ConditionsList or NestConditionGroupObj. A value of 0, the
	 * default, points them at the flat lists.
	 */
	private int ConditionType = 0;
	/**
	 * Each inner list is one set of conditions. The getter returns this live list, so callers that
	 * add to it change the rule itself.
	 */
	private List<List<ConditionInfo>> ConditionsList = new ArrayList<List<ConditionInfo>>();
	/**
	 * Stays null until it is set, so a rule with ConditionType 1 has to be given a group before it
	 * is evaluated.
	 */
	private NewRelationGroup NestConditionGroupObj = null;
	private String NvicConflictType = "";

	public ConflictControlInfo getControledControl() {
		return ControledControl;
	}
	public void setControledControl(ConflictControlInfo controledControl) {
		ControledControl = controledControl;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public int getConditionType() {
		return ConditionType;
	}
	public void setConditionType(int conditionType) {
		ConditionType = conditionType;
	}
	public List<List<ConditionInfo>> getConditionsList() {
		return ConditionsList;
	}
	public void setConditionsList(List<List<ConditionInfo>> conditionsList) {
		ConditionsList = conditionsList;
	}
	public NewRelationGroup getNestConditionGroupObj() {
		return NestConditionGroupObj;
	}
	public void setNestConditionGroupObj(NewRelationGroup nestConditionGroupObj) {
		NestConditionGroupObj = nestConditionGroupObj;
	}
	public String getNvicConflictType() {
		return NvicConflictType;
	}
	public void setNvicConflictType(String nvicConflictType) {
		NvicConflictType = nvicConflictType;
	}
}
