/*
 * Recursive condition tree. Each group holds its own conditions plus child groups of the same
 * type, and RelationType joins them.
 */
package com.cyralix.conflict.baseinfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A V2.0 relation: its conditions and its nested relations, joined by RelationType ("OR" or "AND").
 */
public class NewRelationGroup implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to "OR", so a group read without a relation type is treated as a disjunction.
	 */
	private String RelationType = "OR";
	private List<ConditionInfo> ConditionsList = new ArrayList<ConditionInfo>();
	/**
	 * Holds child groups, despite the singular name. It starts empty, so any walk of the tree
	 * stops at a group that has no children.
	 */
	private List<NewRelationGroup> NestConditionGroupObj = new ArrayList<NewRelationGroup>();

	public String getRelationType() {
		return RelationType;
	}
	public void setRelationType(String relationType) {
		RelationType = relationType;
	}
	public List<ConditionInfo> getConditionsList() {
		return ConditionsList;
	}
	public void setConditionsList(List<ConditionInfo> conditionsList) {
		ConditionsList = conditionsList;
	}
	public List<NewRelationGroup> getNestConditionGroupObj() {
		return NestConditionGroupObj;
	}
	public void setNestConditionGroupObj(List<NewRelationGroup> nestConditionGroupObj) {
		NestConditionGroupObj = nestConditionGroupObj;
	}
}
