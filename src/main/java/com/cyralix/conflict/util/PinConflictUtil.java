/*
 * Tracks disabled pin functions in lstDisableFunction and carries that into node states.
 * getPinRelatedFunctionList sorts one pin's functions into enabled and disabled, merges them into
 * the shared list and appends both to the caller's list. updateRelatedNodeState then recomputes
 * bit 4, and through it bit 0, for every item and widget node mapped to a function. Bit 4 is set
 * when any of the node's functions is in the disabled list.
 */
package com.cyralix.conflict.util;

import com.cyralix.venustool.GlobalVariables;
import com.cyralix.venustool.baseinfo.GD32PinPad;
import com.cyralix.venustool.baseinfo.PinFunctionStruct;
import com.cyralix.venustool.mcubasestruct.ItemStruct;
import com.cyralix.venustool.mcubasestruct.WidgetNodeStruct;

import java.util.ArrayList;
import java.util.List;

public class PinConflictUtil {
	/**
	 * Shared across calls; names are added without duplicates and removed when a later call
	 * reports them as enabled.
	 */
	public List<String> lstDisableFunction = new ArrayList<String>();

	/**
	 * If the pin is used, the selected function is enabled, and each other function is disabled
	 * only when GetUpdatePinByFunction returns an empty list for it. If the pin is unused, every
	 * function on the pin is enabled. Enabled names are appended to relateFunctionList before
	 * disabled ones.
	 */
	public void getPinRelatedFunctionList(int index, boolean isPinUsed, String function, List<String> relateFunctionList) {
		List<String> EnableFunctionList = new ArrayList<String>();
		List<String> DisableFunctionList = new ArrayList<String>();
		GD32PinPad GD32PinPadObj = GlobalVariables.getInstance().GetPinInfo(index);
		List<PinFunctionStruct> PinFunctionStructList = GD32PinPadObj.getPinFunctionList();
		// 管脚属性属于变动
		for (int j = 0; j < PinFunctionStructList.size(); j++) {
			if (isPinUsed) {
				String func = PinFunctionStructList.get(j).getPinFunctionName();
				if (function.equals(func))
					EnableFunctionList.add(function);
				// 如果不存在可以更新的管脚，则添加为需要disable的属性
				List<String> FunctionList = new ArrayList<String>();
				FunctionList.add(func);
				if (!function.equals(func) && GlobalVariables.getInstance().getGd32mcuObj().GetUpdatePinByFunction("", FunctionList).size() == 0)
					DisableFunctionList.add(PinFunctionStructList.get(j).getPinFunctionName());
			} else
				EnableFunctionList.add(PinFunctionStructList.get(j).getPinFunctionName());
		}
		// 更新DisableFunction，如未修改为 disable 则在列表中去除
		updateDisableFunctionList(EnableFunctionList, DisableFunctionList);
		// 更新已存在的pin相关的function list 属性
		relateFunctionList.addAll(EnableFunctionList);
		relateFunctionList.addAll(DisableFunctionList);
	}

	/**
	 * Enabled names are removed before disabled names are added, so a name in both lists ends up
	 * disabled.
	 */
	private void updateDisableFunctionList(List<String> EnableFunctionList, List<String> DisableFunctionList) {
		if (EnableFunctionList.size() == 0 && DisableFunctionList.size() == 0)
			return;
		for (String str : EnableFunctionList) {
			if (lstDisableFunction.contains(str))
				lstDisableFunction.remove(str);
		}
		for (String str : DisableFunctionList) {
			if (!lstDisableFunction.contains(str))
				lstDisableFunction.add(str);
		}
	}

	//updates peripheral node status when pinout DisableFunction is changed
	public void updateRelatedNodeState(String Function) {
		
		//updating peripheral item node status using Function
		if(GlobalVariables.getInstance().FunctionPosInItem.containsKey(Function)) {
			List<ItemStruct> itemStructs = GlobalVariables.getInstance().FunctionPosInItem.get(Function);
			for(ItemStruct itemObj : itemStructs) {
				List<String> lstFunction = itemObj.getFunctionLst();
				// Example: state 0 with one disabled function gives enableState 0, so bit 4 and
				// then bit 0 are set, giving 0x11.
				int currentState = itemObj.getState();
				//get node enabled state needed to UPDATE
				int enableState = isNodeEnable(lstFunction);
				//get NodeState bit 4, set (disabled) when the node is not enabled
				int newState = ConflictUtil.getInstance().getPeriTreeEnableState(4, 1 - enableState, currentState);
				// Nodes whose state does not change are skipped, so setState runs only on a real
				// change.
				if(currentState == newState)
					continue;
				
				itemObj.setState(newState);
			}
		}
		
		//updating peripheral Widget node status using Function
		if(GlobalVariables.getInstance().FunctionPosInWidget.containsKey(Function)) {
			List<WidgetNodeStruct> nodeStructs = GlobalVariables.getInstance().FunctionPosInWidget.get(Function);
			// Applies the same bit 4 update as for items, this time to widget nodes.
			for(WidgetNodeStruct nodeObj : nodeStructs) {
				List<String> lstFunction = nodeObj.getFunctionLst();
				int currentState = nodeObj.getState();
				//get node enabled state needed to UPDATE
				int enableState = isNodeEnable(lstFunction);
				//get NodeState bit 4, set (disabled) when the node is not enabled
				int newState = ConflictUtil.getInstance().getPeriTreeEnableState(4, 1 - enableState, currentState);
				if(currentState == newState)
					continue;
				
				nodeObj.setState(newState);
			}
		}
		
	}

	/**
	 * Returns 0 as soon as one of the node's functions is disabled, and 1 otherwise, including for
	 * an empty list.
	 */
	private int isNodeEnable(List<String> lstFunction) {
		for(String str : lstFunction) {
			if(lstDisableFunction.contains(str))
				return 0;
		}
		
		return 1;
	}
}
