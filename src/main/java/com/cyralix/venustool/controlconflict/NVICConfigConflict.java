/*
 * Reads one level of the NVIC settings, nested by peripheral, group, parameter and item.
 * getConfigNode searches the working table and getApplyConfigNode the applied copy, and both go
 * through getNode. getNode returns at the first level the arguments leave empty, and gives null at
 * the first level that is absent.
 */
package com.cyralix.venustool.controlconflict;

import com.cyralix.venustool.GlobalVariables;
import com.cyralix.venustool.baseinfo.nvic.NVICParameterGroupNode;
import com.cyralix.venustool.baseinfo.nvic.ParameterNode;

import java.util.Map;

/**
 * Finds the groups, parameters and items of the NVIC table and of its applied copy.
 */
public class NVICConfigConflict {

	public static Object getConfigNode(String PeriName, String GroupName, String ControlName, String ItemName) {
		return getNode(GlobalVariables.getInstance().NVICConfigObj, PeriName, GroupName, ControlName, ItemName);
	}

	public static Object getApplyConfigNode(String PeriName, String GroupName, String ControlName, String ItemName) {
		return getNode(GlobalVariables.getInstance().NVICApplyConfigObj, PeriName, GroupName, ControlName, ItemName);
	}

	//"" ControlName = the group; an ItemName = that item of the parameter
	private static Object getNode(Map<String, Map<String, NVICParameterGroupNode>> table, String PeriName, String GroupName, String ControlName, String ItemName) {
		Map<String, NVICParameterGroupNode> groupMap = table.get(PeriName);
		// A missing peripheral or group gives null before any name below it is read.
		if (groupMap == null || !groupMap.containsKey(GroupName)) {
			return null;
		}
		NVICParameterGroupNode groupObj = groupMap.get(GroupName);
		if (ControlName.equals("")) {
			return groupObj;
		}
		ParameterNode parameterObj = groupObj.getParameters().get(ControlName);
		if (parameterObj == null || ItemName.equals("")) {
			return parameterObj;
		}
		// Null when the parameter has no item of that name.
		return parameterObj.getItems().get(ItemName);
	}
}
