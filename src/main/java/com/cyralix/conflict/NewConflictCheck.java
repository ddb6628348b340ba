/*
 * Evaluates nested AND/OR condition groups recursively, using ConflictCheck to test each leaf
 * condition for validity and truth. It also reports whether any condition in a tree refers to a
 * visible control.
 */
package com.cyralix.conflict;

import com.cyralix.conflict.baseinfo.ConditionInfo;
import com.cyralix.conflict.baseinfo.NewRelationGroup;

public class NewConflictCheck {

	public static boolean checkControlVisble = true;

	/**
	 * A null group is false, and a group with no conditions and no children is true even when its
	 * relation type is unknown. Any relation type other than "OR" or "AND" gives false.
	 */
	public static boolean PrivilegeCheck(NewRelationGroup NestConditionGroupObj) {
		if ( null == NestConditionGroupObj) {
			return false;
		}
		if ( NestConditionGroupObj.getConditionsList().size() <= 0 && NestConditionGroupObj.getNestConditionGroupObj().size() <= 0 ) {
			return true;
		}
		if (NestConditionGroupObj.getRelationType().equals("OR")) {
			return OR(NestConditionGroupObj);
		} else if (NestConditionGroupObj.getRelationType().equals("AND")) {
			return AND(NestConditionGroupObj);
		} else {
			return false;
		}
	}

	/***************************** private *****************************/
	// 逻辑或
	private static boolean OR(NewRelationGroup NestConditionGroupObj) {
		// Invalid conditions are skipped instead of failing the group, so for example the list
		// [invalid, valid and true] gives true; the first true condition or true child ends the
		// search.
		for (ConditionInfo ConditionObj : NestConditionGroupObj.getConditionsList()) {
			if (ConflictCheck.checkConditionControlIsValid(ConditionObj)) {
				if (ConflictCheck.conditionCheck(ConditionObj)) {
					return true;
				}
			}
		}
		for (NewRelationGroup childObj : NestConditionGroupObj.getNestConditionGroupObj()) {
			if (PrivilegeCheck(childObj)) {
				return true;
			}
		}
		return false;
	}

	// 逻辑与
	private static boolean AND(NewRelationGroup NestConditionGroupObj) {
		boolean isContainValidCondition = false;
		// Unlike OR, a single invalid condition fails the whole AND group at once.
		for (ConditionInfo ConditionObj : NestConditionGroupObj.getConditionsList()) {
			if (ConflictCheck.checkConditionControlIsValid(ConditionObj)) {
				isContainValidCondition = true;
				if (!ConflictCheck.conditionCheck(ConditionObj)) {
					return false;
				}
			} else {
				return false;
			}
		}
		if( NestConditionGroupObj.getConditionsList().size() > 0 && NestConditionGroupObj.getNestConditionGroupObj().size() <= 0 && !isContainValidCondition) {
			return false;
		}
		// Children are checked only after every direct condition has passed; an empty child list
		// leaves the result true.
		for (NewRelationGroup childObj : NestConditionGroupObj.getNestConditionGroupObj()) {
			if (!PrivilegeCheck(childObj)) {
				return false;
			} 
		}
		return true;
	}
	
	// 冲突处理VisbleCheck
	public static boolean ConditionVisbleCheck(NewRelationGroup NestConditionGroupObj) {
		// Searches depth first and ignores the relation type, returning true as soon as any
		// condition in the tree refers to a visible control.
		for (ConditionInfo ConditionObj : NestConditionGroupObj.getConditionsList()) {
			if (ConflictCheck.checkConditionControlIsVisble(ConditionObj)) {
				return true;
			}
		}
		for (NewRelationGroup childObj : NestConditionGroupObj.getNestConditionGroupObj()) {
			if (ConditionVisbleCheck(childObj)) {
				return true;
			}
		}
		return false;
	}

}
