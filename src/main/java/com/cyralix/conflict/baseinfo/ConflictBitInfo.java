/*
 * Serializable holder for one ConflictBit.xml privilege, filled field by field through
 * setAttrValue while that XML is read.
 */
package com.cyralix.conflict.baseinfo;

import java.io.Serializable;

/**
 * One privilege of ConflictBit.xml: the state bit it writes and the value it writes there.
 */
public class ConflictBitInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	private String Name = "";
	private int Bit = 0;
	private int Value = 0;

	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public int getBit() {
		return Bit;
	}
	public void setBit(int bit) {
		Bit = bit;
	}
	public int getValue() {
		return Value;
	}
	public void setValue(int value) {
		Value = value;
	}

	/**
	 * Unknown keys are ignored. For Bit or Value, text that is not an integer makes
	 * Integer.parseInt throw NumberFormatException, and the field keeps its old value.
	 */
	public void setAttrValue(String key, String Value)
	{
		switch (key) {
			case "Name":
				setName(Value);
				break;
			case "Bit":
				setBit(Integer.parseInt(Value));
				break;
			case "Value":
				setValue(Integer.parseInt(Value));
				break;
			default:
				break;
		}
	}
}
