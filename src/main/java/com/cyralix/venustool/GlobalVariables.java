package com.cyralix.venustool;

import com.cyralix.venustool.baseinfo.GD32MCU;
import com.cyralix.venustool.baseinfo.GD32PinPad;
import com.cyralix.venustool.baseinfo.PeriTreeColumnInfoStruct;
import com.cyralix.venustool.baseinfo.jtreenode.AbstractJTreeNode;
import com.cyralix.venustool.baseinfo.nvic.NVICParameterGroupNode;
import com.cyralix.venustool.mcubasestruct.ItemStruct;
import com.cyralix.venustool.mcubasestruct.MCUStruct;
import com.cyralix.venustool.mcubasestruct.NodeStruct;
import com.cyralix.venustool.mcubasestruct.WidgetNodeStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The configuration model of the open project, filled by the tool and read by the conflict engine.
 */
public class GlobalVariables {

	//peripheral -> (node name, or node path for a nested node -> node) of its nodes that differ from their default
	public Map<String, Map<String, NodeStruct>> PeripheralConfigObjMap = new HashMap<String, Map<String, NodeStruct>>();
	//peripheral -> root of its parameter tree, and the applied copy of it
	public Map<String, AbstractJTreeNode> PeriParaTreeObj = new HashMap<String, AbstractJTreeNode>();
	public Map<String, AbstractJTreeNode> PeriParaTreeApplyObj = new HashMap<String, AbstractJTreeNode>();
	//peripheral -> group name -> group: the NVIC table, and the applied copy of it
	public Map<String, Map<String, NVICParameterGroupNode>> NVICConfigObj = new HashMap<String, Map<String, NVICParameterGroupNode>>();
	public Map<String, Map<String, NVICParameterGroupNode>> NVICApplyConfigObj = new HashMap<String, Map<String, NVICParameterGroupNode>>();
	public List<PeriTreeColumnInfoStruct> PeriTreeColInfos = new ArrayList<PeriTreeColumnInfoStruct>();
	public List<NodeStruct> relationUpdateNode = new ArrayList<NodeStruct>();
	//pin function -> the items and widget nodes that need it
	public Map<String, List<ItemStruct>> FunctionPosInItem = new HashMap<String, List<ItemStruct>>();
	public Map<String, List<WidgetNodeStruct>> FunctionPosInWidget = new HashMap<String, List<WidgetNodeStruct>>();
	//peripheral -> the middleware it belongs to, and the peripheral whose tree it shares
	public Map<String, String> MwPeriNameMap = new HashMap<String, String>();
	public Map<String, String> MultipleTreePeriNameMap = new HashMap<String, String>();

	public boolean isCubeRoverTest = false;
	public boolean isRelationPinUpdate = false;

	private MCUStruct MCUObj = new MCUStruct();
	private GD32MCU Gd32mcuObj = new GD32MCU();

	private static volatile GlobalVariables instance = null;
	private GlobalVariables() {
	}

	/**
	 * The same lazy double-checked singleton as GlobalSelectInfo.
	 */
	public static GlobalVariables getInstance() {
		if (instance == null) {
			synchronized (GlobalVariables.class) {
				if (instance == null) {
					instance = new GlobalVariables();
				}
			}
		}
		return instance;
	}

	public MCUStruct getMCUObj() {
		return MCUObj;
	}

	public GD32MCU getGd32mcuObj() {
		return Gd32mcuObj;
	}

	public String getMwPeriName(String PeriName) {
		// Falls back to PeriName itself when it has no middleware entry.
		return MwPeriNameMap.getOrDefault(PeriName, PeriName);
	}

	public String GetMultipleTreePeriName(String PeriName) {
		// Falls back to PeriName itself when it shares no other peripheral's tree.
		return MultipleTreePeriNameMap.getOrDefault(PeriName, PeriName);
	}

	public GD32PinPad GetPinInfo(int index) {
		// index is zero-based, one less than the pin number string. An index out of range throws
		// IndexOutOfBoundsException.
		return Gd32mcuObj.PinList.get(index);
	}

	public GD32PinPad GetPinInfoByPinName(String PinName) {
		// The first match wins, and null is returned when no pin has that name.
		for (GD32PinPad pinPadObj : Gd32mcuObj.PinList) {
			if (pinPadObj.getPinName().equals(PinName))
				return pinPadObj;
		}
		return null;
	}

	public GD32PinPad GetPinInfoByPinNumStr(String PinNumStr) {
		// The first match wins, and null is returned when no number matches.
		for (GD32PinPad pinPadObj : Gd32mcuObj.PinList) {
			if (pinPadObj.getPinNumStr().equals(PinNumStr))
				return pinPadObj;
		}
		return null;
	}

	public void EnablePinInfoByOriginPinName(String PinName) {
		for (GD32PinPad pinPadObj : Gd32mcuObj.PinList) {
			// Matches the original name, so it still finds pins renamed by a remap.
			if (pinPadObj.getOriginPinName().equals(PinName))
				pinPadObj.setPinInfoEnabled(true);
		}
	}

	//disables the pins other than PinNumStr that are now named PinName
	public void DisablePinInfoByPinName(String PinName, String PinNumStr) {
		for (GD32PinPad pinPadObj : Gd32mcuObj.PinList) {
			// Only disables pins; the pin PinNumStr itself is left as it was, even if it was
			// disabled.
			if (pinPadObj.getPinName().equals(PinName) && !pinPadObj.getPinNumStr().equals(PinNumStr))
				pinPadObj.setPinInfoEnabled(false);
		}
	}

	public void DisablePinFunctionByPinNumStr(String PinNumStr) {
		// Throws NullPointerException when no pin has that number string.
		GetPinInfoByPinNumStr(PinNumStr).setFunctionEnabled(false);
	}

	public void EnablePinFunctionByPinNumStr(String PinNumStr) {
		// Same as above when the number is unknown.
		GetPinInfoByPinNumStr(PinNumStr).setFunctionEnabled(true);
	}
}
