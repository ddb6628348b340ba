package com.cyralix.venustool.clockconfiginfo;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * The clock tree: clock sources and their frequency, dividers and multipliers and their value,
 * and the controls with choices (selectors).
 */
public class RCUCondition {

	public Map<String, Double> RCUClockSourceMap = new HashMap<String, Double>();
	public Map<String, Double> RCUConfigControlMap = new HashMap<String, Double>();
	public Map<String, RCUConfigControlGroup> RCUConfigControlGroupMap = new HashMap<String, RCUConfigControlGroup>();

	/**
	 * volatile is what lets the double-checked locking in getInstance hand other threads a fully
	 * built instance.
	 */
	private static volatile RCUCondition instance = null;
	private RCUCondition() {
	}

	public static RCUCondition getInstance() {
		if (instance == null) {
			synchronized (RCUCondition.class) {
				// Checked again under the lock, because another thread may have created the
				// instance while this one waited.
				if (instance == null) {
					instance = new RCUCondition();
				}
			}
		}
		return instance;
	}

	//the current value as text, "" when unknown
	public String getClockCurrentValue(String Name) {
		if (RCUConfigControlGroupMap.containsKey(Name)) {
			return RCUConfigControlGroupMap.get(Name).getCurrentItem();
		}
		// A name that is in no map gives "" rather than "0", so CheckRCUControlValue(name, "0") is
		// false for an unknown name.
		if (!RCUClockSourceMap.containsKey(Name) && !RCUConfigControlMap.containsKey(Name)) {
			return "";
		}
		// Goes through Double.toString so the text drops the double's trailing zeros. Examples:
		// 2.0 gives "2", and 36000000.0 ("3.6E7") gives "36000000".
		return new BigDecimal(Double.toString(GetRCUControlValue(Name))).stripTrailingZeros().toPlainString();
	}

	public double GetRCUControlValue(String Name) {
		// A clock source wins over a config control of the same name.
		if (RCUClockSourceMap.containsKey(Name)) {
			return RCUClockSourceMap.get(Name);
		}
		return RCUConfigControlMap.getOrDefault(Name, 0.0);
	}

	public boolean CheckRCUControlValue(String Name, String Value) {
		return getClockCurrentValue(Name).equals(Value);
	}

	//the clock or control is in use: a non-zero value, or a selected item
	public boolean GetRCUControlState(String Name) {
		if (RCUConfigControlGroupMap.containsKey(Name)) {
			return !RCUConfigControlGroupMap.get(Name).getCurrentItem().equals("");
		}
		return GetRCUControlValue(Name) != 0;
	}

	//true when Input feeds Name, following the current choices back from Name
	public boolean ConditionExaminebyType4(String Name, String Input) {
		String clockName = Name;
		// Takes at most one step per group, so a loop among selectors ends in false instead of
		// running forever. Name itself is never compared with Input. Example: CK_SYS on "PLL",
		// then PLL on "HXTAL", matches Input "HXTAL" on the second step.
		for (int i = 0; i < RCUConfigControlGroupMap.size(); i++) {
			RCUConfigControlGroup groupObj = RCUConfigControlGroupMap.get(clockName);
			if (groupObj == null) {
				return false;
			}
			// An item with no input gives null. That never equals Input, and the next lookup finds
			// no group, so the result is false.
			clockName = groupObj.getClockInputName(groupObj.getCurrentItem());
			if (Input.equals(clockName)) {
				return true;
			}
		}
		return false;
	}
}
