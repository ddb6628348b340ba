/*
 * Computes a control's conflict state on the DMA and MDMA pages by walking the conflict groups
 * that the shared ConflictUtil singleton lists under the "DMA" or "MDMA" key. For each group whose
 * controlled control matches the requested group and control name, it stores the caller's control
 * map in the singleton, evaluates the group's condition and folds the result into a running state
 * through getNodeState. The two methods differ only in the peripheral key and in which singleton
 * field they write.
 */
package com.cyralix.conflict;

import com.cyralix.conflict.baseinfo.ConflictControlInfo;
import com.cyralix.conflict.baseinfo.ConflictGroupInfo;
import com.cyralix.conflict.baseinfo.ControlStateInfo;
import com.cyralix.conflict.util.ConflictUtil;

import java.util.List;
import java.util.Map;

public class DMAConflictExecute {

	public static ControlStateInfo getDMAControlState(String GroupName, String ControlName, String ItemName,
			Map<String, String> ContorlInfoMap) {
		ControlStateInfo obj = new ControlStateInfo();
		// With no "DMA" entry, the object is returned as constructed, with no state or value set.
		if (!ConflictUtil.getInstance().PeriConflictInfos.containsKey("DMA")) {
			return obj;
		}
		List<String> ConflictGroupKeys = ConflictUtil.getInstance().PeriConflictInfos.get("DMA")
				.getConflictGroupKeys();
		// State carries over between matching groups, because each getNodeState call receives the
		// previous result, so the final value reflects every matching group in key order.
		int State = 0;
		for (String key : ConflictGroupKeys) {
			if (!ConflictUtil.getInstance().ConflictGroupInfos.containsKey(key)) {
				continue;
			}
			ConflictGroupInfo conflictGroupObj = ConflictUtil.getInstance().ConflictGroupInfos.get(key);
			ConflictControlInfo ControlObj = conflictGroupObj.getControledControl();
			if (GroupName.equals(ControlObj.getGroupName()) && ControlName.equals(ControlObj.getControlName())) {

				// The map is stored before ConditionCheck runs on this group.
				ConflictUtil.getInstance().DMAConfigInfo = ContorlInfoMap;

				String Privilege = conflictGroupObj.getControledControl().getPrivilege();

				// For these four privileges a group applies to one item, so a group naming a
				// different item is skipped and leaves State unchanged.
				if (Privilege.equals("Enable") || Privilege.equals("Disable") || Privilege.equals("Visible")
						|| Privilege.equals("NotVisible")) {
					if (!ItemName.equals(ControlObj.getItemName())) {
						continue;
					}
				}
				boolean condiResult = ConflictCheck.ConditionCheck(conflictGroupObj);
				State = ConflictUtil.getInstance().getNodeState(Privilege, condiResult, State);
				obj.setState(State);

				if (condiResult) {
					// A request with an empty ItemName receives the controlled item name as its
					// value when an UpdateValue condition holds; if several groups match, the last
					// one wins.
					if (Privilege.equals("UpdateValue") && ItemName.equals("")) {
						obj.setValue(ControlObj.getItemName());
					}
				}
			}
		}
		return obj;
	}

	/**
	 * Same flow as getDMAControlState, keyed on "MDMA" and writing MDMAConfigInfo.
	 */
	public static ControlStateInfo getMDMAControlState(String GroupName, String ControlName, String ItemName,
			Map<String, String> ContorlInfoMap) {
		ControlStateInfo obj = new ControlStateInfo();
		if (!ConflictUtil.getInstance().PeriConflictInfos.containsKey("MDMA")) {
			return obj;
		}
		List<String> ConflictGroupKeys = ConflictUtil.getInstance().PeriConflictInfos.get("MDMA")
				.getConflictGroupKeys();
		int State = 0;
		for (String key : ConflictGroupKeys) {
			if (!ConflictUtil.getInstance().ConflictGroupInfos.containsKey(key)) {
				continue;
			}
			ConflictGroupInfo conflictGroupObj = ConflictUtil.getInstance().ConflictGroupInfos.get(key);
			ConflictControlInfo ControlObj = conflictGroupObj.getControledControl();
			if (GroupName.equals(ControlObj.getGroupName()) && ControlName.equals(ControlObj.getControlName())) {

				ConflictUtil.getInstance().MDMAConfigInfo = ContorlInfoMap;

				String Privilege = conflictGroupObj.getControledControl().getPrivilege();

				if (Privilege.equals("Enable") || Privilege.equals("Disable") || Privilege.equals("Visible")
						|| Privilege.equals("NotVisible")) {
					if (!ItemName.equals(ControlObj.getItemName())) {
						continue;
					}
				}
				
				boolean condiResult = ConflictCheck.ConditionCheck(conflictGroupObj);
				State = ConflictUtil.getInstance().getNodeState(Privilege, condiResult, State);
				obj.setState(State);

				if (condiResult) {
					if (Privilege.equals("UpdateValue") && ItemName.equals("")) {
						obj.setValue(ControlObj.getItemName());
					}
				}
			}
		}
		return obj;
	}

}
