package com.cyralix.venustool;

import java.io.File;

/**
 * The tool's resource folder: ConflictBit.xml and, under MCU/, the rule files of each MCU.
 */
public class GeneralPathUtil {

	/**
	 * A relative path, so it resolves against the working directory; it ends with a separator.
	 */
	public static String ResourcePath = "resource" + File.separator;
}
