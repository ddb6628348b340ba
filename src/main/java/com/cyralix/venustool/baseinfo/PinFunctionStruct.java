/*
 * Holds the name of one function a pin offers. Lookups match pins by this name.
 */
package com.cyralix.venustool.baseinfo;

public class PinFunctionStruct {

	private String PinFunctionName;

	public PinFunctionStruct(String PinFunctionName) {
		this.PinFunctionName = PinFunctionName;
	}

	public String getPinFunctionName() {
		return PinFunctionName;
	}
}
