/*
 * Drives the NVIC conflict rules. It loads the NVIC conflict XML and its AddInfo companion, runs
 * the rules of one type, and forwards NVIC, DMA, MDMA and PIN changes to ConflictExecute as source
 * codes. It also writes rule results back into NVIC config nodes. Several methods set static flags
 * on ConflictCheck or ConflictUtil before a call and reset them after it, so those flags hold only
 * while that call runs. UpdateNVICState does all the node writing; the two wrappers at the end
 * choose between the live config and the apply copy.
 */
package com.cyralix.conflict;

import com.cyralix.conflict.baseinfo.ConflictBitInfo;
import com.cyralix.conflict.baseinfo.ConflictGroupInfo;
import com.cyralix.conflict.util.ConflictUtil;
import com.cyralix.conflict.xmlparse.ConflictXmlParse;
import com.cyralix.conflict.xmlparse.NewConditionXmlParse;
import com.cyralix.venustool.GlobalPathUtil;
import com.cyralix.venustool.baseinfo.nvic.NVICParameterGroupNode;
import com.cyralix.venustool.baseinfo.nvic.ParameterNode;
import com.cyralix.venustool.controlconflict.NVICConfigConflict;
import com.cyralix.venustool.periconfigbasestruct.GeneralPariParaNodeItemStruct;

import java.util.List;

public class NVICConflictExecute {

	// 初始化加载NVIC的XML
	public static void initNVICConflictXmlInfo() {
		// Parsing runs only while PeriConflictInfos has no "NVIC" entry.
		if (!ConflictUtil.getInstance().PeriConflictInfos.containsKey("NVIC")) {
			GlobalPathUtil.SysPeriXmlPaths sysPeriXmlPathsObj = GlobalPathUtil.getSysPeriXmlPaths();
			// 解析NVIC冲突配置信息
			String NvicConflictXmlPath = sysPeriXmlPathsObj.NVICConflictXmlPath;
			// The static groupName on both parsers is set before each parse, so the main file is
			// read with "Group" and the companion file with "AddGroup"; both parses pass the same
			// "4" source code that this class uses elsewhere.
			ConflictXmlParse.groupName = "Group";
			NewConditionXmlParse.groupName = "Group";
			ConflictXmlParse.ParseConflictXml(NvicConflictXmlPath, "4");

			// The companion path comes from the main path, for example "NVIC.xml" becomes
			// "NVICAddInfo.xml"; replace changes every ".xml" in the string, not only the suffix.
			String addInfoXMLPath = NvicConflictXmlPath.replace(".xml", "AddInfo.xml");

			ConflictXmlParse.groupName = "AddGroup";
			NewConditionXmlParse.groupName = "AddGroup";
			ConflictXmlParse.ParseConflictXml(addInfoXMLPath, "4");
		}
	}

	/**
	 * 按照 定义的规则 执行冲突判断
	 */
	public static void initNVICConflictByRank(String Type) {
		if (!ConflictUtil.getInstance().PeriConflictInfos.containsKey("NVIC")) {
			return;
		}
		// ConflictCheck's visibility check is off while these rules run and is switched back on
		// after the loop.
		ConflictCheck.checkControlVisble = false;

		List<String> ConflictGroupKeys = ConflictUtil.getInstance().PeriConflictInfos.get("NVIC")
				.getConflictGroupKeys();
		for (String key : ConflictGroupKeys) {
			if (!ConflictUtil.getInstance().ConflictGroupInfos.containsKey(key)) {
				continue;
			}
			ConflictGroupInfo conflictGroupObj = ConflictUtil.getInstance().ConflictGroupInfos.get(key);
			// A group runs only when its controlled control has source "4" and its NVIC conflict
			// type equals Type; groups run in the stored key order.
			if (conflictGroupObj.getControledControl().getRelateFrom().equals("4")) {
				if (conflictGroupObj.getNvicConflictType().equals(Type)) {
					ConflictExecute.ExecuteSingleConflict(conflictGroupObj);
				}
			}
		}
		ConflictCheck.checkControlVisble = true;
	}

	// 当修改NVIC对应控件时，执行NVIC广播修改控件冲突
	public static void ConflictExecuteByNVIC(String periName, String groupName, String nodeName, String nodeValue) {
		// Both flags are true only during the ExecuteConflictBySource call and are cleared in
		// reverse order afterwards.
		ConflictUtil.getInstance().conflictIsNVICSource = true;
		ConflictUtil.getInstance().conflictIsTempPeriConfigSource = true;

		ConflictExecute.ExecuteConflictBySource("4", periName, groupName, nodeName, nodeValue);

		ConflictUtil.getInstance().conflictIsTempPeriConfigSource = false;
		ConflictUtil.getInstance().conflictIsNVICSource = false;
	}

	// 当修改NVIC对应控件时，执行NVIC广播修改控件冲突,修改的为apply数据
	public static void ConflictExecuteByNVICandUpdateApply(String periName, String groupName, String nodeName, String nodeValue) {
		// Unlike ConflictExecuteByNVIC, only the NVIC-source flag is raised here, so
		// conflictIsTempPeriConfigSource keeps whatever value it had.
		ConflictUtil.getInstance().conflictIsNVICSource = true;
		ConflictExecute.ExecuteConflictBySource("4", periName, groupName, nodeName, nodeValue);
		ConflictUtil.getInstance().conflictIsNVICSource = false;
	}

	// 执行 DMA 广播 引起的 NVIC冲突
	public static void NVICConflictExecuteByDMA() {
		// Source strings take the form code, "##", peripheral name, and are passed whole to
		// ExecuteConflictBySourceStr.
		String dmaConditionStr = "3##DMA";
		ConflictExecute.ExecuteConflictBySourceStr(dmaConditionStr);
	}

	// 执行 MDMA 广播 引起的 NVIC冲突
	public static void NVICConflictExecuteByMDMA() {
		String mdmaConditionStr = "6##MDMA";
		ConflictExecute.ExecuteConflictBySourceStr(mdmaConditionStr);
	}

	// 执行 “PIN” 广播 引起的 NVIC冲突
	public static void NVICConflictExecuteByPin(String pinName) {
		String pinConditionStr = "5##PIN";
		ConflictExecute.ExecuteConflictBySourceStr(pinConditionStr);
	}

	// 更新NVIC Config 内容
	public static void UpdateNVICState(String PeriName, String GroupName, String ControlName, String ItemName, String ControlType,
			String Privilege, boolean type, boolean isApply) {
		// A privilege with no ConflictBitInfo entry changes nothing; otherwise that entry supplies
		// the bit number and the value to write.
		if (!ConflictUtil.getInstance().ConflictBitInfos.containsKey(Privilege)) {
			return;
		}
		ConflictBitInfo conflictBitObj = ConflictUtil.getInstance().ConflictBitInfos.get(Privilege);
		int bitNo = conflictBitObj.getBit();
		int value = conflictBitObj.getValue();

		// A false type flips the lowest bit of value, for example 1 becomes 0, so one privilege
		// can either set or clear its bit.
		if (!type) {
			value = value ^ 1;
		}

		// 更新默认值 & UpDateValue
		if (Privilege.equals("UpdateValue") || Privilege.equals("SetDefaultValue")) {
			Object object = null;
			if (isApply) {
				object = NVICConfigConflict.getApplyConfigNode(PeriName, GroupName, ControlName, "");
			} else {
				object = NVICConfigConflict.getConfigNode(PeriName, GroupName, ControlName, "");
			}
			if (object == null) {
				return;
			}
			if (ControlType.equals("Control")) {
				ParameterNode controlObj = (ParameterNode) object;
				if (Privilege.equals("UpdateValue")) {
					if (type && ConflictUtil.getInstance().conflictIsSetValue) {
						controlObj.setValue(ItemName);
					}
					return;
				} else if (Privilege.equals("SetDefaultValue") && type) {
					if (type) {
						controlObj.setDefaultValue(ItemName);
					}
					return;
				}
			}
		}
		// This lookup passes ItemName so that Item nodes resolve; the node is then cast to the
		// class that matches ControlType.
		Object object = null;
		if (isApply) {
			object = NVICConfigConflict.getApplyConfigNode(PeriName, GroupName, ControlName, ItemName);
		} else {
			object = NVICConfigConflict.getConfigNode(PeriName, GroupName, ControlName, ItemName);
		}
		if (object == null) {
			return;
		}
		if (ControlType.equals("Group")) {
			NVICParameterGroupNode nodeObj = (NVICParameterGroupNode) object;
			int currentState = nodeObj.getState();
			// getNodeState merges the bit number and value into the current state, and the result
			// replaces the stored state; a ControlType other than Group, Control or Item changes
			// nothing.
			int newState = ConflictUtil.getInstance().getNodeState(bitNo, value, currentState);
			nodeObj.setState(newState);
		} else if (ControlType.equals("Control")) {
			ParameterNode controlObj = (ParameterNode) object;
			int currentState = controlObj.getState();
			int newState = ConflictUtil.getInstance().getNodeState(bitNo, value, currentState);
			controlObj.setState(newState);
		} else if (ControlType.equals("Item")) {
			GeneralPariParaNodeItemStruct itemObj = (GeneralPariParaNodeItemStruct) object;
			int currentState = itemObj.getState();
			int newState = ConflictUtil.getInstance().getNodeState(bitNo, value, currentState);
			itemObj.setState(newState);
		}
	}

	// 更新NVIC中的数据
	public static void UpdateStateInNVIC(String PeriName, String GroupName, String ControlName, String ItemName, String ControlType,
			String Privilege, boolean type) {
		// Writes into the live NVIC config nodes.
		UpdateNVICState(PeriName, GroupName, ControlName, ItemName, ControlType, Privilege, type, false);
	}

	// 更新NVIC中的Apply数据
	public static void UpdateStateInNVICApply(String PeriName, String GroupName, String ControlName, String ItemName, String ControlType,
			String Privilege, boolean type) {
		// Writes into the apply copy of the NVIC config.
		UpdateNVICState(PeriName, GroupName, ControlName, ItemName, ControlType, Privilege, type, true);
	}
}
