package com.cyralix.venustool;

import java.io.File;

/**
 * Rule file paths of the selected MCU. Its folder is the one that holds its PerisRelation folder:
 * PeriConfig/ holds each peripheral's config rules, SysPeri/ the NVIC rules, each main file with
 * its AddInfo file beside it.
 */
public class GlobalPathUtil {

	public static class GlobalXmlPaths {
		public String ConflictBitXmlPath = GeneralPathUtil.ResourcePath + "ConflictBit.xml";
	}

	public static class SysPeriXmlPaths {
		/**
		 * Computed when the object is built, from the MCU selected then; get a new one after the
		 * selection changes.
		 */
		public String NVICConflictXmlPath = getMcuPath() + "SysPeri" + File.separator + "NVIC.xml";
	}

	public static class PeriConfigXmlPaths {
		public String PeriConflictXmlPath;
		public String PeriConflictAddInfoXmlPath;

		public PeriConfigXmlPaths(String PeriName) {
			String periConfigPath = getMcuPath() + "PeriConfig" + File.separator + PeriName;
			PeriConflictXmlPath = periConfigPath + ".xml";
			PeriConflictAddInfoXmlPath = periConfigPath + "AddInfo.xml";
		}
	}

	public static GlobalXmlPaths getGlobalXmlPaths() {
		return new GlobalXmlPaths();
	}

	public static SysPeriXmlPaths getSysPeriXmlPaths() {
		return new SysPeriXmlPaths();
	}

	public static PeriConfigXmlPaths getPeriConfigXmlPaths(String PeriName) {
		return new PeriConfigXmlPaths(PeriName);
	}

	private static String getMcuPath() {
		String perisRelationPath = GeneralPathUtil.ResourcePath + GlobalSelectInfo.getInstance().getMcuSeletorInfo().getPerisRelationFilePath();
		// Goes two levels up from the PerisRelation file:
		// resource/MCU/CX32F103/PerisRelation/CX32F103.xml gives resource/MCU/CX32F103/. A path
		// with no folder makes getParentFile() null.
		return new File(perisRelationPath).getParentFile().getParent() + File.separator;
	}
}
