package com.cyralix.venustool.baseinfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The pins of the selected MCU, in pin order.
 */
public class GD32MCU {

	public List<GD32PinPad> PinList = new ArrayList<GD32PinPad>();

	/**
	 * Gives the index of the first pin used for Function, or -1 when no pin is.
	 */
	public int GetPinIndexByUsedFunc(String Function) {
		for (GD32PinPad pinPadObj : PinList) {
			if (pinPadObj.getPinUsedFunctionStr().equals(Function))
				return pinPadObj.getPinIndex();
		}
		return -1;
	}

	//free pins, other than PinName, that offer one of the functions
	public List<GD32PinPad> GetUpdatePinByFunction(String PinName, List<String> FunctionList) {
		List<GD32PinPad> pinList = new ArrayList<GD32PinPad>();
		for (GD32PinPad pinPadObj : PinList) {
			// Skips used pins and PinName itself. A pin is added at most once, however many of its
			// functions match.
			if (pinPadObj.getPinUsedType() != 0 || pinPadObj.getPinName().equals(PinName))
				continue;
			for (PinFunctionStruct functionObj : pinPadObj.getPinFunctionList()) {
				if (FunctionList.contains(functionObj.getPinFunctionName())) {
					pinList.add(pinPadObj);
					break;
				}
			}
		}
		return pinList;
	}
}
