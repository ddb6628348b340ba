/*
 * Applies the linkage rules that tie peripheral tree nodes, peripheral config controls, NVIC
 * entries and pins together. A change is turned into one or more condition keys such as
 * "0##Peri##Group##Control". Each key is looked up in UserAndConflictGroupInfo to get conflict
 * group keys, and each group found in ConflictGroupInfos goes to ExecuteSingleConflict. That
 * method evaluates the group's condition and dispatches on the controlled control's relate-from
 * code to the matching updater. Updaters that change a value call back into
 * ConflictExecuteByPeriConfig or ConflictExecuteByPeriTree, so a cascade continues until values or
 * states stop changing. Flags on the ConflictUtil singleton are set around these calls and steer
 * filtering, apply-node updates and recursion.
 */
package com.cyralix.conflict;

import com.cyralix.conflict.baseinfo.ConflictBitInfo;
import com.cyralix.conflict.baseinfo.ConflictControlInfo;
import com.cyralix.conflict.baseinfo.ConflictGroupInfo;
import com.cyralix.conflict.baseinfo.ExtendFunctionNodeInfo;
import com.cyralix.conflict.baseinfo.ExtendNodeListInfo;
import com.cyralix.conflict.reflectionfunction.PeriParaTreeFunctionExecute;
import com.cyralix.conflict.tool.ExtendNodeWork;
import com.cyralix.conflict.util.ConflictUtil;
import com.cyralix.venustool.ConstantsUtil;
import com.cyralix.venustool.GlobalVariables;
import com.cyralix.venustool.baseinfo.GD32PinPad;
import com.cyralix.venustool.baseinfo.jtreenode.AbstractJTreeNode;
import com.cyralix.venustool.baseinfo.jtreenode.JTreeComboxNode;
import com.cyralix.venustool.baseinfo.jtreenode.JTreeTextNode;
import com.cyralix.venustool.controlconflict.ControlConflict;
import com.cyralix.venustool.controlconflict.PeriParaTreeConflict;
import com.cyralix.venustool.mcubasestruct.ControlStruct;
import com.cyralix.venustool.mcubasestruct.ItemStruct;
import com.cyralix.venustool.mcubasestruct.ModuleStruct;
import com.cyralix.venustool.mcubasestruct.NodeStruct;
import com.cyralix.venustool.periconfigbasestruct.GeneralPariParaNodeItemStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Has only static methods. All mutable state it reads and writes lives in the ConflictUtil and
 * GlobalVariables singletons, so the order of calls matters and calls made during a cascade see
 * flags set by their callers.
 */
public class ConflictExecute {
	public static void initPeriTreeConflict(String PeriName) {
		if (ConflictUtil.getInstance().disableConflict) {
			return;
		}

		// While this is false, SetDefaultValue rules in UpdateStateInPeriTree return before
		// touching the node, so this pass only sets states and values. Afterwards the flag is set
		// to true, not back to whatever it held before.
		ConflictUtil.getInstance().conflictIsSetDefaultValueInPinout = false;

		initControlConflictInfo(PeriName, "1");

		ConflictUtil.getInstance().conflictIsSetDefaultValueInPinout = true;
	}

	public static void initPeriConfigConflict(String PeriName) {
		if (ConflictUtil.getInstance().disableConflict) {
			return;
		}

		// Clearing the temp-source flag lets ExecuteSingleConflict also update apply nodes and
		// turns off target filtering in ExecuteConflictByPeriConfigSourceStr. The flag is still
		// false on return.
		ConflictUtil.getInstance().conflictIsTempPeriConfigSource = false;

		initControlConflictInfo(PeriName, "0");
	}

	/**
	 * Runs every conflict group listed for the peripheral whose controlled control has relate-from
	 * "0", in the order of getConflictGroupKeys. Unlike initPeriConfigAllGroupConflict, it does
	 * not check whether the group node exists or is visible.
	 */
	public static void initAllControlConflictInfo(String PeriName) {
		if (!ConflictUtil.getInstance().PeriConflictInfos.containsKey(PeriName)) {
			return;
		}

		List<String> ConflictGroupKeys = ConflictUtil.getInstance().PeriConflictInfos.get(PeriName).getConflictGroupKeys();
		for (String key : ConflictGroupKeys) {
			if (!ConflictUtil.getInstance().ConflictGroupInfos.containsKey(key)) {
				continue;
			}

			ConflictGroupInfo conflictGroupObj = ConflictUtil.getInstance().ConflictGroupInfos.get(key);
			if (!conflictGroupObj.getControledControl().getRelateFrom().equals("0")) {
				continue;
			}
			ExecuteSingleConflict(conflictGroupObj);
		}
	}

	/**
	 * Relate-from "0" is routed to the group-type and group-child maps. Any other code filters the
	 * peripheral's group keys to those whose controlled control has that code; for example,
	 * initPINConflict passes ("PIN", "5").
	 */
	public static void initControlConflictInfo(String PeriName, String relateForm) {
		if (!ConflictUtil.getInstance().PeriConflictInfos.containsKey(PeriName)) {
			return;
		}

		if (!relateForm.equals("0")) {
			List<String> ConflictGroupKeys = ConflictUtil.getInstance().PeriConflictInfos.get(PeriName).getConflictGroupKeys();
			for (String key : ConflictGroupKeys) {
				if (!ConflictUtil.getInstance().ConflictGroupInfos.containsKey(key)) {
					continue;
				}

				ConflictGroupInfo conflictGroupObj = ConflictUtil.getInstance().ConflictGroupInfos.get(key);
				if (!conflictGroupObj.getControledControl().getRelateFrom().equals(relateForm)) {
					continue;
				}
				ExecuteSingleConflict(conflictGroupObj);
			}
		} else {
			initPeriConfigAllGroupConflict(PeriName);
		}
	}

	/**
	 * Works in two passes. Group-type conflicts run first, because they can change a group's
	 * state. Then the child conflicts of each group run against that updated state.
	 */
	private static void initPeriConfigAllGroupConflict(String PeriName) {
		List<String> GroupNodeConflictKeys = new ArrayList<String>();
		if (ConflictUtil.getInstance().periAndConfigGroupTypeConflictMap.containsKey(PeriName)) {
			GroupNodeConflictKeys = ConflictUtil.getInstance().periAndConfigGroupTypeConflictMap.get(PeriName);
			for (String key : GroupNodeConflictKeys) {
				if (!ConflictUtil.getInstance().ConflictGroupInfos.containsKey(key)) {
					continue;
				}

				ConflictGroupInfo conflictGroupObj = ConflictUtil.getInstance().ConflictGroupInfos.get(key);
				ExecuteSingleConflict(conflictGroupObj);
			}
		}

		if (ConflictUtil.getInstance().periGroupAndChildsConflictMap.containsKey(PeriName)) {
			Map<String, List<String>> groupAndChildsConflictMap = ConflictUtil.getInstance().periGroupAndChildsConflictMap.get(PeriName);
			for (Entry<String, List<String>> entry : groupAndChildsConflictMap.entrySet()) {
				List<String> childConditionList = entry.getValue();
				for (String key : childConditionList) {
					if (!ConflictUtil.getInstance().ConflictGroupInfos.containsKey(key)) {
						continue;
					}
					ConflictGroupInfo conflictGroupObj = ConflictUtil.getInstance().ConflictGroupInfos.get(key);

					String tmpGroupName = conflictGroupObj.getControledControl().getGroupName();
					// The group node is looked up with an empty control name. The break leaves
					// only the current group's child list at the first child whose node is missing
					// or hidden; the outer loop still moves on to the next group.
					AbstractJTreeNode controlNode = PeriParaTreeConflict.getPeriConfigNode(PeriName, tmpGroupName, "");
					if (null == controlNode) {
						break;
					} else if (!controlNode.isVisible()) {
						break;
					} else {
						ExecuteSingleConflict(conflictGroupObj);
					}
				}
			}
		}
	}

	/**
	 * Runs the child conflicts stored under one "Peri##Group" key without any visibility check.
	 * UpdateControlInPeriConfig calls it when a group turns from hidden to visible.
	 */
	private static void initAllNonGroupConflictByInGroup(String periName, String groupNameKey) {
		if (ConflictUtil.getInstance().periGroupAndChildsConflictMap.containsKey(periName)) {
			Map<String, List<String>> groupAndChildsConflictMap = ConflictUtil.getInstance().periGroupAndChildsConflictMap.get(periName);
			for (Entry<String, List<String>> entry : groupAndChildsConflictMap.entrySet()) {
				String groupKey = entry.getKey();
				if (groupKey.equals(groupNameKey)) {
					List<String> childConditionList = groupAndChildsConflictMap.get(groupKey);
					for (String key : childConditionList) {
						if (!ConflictUtil.getInstance().ConflictGroupInfos.containsKey(key)) {
							continue;
						}
						ConflictGroupInfo conflictGroupObj = ConflictUtil.getInstance().ConflictGroupInfos.get(key);
						ExecuteSingleConflict(conflictGroupObj);
					}
				}
			}
		}
	}

	public static void ConflictExecuteByPeriTree(String PeriName, String ControlName, String ItemName, boolean OperType) {
		// A false OperType makes every ConflictExecuteBy* entry point a no-op, so callers can pass
		// a "did it change" result straight through.
		if (!OperType) {
			return;
		}

		// Peri tree sources have no group level, so the group name is passed as an empty string.
		String PeriTree = "1";
		ExecuteConflictBySource(PeriTree, PeriName, "", ControlName, ItemName);
	}

	public static void ConflictExecuteByPeriConfig(String PeriName, String GroupName, String ControlName, String ItemName, boolean OperType) {
		if (!OperType) {
			return;
		}

		String PeriConfig = "0";
		ExecuteConflictBySource(PeriConfig, PeriName, GroupName, ControlName, ItemName);
		// Changing the Group control of TRIGSELConfiguration re-runs the full relate-from "0"
		// initialisation for TRIGSEL. That call also clears conflictIsTempPeriConfigSource, even
		// when this method was reached from the temp variant.
		if (null != PeriName && null != GroupName && null != ControlName && PeriName.equals("TRIGSEL")) {
			if (GroupName.equals("TRIGSELConfiguration") && ControlName.equals("Group")) {
				initPeriConfigConflict("TRIGSEL");
			}
		}
	}

	public static void ConflictExecuteByPeriConfigTemp(String PeriName, String GroupName, String ControlName, String ItemName, boolean OperType) {
		if (!OperType) {
			return;
		}

		// While true, ExecuteConflictByPeriConfigSourceStr keeps only targets in NVIC, the same
		// peripheral, or a peripheral with the same getMwPeriName. ExecuteSingleConflict also
		// skips apply nodes. The flag is reset to false afterwards, not restored.
		ConflictUtil.getInstance().conflictIsTempPeriConfigSource = true;

		ConflictExecuteByPeriConfig(PeriName, GroupName, ControlName, ItemName, OperType);

		ConflictUtil.getInstance().conflictIsTempPeriConfigSource = false;
	}

	public static void crossPeriConflictExecuteByPeriConfig(String PeriName, String GroupName, String ControlName, String ItemName, boolean OperType) {
		if (!OperType) {
			return;
		}

		// ExecuteConflictByPeriConfigSourceStr then skips any group whose target is the source
		// peripheral itself, so only other peripherals react. Only the flag is cleared afterwards;
		// crossPeriSource keeps its last value.
		ConflictUtil.getInstance().excuteCrossPeriConflict = true;
		ConflictUtil.getInstance().crossPeriSource = PeriName;

		ConflictExecuteByPeriConfig(PeriName, GroupName, ControlName, ItemName, OperType);

		ConflictUtil.getInstance().excuteCrossPeriConflict = false;
	}

	public static void ConflictExecuteByPin(int PinIndex) {
		// The list is cleared before the disable check, so after any call it holds only the pin
		// indexes that UpdatePINState added during this call.
		ConflictUtil.getInstance().pinUpdateList.clear();
		if (ConflictUtil.getInstance().disableConflict) {
			return;
		}
		if (ConflictUtil.getInstance().UserAndConflictGroupInfo == null) {
			return;
		}

		// PinIndex is zero-based while the key is one-based: index 0 becomes "5##PIN##1".
		String Condition = "5" + "##" + "PIN" + "##" + String.valueOf(PinIndex + 1);
		ExecuteConflictBySourceStr(Condition);
	}

	public static void ConflictExecuteByGPIO() {
		// Delegates to the NVIC handler with an empty pin argument and does no disable or null
		// check of its own.
		NVICConflictExecute.NVICConflictExecuteByPin("");
	}

	public static void ConflictExecuteByClock() {
		if (ConflictUtil.getInstance().UserAndConflictGroupInfo == null) {
			return;
		}

		for (Entry<String, List<String>> entry : ConflictUtil.getInstance().UserAndConflictGroupInfo.entrySet()) {
			String conditionSource = entry.getKey();
			String prefix = conditionSource;
			// Only the first three characters are tested, so a key matches only when it starts
			// with "2##". For example, "2##HCLK" runs, while "12##HCLK" gives prefix "12#" and is
			// skipped.
			if (prefix.length() > 3) {
				prefix = prefix.substring(0, 3);
			}
			if (prefix.contains("2" + "##")) {
				ExecuteConflictBySourceStr(conditionSource);
			}
		}
	}

	public static void ConflictExecuteByClockControl(String ClockControlName) {
		if (ConflictUtil.getInstance().UserAndConflictGroupInfo == null) {
			return;
		}

		// Runs one clock control's rules. Returns quietly when no rule uses that control as a
		// condition.
		String conditionSource = "2" + "##" + ClockControlName;
		if (!ConflictUtil.getInstance().UserAndConflictGroupInfo.containsKey(conditionSource)) {
			return;
		}

		ExecuteConflictBySourceStr(conditionSource);
	}

	public static void ExecuteConflictBySource(String Relateform, String PeriName, String GroupName, String ControlName, String ItemName) {
		if (ConflictUtil.getInstance().disableConflict) {
			return;
		}
		if (ConflictUtil.getInstance().UserAndConflictGroupInfo == null) {
			return;
		}

		// GetConditionSourceList expands one source into all the condition keys it can match.
		// Config sources ("0") take the filtered path, because filtering needs the source
		// peripheral name.
		List<String> ConditionList = ConflictUtil.getInstance().GetConditionSourceList(Relateform, PeriName, GroupName, ControlName, ItemName);
		for (int i = 0; i < ConditionList.size(); i++) {
			String Condition = ConditionList.get(i);
			if (Relateform.equals("0")) {
				ExecuteConflictByPeriConfigSourceStr(PeriName, Condition);
			} else {
				ExecuteConflictBySourceStr(Condition);
			}

		}
	}

	public static void ExecuteConflictBySourceStr(String Condition) {
		if (ConflictUtil.getInstance().UserAndConflictGroupInfo == null) {
			return;
		}

		// Group keys run in the order they are listed under the condition. Keys with no
		// ConflictGroupInfos entry are skipped, not treated as errors.
		if (ConflictUtil.getInstance().UserAndConflictGroupInfo.containsKey(Condition)) {
			List<String> UserGroup = ConflictUtil.getInstance().UserAndConflictGroupInfo.get(Condition);
			for (String key : UserGroup) {
				if (!ConflictUtil.getInstance().ConflictGroupInfos.containsKey(key)) {
					continue;
				}
				ConflictGroupInfo conflictGroupObj = ConflictUtil.getInstance().ConflictGroupInfos.get(key);
				ExecuteSingleConflict(conflictGroupObj);
			}
		}
	}

	public static void ExecuteConflictByPeriConfigSourceStr(String sourcePeriName, String Condition) {
		if (ConflictUtil.getInstance().UserAndConflictGroupInfo == null) {
			return;
		}

		if (ConflictUtil.getInstance().UserAndConflictGroupInfo.containsKey(Condition)) {
			List<String> UserGroup = ConflictUtil.getInstance().UserAndConflictGroupInfo.get(Condition);
			for (String key : UserGroup) {
				if (!ConflictUtil.getInstance().ConflictGroupInfos.containsKey(key)) {
					continue;
				}

				ConflictGroupInfo conflictGroupObj = ConflictUtil.getInstance().ConflictGroupInfos.get(key);

				// In temp-source mode a target is kept if it is NVIC, the source peripheral
				// itself, or a peripheral whose getMwPeriName equals the source's. Every other
				// target is left untouched.
				if (ConflictUtil.getInstance().conflictIsTempPeriConfigSource) {
					String PeriName = conflictGroupObj.getControledControl().getPeriName();
					if ((!PeriName.equals("NVIC")) && (!sourcePeriName.equals(PeriName))
							&& (!GlobalVariables.getInstance().getMwPeriName(sourcePeriName).equals(GlobalVariables.getInstance().getMwPeriName(PeriName)))) {
						continue;
					}
				}

				if (ConflictUtil.getInstance().excuteCrossPeriConflict) {
					String PeriName = conflictGroupObj.getControledControl().getPeriName();
					if (ConflictUtil.getInstance().crossPeriSource.equals(PeriName)) {
						continue;
					}
				}
				ExecuteSingleConflict(conflictGroupObj);
			}
		}
	}

	public static void initTipsConflictByClickedPeriPheral(String clickedPeriPheral) {
		// Records the clicked peripheral in ConflictUtil before running the relate-from "1"
		// conflicts listed under "TIPS".
		ConflictUtil.getInstance().pinoutClickedPeriPheral = clickedPeriPheral;

		initPeriTreeConflict("TIPS");
	}

	public static void ExecuteSingleConflict(ConflictGroupInfo conflictGroupObj) {
		ConflictControlInfo ConflictControlObj = conflictGroupObj.getControledControl();
		String Privilege = ConflictControlObj.getPrivilege();
		String Relateform = ConflictControlObj.getRelateFrom();
		String PeriName = ConflictControlObj.getPeriName();
		String GroupName = ConflictControlObj.getGroupName();
		String ControlName = ConflictControlObj.getControlName();
		String ControlType = ConflictControlObj.getControlType();
		String ItemName = ConflictControlObj.getItemName();

		// checkIsExecute decides whether the group runs at all. ConditionCheck only decides the
		// direction: true applies the privilege, false applies its inverse (the bit value is
		// flipped), and value privileges such as UpdateValue do nothing when false.
		if (!ConflictCheck.checkIsExecute(conflictGroupObj)) {
			return;
		}

		boolean type = true;

		if (!ConflictCheck.ConditionCheck(conflictGroupObj)) {
			type = false;
		}

		if (Relateform.equals("1")) {
			UpdateStateInPeriTree(PeriName, ControlName, ItemName, ControlType, Privilege, type);
			checkRelatePeriTreeControlList(PeriName, ControlName, ItemName, ControlType, Privilege, type);
		} else if (Relateform.equals("0")) {
			if (ControlType.equals("Item")) {
				// Each update saves and restores the temp-source flag, because the cascade it
				// starts can change the flag through initPeriConfigConflict or the temp entry
				// point. Restoring it keeps the apply-node decision tied to the caller's value.
				// The edited tree is updated first and the apply tree second.
				boolean conflictIsPeriConfigSource = ConflictUtil.getInstance().conflictIsTempPeriConfigSource;
				UpdateItemInPeriConfig(PeriName, GroupName, ControlName, ItemName, Privilege, type, false);
				ConflictUtil.getInstance().conflictIsTempPeriConfigSource = conflictIsPeriConfigSource;

				if ((!ConflictUtil.getInstance().conflictIsTempPeriConfigSource) || GlobalVariables.getInstance().isCubeRoverTest) {// 临时配置源时不更新ApplyNode，测试场景下都更新
					UpdateItemInPeriConfig(PeriName, GroupName, ControlName, ItemName, Privilege, type, true);
					ConflictUtil.getInstance().conflictIsTempPeriConfigSource = conflictIsPeriConfigSource;
				}
			} else {
				boolean conflictIsPeriConfigSource = ConflictUtil.getInstance().conflictIsTempPeriConfigSource;
				UpdateControlInPeriConfig(ConflictControlObj, type, false);
				ConflictUtil.getInstance().conflictIsTempPeriConfigSource = conflictIsPeriConfigSource;

				if ((!ConflictUtil.getInstance().conflictIsTempPeriConfigSource) || GlobalVariables.getInstance().isCubeRoverTest) {
					UpdateControlInPeriConfig(ConflictControlObj, type, true);
					ConflictUtil.getInstance().conflictIsTempPeriConfigSource = conflictIsPeriConfigSource;
				}
			}
		} else if (Relateform.equals("4")) {
			NVICConflictExecute.UpdateStateInNVIC(PeriName, GroupName, ControlName, ItemName, ControlType, Privilege, type);

			// The NVIC apply copy is skipped while NVIC itself is the source.
			if (!ConflictUtil.getInstance().conflictIsNVICSource) {
				NVICConflictExecute.UpdateStateInNVICApply(PeriName, GroupName, ControlName, ItemName, ControlType, Privilege, type);
			}
		} else if (Relateform.equals("5")) {
			// Relate-from codes other than "1", "0", "4" and "5" fall through without any change.
			UpdatePINState(PeriName, GroupName, ControlName, ItemName, ControlType, Privilege, type);
		}
	}

	private static void UpdateStateInPeriTree(String PeriName, String ControlName, String ItemName, String ControlType, String Privilege, boolean type) {
		// A privilege with no ConflictBitInfos entry is ignored. The entry gives the state bit to
		// write and the value for the applied case. When the condition fails, XOR 1 flips that
		// value, for example 1 becomes 0.
		if (!ConflictUtil.getInstance().ConflictBitInfos.containsKey(Privilege)) {
			return;
		}

		ConflictBitInfo conflictBitObj = ConflictUtil.getInstance().ConflictBitInfos.get(Privilege);
		int bitNo = conflictBitObj.getBit();
		int value = conflictBitObj.getValue();
		if (!type) {
			value = value ^ 1;
		}

		// A control name of "ALL" in any case, or a Module type, sets the module state. No cascade
		// follows a module change.
		if ((ControlName.toUpperCase().equals("ALL")) || (ControlType.equals("Module"))) {
			if (GlobalVariables.getInstance().getMCUObj().getModules().containsKey(PeriName)) {
				ModuleStruct moduleObj = GlobalVariables.getInstance().getMCUObj().getModules().get(PeriName);
				int currentState = moduleObj.getState();
				int newState = ConflictUtil.getInstance().getNodeState(bitNo, value, currentState);
				if (currentState == newState) {
					return;
				}
				moduleObj.setState(newState);
			}
		} else {
			// For boolean items and for UpdateValue or SetDefaultValue, ItemName holds a value
			// rather than an item, so the node is looked up with an empty item name.
			String itemStr = ItemName;
			if (itemStr.toUpperCase().equals("TRUE") || itemStr.toUpperCase().equals("FALSE") || Privilege.equals("UpdateValue")
					|| Privilege.equals("SetDefaultValue")) {
				itemStr = "";
			}

			// ControlType decides which struct the lookup returns, and the casts below depend on
			// it: NodeStruct, ControlStruct or ItemStruct.
			Object treeNode = ControlConflict.getPeriTreeNode(PeriName, ControlName, itemStr, ControlType);
			if (treeNode == null) {
				return;
			}

			if (ControlType.equals("Node")) {
				NodeStruct nodeObj = (NodeStruct) treeNode;
				if (Privilege.equals("UpdateValue") && type) {
					// An equal value returns here, which stops two rules that set the same value
					// from looping. A new value updates PeripheralConfigObjMap and then runs the
					// tree conflicts that depend on this node.
					if (nodeObj.getValue().equals(ItemName)) {
						return;
					} else {
						nodeObj.setValue(ItemName);
						PeriTreeMapUpdate(PeriName, nodeObj);

						ConflictExecuteByPeriTree(PeriName, ControlName, ItemName, true);
					}
				} else if (Privilege.equals("SetDefaultValue") && type) {
					// Sets the default. When the current value differs from the new default, the
					// node is queued in relationUpdateNode (except during deserialisation) and its
					// value is set again to what it already held.
					if (!ConflictUtil.getInstance().conflictIsSetDefaultValueInPinout) {
						return;
					} else {
						nodeObj.setDefaultvalue(ItemName);
						String configValue = nodeObj.getValue();

						if (nodeObj.getValue().equals(ItemName)) {
							return;
						} else {
							if (!ConflictUtil.getInstance().conflictIsDeSerialize) {
								GlobalVariables.getInstance().relationUpdateNode.add(nodeObj);
							}
							nodeObj.setValue(configValue);
						}
						return;
					}
				} else {
					int currentState = nodeObj.getState();
					int newState = currentState;
					// Bit 0 goes through getPeriTreeEnableState; every other bit uses the generic
					// getNodeState. The Item branch below follows the same rule.
					if (bitNo == 0) {
						newState = ConflictUtil.getInstance().getPeriTreeEnableState(5, value, currentState);
					} else {
						newState = ConflictUtil.getInstance().getNodeState(bitNo, value, currentState);
					}

					if (currentState == newState) {
						return;
					}

					nodeObj.setState(newState);
				}
			} else if (ControlType.equals("Control")) {
				ControlStruct controlObj = (ControlStruct) treeNode;

				int currentState = controlObj.getState();
				int newState = ConflictUtil.getInstance().getNodeState(bitNo, value, currentState);
				if (currentState == newState) {
					return;
				}
				controlObj.setState(newState);
			} else if (ControlType.equals("Item")) {
				ItemStruct itemObj = (ItemStruct) treeNode;

				int currentState = itemObj.getState();
				int newState = currentState;
				if (bitNo == 0) {
					newState = ConflictUtil.getInstance().getPeriTreeEnableState(5, value, currentState);
				} else {
					newState = ConflictUtil.getInstance().getNodeState(bitNo, value, currentState);
				}
				if (currentState == newState) {
					return;
				}
				itemObj.setState(newState);
			}
		}
	}

	/**
	 * isApplyNode chooses between the apply tree and the edited tree. The rest of the method runs
	 * the same way for both.
	 */
	private static void UpdateItemInPeriConfig(String PeriName, String GroupName, String ControlName, String ItemContent, String Privilege, boolean type,
			boolean isApplyNode) {
		AbstractJTreeNode controlNode = null;
		if (isApplyNode) {
			controlNode = PeriParaTreeConflict.getPeriApplyConfigNode(PeriName, GroupName, ControlName);
		} else {
			controlNode = PeriParaTreeConflict.getPeriConfigNode(PeriName, GroupName, ControlName);
		}

		if (null == controlNode) {
			return;
		}

		if (!ConflictUtil.getInstance().ConflictBitInfos.containsKey(Privilege)) {
			return;
		}

		// UpdateValue and SetDefaultValue act on the control's value, not on one item's state, and
		// only when the condition holds.
		if (Privilege.equals("UpdateValue") && type) {
			excuteUpdateValue(controlNode, ItemContent, PeriName, GroupName, ControlName);
			return;
		} else if (Privilege.equals("SetDefaultValue") && type) {
			controlNode.setDefaultValue(ItemContent);
			return;
		}
		// Item state bits exist only on combo boxes, so any other control type stops here.
		if (controlNode.getType() != ConstantsUtil.ControlType.Combox.ordinal()) {
			return;
		}
		ConflictBitInfo conflictBitObj = ConflictUtil.getInstance().ConflictBitInfos.get(Privilege);
		int bitNo = conflictBitObj.getBit();
		int value = conflictBitObj.getValue();
		if (!type) {
			value = value ^ 1;
		}

		JTreeComboxNode comBox = (JTreeComboxNode) controlNode;
		Map<String, GeneralPariParaNodeItemStruct> itemList = comBox.getPossibleValueList();
		// An item name that is not in the combo's possible values is ignored.
		if (!itemList.containsKey(ItemContent)) {
			return;
		}

		GeneralPariParaNodeItemStruct itemNode = itemList.get(ItemContent);
		int currentState = itemNode.getState();
		int newState = ConflictUtil.getInstance().getNodeState(bitNo, value, currentState);

		// The state is written even when it is unchanged, so the value-repair step below still
		// runs.
		itemNode.setState(newState);

		if (ConflictUtil.getInstance().conflictIsCheckItem) {// 避免递归调用
			return;
		}

		// The item matching the current value. It is null when the current value is not among the
		// possible values, and then no repair is attempted.
		GeneralPariParaNodeItemStruct configItemNode = itemList.get(controlNode.getValue());
		if (configItemNode == null) {
			return;
		}

		// When the selected item has just become hidden or disabled, UpdateControlConfigValidValue
		// picks a visible and enabled item instead.
		if (!configItemNode.isVisible() || !configItemNode.isEnable()) {
			UpdateControlConfigValidValue(PeriName, GroupName, ControlName, isApplyNode);
		}

	}

	/**
	 * Handles whole-control rules. Value-type privileges (UpdateValue, SET_*, SetDefaultValue,
	 * SetMinMax, CheckValue) return inside their own branch; all other privileges fall through to
	 * the state-bit code at the end.
	 */
	private static void UpdateControlInPeriConfig(ConflictControlInfo ConflictControlObj, boolean type, boolean isApplyNode) {
		String PeriName = ConflictControlObj.getPeriName();
		String GroupName = ConflictControlObj.getGroupName();
		String ControlName = ConflictControlObj.getControlName();
		String Privilege = ConflictControlObj.getPrivilege();
		String ItemName = ConflictControlObj.getItemName();
		AbstractJTreeNode controlNode = PeriParaTreeConflict.getPeriConfigNode(PeriName, GroupName, ControlName);
		if (isApplyNode) {
			controlNode = PeriParaTreeConflict.getPeriApplyConfigNode(PeriName, GroupName, ControlName);
		} else {
			controlNode = PeriParaTreeConflict.getPeriConfigNode(PeriName, GroupName, ControlName);
		}

		if (null == controlNode) {
			return;
		}
		if (!ConflictUtil.getInstance().ConflictBitInfos.containsKey(Privilege)) {
			return;
		}

		if (Privilege.equals("UpdateValue")) {
			if (!type) {
				return;
			}
			// A control bound to a function takes priority. A "retString" function supplies the
			// new value, while an "Execute" function is only invoked and the value is left as is.
			if (controlNode.ifHasFunction()) {
				if (controlNode.getFuntion().getType().equals("retString")) {
					Object result = PeriParaTreeFunctionExecute.ReturnFunctionNodeValue(controlNode.getFuntion());
					if (result != null) {
						excuteUpdateValue(controlNode, result.toString(), PeriName, GroupName, ControlName);
					}

				} else if (controlNode.getFuntion().getType().equals("Execute")) {
					PeriParaTreeFunctionExecute.ExecuteFuction(controlNode.getFuntion().getInterFace());
				}
			} else if (!ConflictControlObj.getOperType().equals("")) {
				ExtendNodeListInfo extendNodeListInfo = ConflictControlObj.getExtendNodeListInfo();
				Object result = ExtendNodeWork.getExtendNodeResult(extendNodeListInfo, ConflictControlObj.getOperType(), Privilege);
				if (null == result) {
					return;
				}

				excuteUpdateValue(controlNode, result.toString(), PeriName, GroupName, ControlName);

			} else {
				excuteUpdateValue(controlNode, ItemName, PeriName, GroupName, ControlName);
			}
			return;
		} else if (Privilege.contains("SET_")) {
			if (!type) {
				return;
			}
			String updateValue = ConflictControlObj.getItemName();
			// Every "SET_" is removed to form the node-info key, so "SET_Unit" writes ItemName
			// under "Unit". The node must be a JTreeTextNode.
			String updateKey = Privilege.replace("SET_", "");
			((JTreeTextNode) controlNode).setNodeinfoValue(updateKey, updateValue);
			return;
		} else if (Privilege.equals("SetDefaultValue") && type) {
			controlNode.setDefaultValue(ItemName);
			return;
		} else if (Privilege.equals("SetMinMax")) {
			if (!type) {
				return;
			}
			String minValue = ConflictControlObj.getMinValue();
			String maxValue = ConflictControlObj.getMaxValue();
			String operTypeStr = ConflictControlObj.getOperType();
			if (!operTypeStr.equals("")) {
				// operType is split on "_": the first part drives the minimum and the second
				// drives the maximum, and "*" keeps the configured bound. For example, "F_*" takes
				// the minimum from the extend-node result and keeps getMaxValue. A null result or
				// fewer than two parts leaves the configured bound in place.
				String[] operType = operTypeStr.split("_");

				if (operType.length >= 2) {
					for (int i = 0; i < 2; i++) {
						String cOperType = operType[i];
						if (!cOperType.equals("*")) {// *代表不更新
							String operName = "SetMin";
							if (i == 1) {
								operName = "SetMax";
							}
							ExtendNodeListInfo extendNodeListInfo = ConflictControlObj.getExtendNodeListInfo();
							Object result = ExtendNodeWork.getExtendNodeResult(extendNodeListInfo, cOperType, operName);
							if (null == result) {
								continue;
							}
							if (operName.equals("SetMin")) {
								minValue = result.toString();
							} else if (operName.equals("SetMax")) {
								maxValue = result.toString();
							}
						}
					}
				}
			}
			((JTreeTextNode) controlNode).setMinStr(minValue);
			((JTreeTextNode) controlNode).setMaxStr(maxValue);
			return;
		} else if (Privilege.equals("CheckValue")) {
			if (!type) {
				return;
			}
			String operTypeStr = ConflictControlObj.getOperType();
			// Only operType "F" is evaluated, and its result must be a Boolean. Either outcome
			// sets the function's tips text; a false result also marks the control as being in
			// error.
			if (operTypeStr.equals("F")) {

				ExtendNodeListInfo extendNodeListInfo = ConflictControlObj.getExtendNodeListInfo();
				Object result = ExtendNodeWork.getExtendNodeResult(extendNodeListInfo, ConflictControlObj.getOperType(), Privilege);
				if (null == result) {
					return;
				}
				ExtendFunctionNodeInfo funcObj = ConflictControlObj.getExtendNodeListInfo().getFunctionNode(Privilege);
				Boolean resultBoolean = (Boolean) result;
				if (!resultBoolean) {
					controlNode.setError(true);
					controlNode.setAddMessage(funcObj.getTips());
					return;
				} else {
					controlNode.setError(false);
					controlNode.setAddMessage(funcObj.getTips());
					return;
				}
			}
			return;
		}
		// Bit privileges: a failed condition flips the value with XOR 1 before the new state is
		// computed.
		ConflictBitInfo conflictBitObj = ConflictUtil.getInstance().ConflictBitInfos.get(Privilege);
		int bitNo = conflictBitObj.getBit();
		int value = conflictBitObj.getValue();
		if (!type) {
			value = value ^ 1;
		}

		int currentState = controlNode.getState();
		boolean isVisibleOld = controlNode.isVisible();
		String oldValue = controlNode.getValue();
		int newState = ConflictUtil.getInstance().getNodeState(bitNo, value, currentState);
		if (currentState == newState) {
			// An unchanged state normally ends here. The exception is a group in state 0 that
			// still carries its init flag: it clears the flag and runs its own source conditions
			// once, so its dependants are evaluated at least once.
			if ((controlNode.getType() == ConstantsUtil.ControlType.Group.ordinal()) && (currentState == 0) && (newState == 0) && controlNode.isInitState()) {
				// 初始状态的组首次触发一次联动
				controlNode.setInitState(false);
				ConflictExecuteByPeriConfig(PeriName, GroupName, ControlName, "", true);
			}
			return;
		}
		controlNode.setState(newState);
		List<String> valueChangeList = null;
		// If the control became hidden while value setting is allowed and not under test, its
		// value is reset to the default. The returned strings are later run as "0##" condition
		// keys.
		if ((!GlobalVariables.getInstance().isCubeRoverTest) && ConflictUtil.getInstance().conflictIsSetValue && (!controlNode.isVisible())) {
			valueChangeList = controlNode.updateValueToDefaultValue();
		}
		boolean isVisibleNew = controlNode.isVisible();
		// For a group, the group-level conditions run first. If it just became visible, its child
		// conflicts run next, followed by the conditions of any values reset above, and finally
		// the ADC/EXMC children.
		if (controlNode.getType() == ConstantsUtil.ControlType.Group.ordinal()) {
			ConflictExecuteByPeriConfig(PeriName, GroupName, "", "", true);
			if ((!isVisibleOld) && isVisibleNew) {
				initAllNonGroupConflictByInGroup(PeriName, PeriName + "##" + GroupName);
			}
			if (valueChangeList != null) {
				for (String conditionStr : valueChangeList) {
					ExecuteConflictBySourceStr("0##" + conditionStr);
				}
			}
			ExecuteGroupAllChildrenPrivilege(PeriName, GroupName, isVisibleNew);
		} else {
			boolean flag = false;
			String newValue = controlNode.getValue();
			// A non-group control cascades only if its value or its visibility changed. For
			// example, a change in the enable bit alone does not trigger dependants.
			if (!oldValue.equals(newValue) || isVisibleOld != isVisibleNew) {
				flag = true;
			}
			if (flag) {
				ConflictExecuteByPeriConfig(PeriName, GroupName, ControlName, controlNode.getValue(), true);
			}
		}
	}

	private static void checkRelatePeriTreeControlList(String PeriName, String ControlName, String ItemName, String controlType, String Privilege,
			boolean type) {
		// Under CubeRover test this relation bookkeeping is skipped entirely.
		if (GlobalVariables.getInstance().isCubeRoverTest) {
			return;
		}
		if (!controlType.equals("Node")) {
			checkRelatePeriTreeItem(PeriName, ControlName, ItemName, controlType, Privilege, type);
			return;
		}

		Object treeNode = ControlConflict.getPeriTreeNode(PeriName, ControlName, "", "Node");
		if (treeNode == null) {
			return;
		}

		NodeStruct nodeObj = (NodeStruct) treeNode;

		int state = nodeObj.getState();
		// Bit 0 is read as enable and bit 1 as visible. State 2, for example, gives enable 0 and
		// visible 1, so the node is still checked; only state 0 on both bits returns.
		int enable = (state << 0) & 1;
		int visible = (state >> 1) & 1;

		if ((enable == 0) && (visible == 0)) {
			return;
		}

		String configValue = nodeObj.getValue();
		String defaultValue = "";
		// The reference value is "false" for a check box and the first item for every other type.
		// A node whose value differs is queued once in relationUpdateNode, except during
		// deserialisation.
		if (nodeObj.getType() == ConstantsUtil.ControlType.CheckBox.ordinal()) {
			defaultValue = "false";
		} else {
			defaultValue = ControlConflict.getNodeFirstItem(nodeObj);
		}
		if (!defaultValue.equals(configValue)) {
			if (!GlobalVariables.getInstance().relationUpdateNode.contains(nodeObj)) {
				if (!ConflictUtil.getInstance().conflictIsDeSerialize) {
					GlobalVariables.getInstance().relationUpdateNode.add(nodeObj);
				}
				nodeObj.setValue(configValue);
			}
		}

	}

	/**
	 * Acts only on Item rules whose item is the node's current value, and only when the net effect
	 * is a disable: Disable applied, or Enable inverted.
	 */
	private static void checkRelatePeriTreeItem(String PeriName, String ControlName, String ItemName, String controlType, String Privilege, boolean type) {
		if (!controlType.equals("Item")) {
			return;
		}

		Object treeNode = ControlConflict.getPeriTreeNode(PeriName, ControlName, "", "Node");
		if (treeNode == null) {
			return;
		}

		NodeStruct nodeObj = (NodeStruct) treeNode;
		String configValue = nodeObj.getValue();
		if (ItemName.equals(configValue)) {
			if ((Privilege.equals("Disable") && type) || (Privilege.equals("Enable") && !type)) {
				String defaultValue = "";
				// The reference is "false" for check boxes and the default item for combo boxes.
				// For any other type it stays "", so almost any value counts as different and the
				// node is queued.
				if (nodeObj.getType() == ConstantsUtil.ControlType.CheckBox.ordinal()) {
					defaultValue = "false";
				} else if (nodeObj.getType() == ConstantsUtil.ControlType.Combox.ordinal()) {
					defaultValue = ControlConflict.getNodeDefaultItem(nodeObj);
				}
				if (!defaultValue.equals(configValue)) {
					if (!GlobalVariables.getInstance().relationUpdateNode.contains(nodeObj)) {
						if (!ConflictUtil.getInstance().conflictIsDeSerialize) {
							GlobalVariables.getInstance().relationUpdateNode.add(nodeObj);
						}
						nodeObj.setValue(configValue);
					}
				}
			}
		}

	}

	/**
	 * Reports whether the control passes its CheckValue rules. It answers true when conflicts are
	 * disabled or no rules are loaded.
	 */
	public static boolean getPeriConfigControlCheckValueResult(String PeriName, String GroupName, String ControlName) {
		if (ConflictUtil.getInstance().disableConflict) {
			return true;
		}
		if (ConflictUtil.getInstance().UserAndConflictGroupInfo == null) {
			return true;
		}

		// Only rules keyed on exactly this control are scanned, and only CheckValue rules with
		// operType "F" on the same peri, group and control are evaluated. Other rules, or rules
		// whose condition fails, are skipped.
		String Condition = "0" + "##" + PeriName + "##" + GroupName + "##" + ControlName;
		if (ConflictUtil.getInstance().UserAndConflictGroupInfo.containsKey(Condition)) {
			List<String> UserGroup = ConflictUtil.getInstance().UserAndConflictGroupInfo.get(Condition);
			for (String key : UserGroup) {
				if (!ConflictUtil.getInstance().ConflictGroupInfos.containsKey(key)) {
					continue;
				}
				ConflictGroupInfo conflictGroupObj = ConflictUtil.getInstance().ConflictGroupInfos.get(key);
				if (!ConflictCheck.ConditionCheck(conflictGroupObj)) {
					continue;
				}

				ConflictControlInfo ConflictControlObj = conflictGroupObj.getControledControl();
				String Privilege = ConflictControlObj.getPrivilege();
				String ControlType = ConflictControlObj.getControlType();

				if (Privilege.equals("CheckValue") && ControlType.equals("Control")) {
					String strPeriName = ConflictControlObj.getPeriName();
					String strGroupName = ConflictControlObj.getGroupName();
					String strControlName = ConflictControlObj.getControlName();
					if (strPeriName.equals(PeriName) && strGroupName.equals(GroupName) && strControlName.equals(ControlName)) {
						String operTypeStr = ConflictControlObj.getOperType();
						if (operTypeStr.equals("F")) {

							ExtendNodeListInfo extendNodeListInfo = ConflictControlObj.getExtendNodeListInfo();
							Object result = ExtendNodeWork.getExtendNodeResult(extendNodeListInfo, ConflictControlObj.getOperType(), Privilege);
							// A null result ends the whole scan with true, not just this rule.
							if (null == result) {
								return true;
							}

							AbstractJTreeNode controlNode = PeriParaTreeConflict.getPeriConfigNode(PeriName, GroupName, ControlName);
							ExtendFunctionNodeInfo funcObj = ConflictControlObj.getExtendNodeListInfo().getFunctionNode(Privilege);
							controlNode.setAddMessage(funcObj.getTips());
							Boolean resultBoolean = (Boolean) result;
							// The first false result returns false. The tips text has already been
							// set on the control before this check.
							if (!resultBoolean) {
								return false;
							}
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * USBHS的GeneralConfiguration组中InternalDMA设为Disable，
	 * 且USBHS0、USBHS1的InternalDMA均不为Enable时，
	 * 将SYS中CPU D Cache Disable更新为false
	 */
	public static void ExecuteSpecialGroupPrivilege(String PeriName, String GroupName, String ControlName, String ItemName, boolean OperType) {
		if (!OperType) {
			return;
		}

		// The special case needs all four names to be non-null. The peripheral name only has to
		// contain "USBHS", so the rule fires from either instance.
		boolean isSpecialCondition = false;
		if (null != PeriName && null != GroupName && null != ControlName && null != ItemName) {
			if (GroupName.equals("GeneralConfiguration") && PeriName.contains("USBHS") && ControlName.equals("InternalDMA") && ItemName.equals("Disable")) {
				isSpecialCondition = true;
			}
		}

		if (!isSpecialCondition) {
			return;
		}

		boolean result = true;
		// Only USBHS0 and USBHS1 are checked. A missing node counts as not "Enable", and the first
		// "Enable" found blocks the update.
		for (int i = 0; i < 2; i++) {
			String usbhsPeriName = "USBHS" + String.valueOf(i);
			AbstractJTreeNode controlNode = PeriParaTreeConflict.getPeriConfigNode(usbhsPeriName, GroupName, ControlName);
			if (null == controlNode) {
				continue;
			}

			String value = controlNode.getValue();
			if (value.equals("Enable")) {
				result = false;
				break;
			}
		}

		if (result) {
			// Goes through the normal UpdateValue path, so a changed SYS value also triggers SYS's
			// own tree conflicts.
			UpdateStateInPeriTree("SYS", "CPU D Cache Disable", "false", "Node", "UpdateValue", true);
		}
	}

	/**
	 * PeripheralConfigObjMap keeps only nodes whose value differs from their default. A node
	 * returning to its default is removed, and any other value is inserted.
	 */
	private static void PeriTreeMapUpdate(String strPeripheral, NodeStruct node) {
		String defaultValue = ControlConflict.getNodeDefaultItem(node);
		if (!defaultValue.equals(node.getValue())) {
			PeriTreeMapInsert(strPeripheral, node);
		} else {
			PeriTreeMapDelete(strPeripheral, node);
		}
	}

	public static void PeriTreeMapInsert(String strPeripheral, NodeStruct node) {
		HashMap<String, NodeStruct> map = new HashMap<String, NodeStruct>();
		String nodeName = node.getNodeName();
		// Nested nodes are keyed by their path rather than their bare name, so equally named
		// children of different parents do not collide. PeriTreeMapDelete uses the same key.
		if (node.getParentNode() != null) {
			nodeName = ControlConflict.getNodePath(node, "");
		}

		if (GlobalVariables.getInstance().PeripheralConfigObjMap.containsKey(strPeripheral)) {
			GlobalVariables.getInstance().PeripheralConfigObjMap.get(strPeripheral).put(nodeName, node);
		} else {
			map.put(nodeName, node);
			GlobalVariables.getInstance().PeripheralConfigObjMap.put(strPeripheral, map);

			// The first non-default node of a peripheral creates its entry and runs that
			// peripheral's config-side initialisation. Later inserts only add to the existing map.
			initPeriConfigConflict(strPeripheral);
		}
	}

	private static void PeriTreeMapDelete(String strPeripheral, NodeStruct node) {
		String nodeName = node.getNodeName();
		if (node.getParentNode() != null) {
			nodeName = ControlConflict.getNodePath(node, "");
		}

		if (GlobalVariables.getInstance().PeripheralConfigObjMap.containsKey(strPeripheral)) {
			if (GlobalVariables.getInstance().PeripheralConfigObjMap.get(strPeripheral).size() > 0) {
				GlobalVariables.getInstance().PeripheralConfigObjMap.get(strPeripheral).remove(nodeName);
				// An emptied map is removed, so the next insert counts as a first insert again and
				// repeats the initialisation.
				if (GlobalVariables.getInstance().PeripheralConfigObjMap.get(strPeripheral).size() == 0) {
					GlobalVariables.getInstance().PeripheralConfigObjMap.remove(strPeripheral);
				}
			} else {
				GlobalVariables.getInstance().PeripheralConfigObjMap.remove(strPeripheral);
			}
		}
	}

	/**
	 * Re-evaluates the item-state rules of one control. Only rules with the given relate-from and
	 * type "Item" that target exactly this peri, group and control are executed.
	 */
	public static void UpdateAllItemsStateInPeriConfig(String Relateform, String PeriName, String GroupName, String ControlName) {
		if (!ConflictUtil.getInstance().PeriConflictInfos.containsKey(PeriName)) {
			return;
		}

		// While set, UpdateItemInPeriConfig stops after writing the item state and does not
		// reselect a value. It is reset to false at the end, not restored.
		ConflictUtil.getInstance().conflictIsCheckItem = true;

		if (ConflictUtil.getInstance().periGroupAndChildsConflictMap.containsKey(PeriName)) {
			Map<String, List<String>> groupAndChildsConflictMap = ConflictUtil.getInstance().periGroupAndChildsConflictMap.get(PeriName);
			String groupNameKey = PeriName + "##" + GroupName;
			if (groupAndChildsConflictMap.containsKey(groupNameKey)) {
				// Marks the source as temporary, so ExecuteSingleConflict touches only the edited
				// tree and not the apply node; the caller's source is restored afterwards.
				boolean conflictIsPeriConfigSource = ConflictUtil.getInstance().conflictIsTempPeriConfigSource;
				ConflictUtil.getInstance().conflictIsTempPeriConfigSource = true;

				List<String> childConditionList = groupAndChildsConflictMap.get(groupNameKey);
				for (String key : childConditionList) {
					if (!ConflictUtil.getInstance().ConflictGroupInfos.containsKey(key)) {
						continue;
					}
					ConflictGroupInfo conflictGroupObj = ConflictUtil.getInstance().ConflictGroupInfos.get(key);
					ConflictControlInfo controlObj = conflictGroupObj.getControledControl();
					if (!controlObj.getRelateFrom().equals(Relateform)) {
						continue;
					}
					if (!controlObj.getControlType().equals("Item")) {
						continue;
					}
					// With any name null, every rule is skipped and nothing changes.
					if (PeriName == null || GroupName == null || ControlName == null) {
						continue;
					}
					if ((!PeriName.equals(controlObj.getPeriName())) || (!GroupName.equals(controlObj.getGroupName())) || (!ControlName.equals(controlObj.getControlName()))) {
						continue;
					}
					ExecuteSingleConflict(conflictGroupObj);
				}

				ConflictUtil.getInstance().conflictIsTempPeriConfigSource = conflictIsPeriConfigSource;
			}
		}

		ConflictUtil.getInstance().conflictIsCheckItem = false;

	}

	private static void UpdateControlConfigValidValue(String PeriName, String GroupName, String ControlName, boolean isApplyNode) {
		AbstractJTreeNode controlNode = PeriParaTreeConflict.getPeriConfigNode(PeriName, GroupName, ControlName);
		if (isApplyNode) {
			controlNode = PeriParaTreeConflict.getPeriApplyConfigNode(PeriName, GroupName, ControlName);
		} else {
			controlNode = PeriParaTreeConflict.getPeriConfigNode(PeriName, GroupName, ControlName);
		}
		if (null == controlNode) {
			return;
		}

		// Under CubeRover test the value is never reselected automatically.
		if (GlobalVariables.getInstance().isCubeRoverTest) {
			return;
		}

		if (ConflictUtil.getInstance().conflictIsSetValue) {
			String oldValue = controlNode.getValue();
			((JTreeComboxNode) controlNode).getVisibleAndEnableItem();

			// Item states are refreshed first, so the visible and enabled item chosen next
			// reflects the current rules rather than stale ones.
			UpdateAllItemsStateInPeriConfig("0", PeriName, GroupName, ControlName);

			controlNode.setValue(((JTreeComboxNode) controlNode).getVisibleAndEnableItem());

			// Dependants run only when the reselection actually changed the value.
			if (oldValue.equals(controlNode.getValue())) {
				return;
			}

			ConflictExecuteByPeriConfig(PeriName, GroupName, ControlName, controlNode.getValue(), true);
		}
	}

	private static void excuteUpdateValue(AbstractJTreeNode controlNode, String configValue, String PeriName, String GroupName, String ControlName) {
		// Values change only when value setting is allowed or under test; otherwise the call has
		// no effect.
		if (ConflictUtil.getInstance().conflictIsSetValue || GlobalVariables.getInstance().isCubeRoverTest) {
			// An equal value returns, which ends cycles where rules keep setting the same value. A
			// new value becomes both the default and the current value before dependants run.
			if (controlNode.getValue().equals(configValue)) {
				return;
			}

			controlNode.setDefaultValue(configValue);
			controlNode.setValue(configValue);
			ConflictExecuteByPeriConfig(PeriName, GroupName, ControlName, configValue, true);
		}
	}

	private static void UpdateControlNotVisble(ConflictControlInfo ConflictControlObj, boolean isApplyNode) {
		String PeriName = ConflictControlObj.getPeriName();
		String GroupName = ConflictControlObj.getGroupName();
		String ControlName = ConflictControlObj.getControlName();
		AbstractJTreeNode controlNode = PeriParaTreeConflict.getPeriConfigNode(PeriName, GroupName, ControlName);
		if (isApplyNode) {
			controlNode = PeriParaTreeConflict.getPeriApplyConfigNode(PeriName, GroupName, ControlName);
		} else {
			controlNode = PeriParaTreeConflict.getPeriConfigNode(PeriName, GroupName, ControlName);
		}
		if (null == controlNode) {
			return;
		}

		int currentState = controlNode.getState();
		// Writes bit 1 with value 1 through getNodeState on the chosen tree's node. No cascade
		// follows.
		int newState = ConflictUtil.getInstance().getNodeState(1, 1, currentState);
		if (currentState == newState) {
			return;
		}
		controlNode.setState(newState);
	}

	/**
	 * 执行该组下面所有控件作为条件的联动（仅ADC、EXMC）
	 *
	 * @param PeriName
	 * @param GroupName
	 * @param visibleState
	 */
	public static void ExecuteGroupAllChildrenPrivilege(String PeriName, String GroupName, boolean visibleState) {
		// The peripheral name only has to contain "ADC" or "EXMC", so "ADC0" and "ADC1" both
		// qualify.
		if ((!PeriName.contains("ADC")) && (!PeriName.contains("EXMC"))) {
			return;
		}

		if (ConflictUtil.getInstance().disableConflict) {
			return;
		}

		if (ConflictUtil.getInstance().UserAndConflictGroupInfo == null) {
			return;
		}

		// Keys are matched with contains against "0##Peri##Group##". For example, Peri "ADC0" and
		// Group "Regular" match "0##ADC0##Regular##Channel", and each match runs through the
		// filtered peri-config path.
		String Condition = "0" + "##" + PeriName + "##" + GroupName + "##";
		if (ConflictUtil.getInstance().UserAndConflictGroupInfo == null) {
			return;
		}

		for (Entry<String, List<String>> entry : ConflictUtil.getInstance().UserAndConflictGroupInfo.entrySet()) {
			String key = entry.getKey();
			if (key.contains(Condition)) {
				ExecuteConflictByPeriConfigSourceStr(PeriName, key);
			}
		}
	}

	/**
	 * GroupName carries the pin number string. UpdatePinName and Disable change only pins whose
	 * getPinUsedType is 0.
	 */
	private static void UpdatePINState(String PeriName, String GroupName, String ControlName, String ItemName, String ControlType, String Privilege,
			boolean type) {
		// Remapping first re-enables the function the pin currently has, then disables ItemName on
		// the other pins, and only then remaps this pin. The index is recorded in pinUpdateList
		// and the relation flag is set.
		if (Privilege.equals("UpdatePinName") && type) {
			String pinNumStr = GroupName;
			GD32PinPad pinPadObj = GlobalVariables.getInstance().GetPinInfoByPinNumStr(pinNumStr);
			if (pinPadObj == null) {
				return;
			}

			if (pinPadObj.getPinUsedType() != 0) {
				return;
			}

			GlobalVariables.getInstance().EnablePinInfoByOriginPinName(pinPadObj.getPinName());
			GlobalVariables.getInstance().DisablePinInfoByPinName(ItemName, pinNumStr);
			pinPadObj.updatePinInfoByRemap(ItemName);

			ConflictUtil.getInstance().pinUpdateList.add(pinPadObj.getPinIndex());
			GlobalVariables.getInstance().isRelationPinUpdate = true;
		}
		// Unlike the other branches, setting the disabled function does not check whether the pin
		// is in use.
		if (Privilege.equals("UpdatePinDisableFunction") && type) {
			String pinNumStr = GroupName;
			GD32PinPad pinPadObj = GlobalVariables.getInstance().GetPinInfoByPinNumStr(pinNumStr);
			if (pinPadObj == null) {
				return;
			}

			pinPadObj.setPinDisableFunction(ItemName);
			ConflictUtil.getInstance().pinUpdateList.add(pinPadObj.getPinIndex());
			GlobalVariables.getInstance().isRelationPinUpdate = true;
		}

		if (Privilege.equals("Disable")) {
			String pinNumStr = GroupName;
			GD32PinPad pinPadObj = GlobalVariables.getInstance().GetPinInfoByPinNumStr(pinNumStr);
			if (pinPadObj == null) {
				return;
			}

			if (pinPadObj.getPinUsedType() != 0) {
				return;
			}

			// Disabling needs the pin's current name to equal ItemName, but re-enabling when the
			// condition fails happens whatever the name is. Both cases record the pin index.
			if (type) {
				// 仅当引脚当前名称与ItemName一致时才禁用
				if (!pinPadObj.getPinName().equals(ItemName)) {
					return;
				}
				GlobalVariables.getInstance().DisablePinFunctionByPinNumStr(pinNumStr);
				ConflictUtil.getInstance().pinUpdateList.add(pinPadObj.getPinIndex());
			} else {
				GlobalVariables.getInstance().EnablePinFunctionByPinNumStr(pinNumStr);
				ConflictUtil.getInstance().pinUpdateList.add(pinPadObj.getPinIndex());

			}
			GlobalVariables.getInstance().isRelationPinUpdate = true;
		}

	}

	/**
	 * Runs every relate-from "5" group listed under "PIN", unless conflicts are disabled.
	 */
	public static void initPINConflict() {
		if (ConflictUtil.getInstance().disableConflict) {
			return;
		}
		initControlConflictInfo("PIN", "5");
	}

}
