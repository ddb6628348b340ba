/*
 * Holds the user's MCU selection as a process-wide singleton. Callers read and change the one
 * McuSeletorInfo in place; they never replace it.
 */
package com.cyralix.venustool;

/**
 * The MCU the user selected: its part, its package and its PerisRelation file (relative to
 * GeneralPathUtil.ResourcePath).
 */
public class GlobalSelectInfo {

	public static class McuSeletorInfo {
		private String MCUPart = "";
		private String PackageType = "";
		private String PerisRelationFilePath = "";

		public String getMCUPart() {
			return MCUPart;
		}
		public void setMCUPart(String mCUPart) {
			MCUPart = mCUPart;
		}
		public String getPackageType() {
			return PackageType;
		}
		public void setPackageType(String packageType) {
			PackageType = packageType;
		}
		public String getPerisRelationFilePath() {
			return PerisRelationFilePath;
		}
		public void setPerisRelationFilePath(String perisRelationFilePath) {
			PerisRelationFilePath = perisRelationFilePath;
		}
	}

	/**
	 * Created once along with the singleton. Its setters change shared state that every later path
	 * lookup reads.
	 */
	private McuSeletorInfo mcuSeletorInfo = new McuSeletorInfo();

	/**
	 * The field is volatile so the double-checked lock in getInstance cannot publish a partly
	 * built instance to another thread.
	 */
	private static volatile GlobalSelectInfo instance = null;
	private GlobalSelectInfo() {
	}

	/**
	 * Checks once without the lock for speed, then checks again inside it, so two racing first
	 * calls still create exactly one instance.
	 */
	public static GlobalSelectInfo getInstance() {
		if (instance == null) {
			synchronized (GlobalSelectInfo.class) {
				if (instance == null) {
					instance = new GlobalSelectInfo();
				}
			}
		}
		return instance;
	}

	public McuSeletorInfo getMcuSeletorInfo() {
		return mcuSeletorInfo;
	}
}
