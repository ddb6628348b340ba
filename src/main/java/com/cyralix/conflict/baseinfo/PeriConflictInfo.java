package com.cyralix.conflict.baseinfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The rule keys of one peripheral, and whether its config rules and its tree rules are loaded.
 */
public class PeriConflictInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * Both flags start false and say whether the matching rules are loaded.
	 */
	private boolean PeriConfig = false;
	private boolean PeriTree = false;
	/**
	 * Keys of this peripheral's rules; the list starts empty.
	 */
	private List<String> ConflictGroupKeys = new ArrayList<String>();

	public boolean getPeriConfig() {
		return PeriConfig;
	}
	public void setPeriConfig(boolean periConfig) {
		PeriConfig = periConfig;
	}
	public void setPeriTree(boolean periTree) {
		PeriTree = periTree;
	}
	public List<String> getConflictGroupKeys() {
		return ConflictGroupKeys;
	}
	public void setConflictGroupKeys(List<String> conflictGroupKeys) {
		ConflictGroupKeys = conflictGroupKeys;
	}
}
