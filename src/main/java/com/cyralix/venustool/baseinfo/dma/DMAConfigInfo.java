package com.cyralix.venustool.baseinfo.dma;

import java.util.HashMap;
import java.util.Map;

/**
 * The configuration of one DMA channel: control name -> value.
 */
public class DMAConfigInfo {

	private Map<String, String> ControlValueMap = new HashMap<String, String>();

	//null when the control is absent
	public String getContorlValue(String ControlName) {
		return ControlValueMap.get(ControlName);
	}

	/**
	 * Setting a control again replaces its earlier value. Names are case-sensitive keys.
	 */
	public void setContorlValue(String ControlName, String Value) {
		ControlValueMap.put(ControlName, Value);
	}
}
