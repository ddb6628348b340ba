package com.cyralix.venustool.baseinfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One pin: its index, its number string (index + 1), its current and original name, the function
 * it is used for (used type 0 = free), the functions it offers and its disabled functions.
 */
public class GD32PinPad {

	private int PinIndex;
	private String PinNumStr;
	private String PinName;
	private String OriginPinName;
	private String PinUsedFunctionStr = "";
	private int PinUsedType = 0;
	private List<PinFunctionStruct> PinFunctionList = new ArrayList<PinFunctionStruct>();
	private String PinDisableFunction = "";
	private boolean PinInfoEnabled = true;
	private boolean FunctionEnabled = true;

	public GD32PinPad(int PinIndex, String PinName) {
		this.PinIndex = PinIndex;
		// Pin numbers start at 1, so index 0 gives "1".
		this.PinNumStr = String.valueOf(PinIndex + 1);
		this.PinName = PinName;
		// OriginPinName stays fixed. updatePinInfoByRemap changes only PinName, so lookups by
		// original name still find a renamed pin.
		this.OriginPinName = PinName;
	}

	public int getPinIndex() {
		return PinIndex;
	}
	public String getPinNumStr() {
		return PinNumStr;
	}
	public String getPinName() {
		return PinName;
	}
	public String getOriginPinName() {
		return OriginPinName;
	}
	public String getPinUsedFunctionStr() {
		return PinUsedFunctionStr;
	}
	public int getPinUsedType() {
		return PinUsedType;
	}
	//a used pin has a used type other than 0
	public void setPinUsed(String Function, int UsedType) {
		// Passing type 0 frees the pin, and GetUpdatePinByFunction offers only pins whose type is
		// 0.
		PinUsedFunctionStr = Function;
		PinUsedType = UsedType;
	}
	public List<PinFunctionStruct> getPinFunctionList() {
		return PinFunctionList;
	}
	public String getPinDisableFunction() {
		return PinDisableFunction;
	}
	public void setPinDisableFunction(String pinDisableFunction) {
		PinDisableFunction = pinDisableFunction;
	}
	public boolean isPinInfoEnabled() {
		return PinInfoEnabled;
	}
	public void setPinInfoEnabled(boolean pinInfoEnabled) {
		PinInfoEnabled = pinInfoEnabled;
	}
	public boolean isFunctionEnabled() {
		return FunctionEnabled;
	}
	public void setFunctionEnabled(boolean functionEnabled) {
		FunctionEnabled = functionEnabled;
	}

	/**
	 * Only the current name changes; the number and the original name are kept.
	 */
	public void updatePinInfoByRemap(String PinName) {
		this.PinName = PinName;
	}
}
