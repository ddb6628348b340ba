/*
 * Process-wide singleton holding the configuration of each MDMA channel, in the same layout as the
 * DMA map. Callers edit the returned map in place.
 */
package com.cyralix.venustool.baseinfo.dma;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The configured MDMA channels: MDMA -> channel -> configuration.
 */
public class MDMAInfoUtil {

	/**
	 * Channels keep their insertion order; the outer MDMA names have no order.
	 */
	private Map<String, LinkedHashMap<String, DMAConfigInfo>> mDMAConfigInfoMap = new HashMap<String, LinkedHashMap<String, DMAConfigInfo>>();

	private static volatile MDMAInfoUtil instance = null;
	private MDMAInfoUtil() {
	}

	public static MDMAInfoUtil getInstance() {
		if (instance == null) {
			synchronized (MDMAInfoUtil.class) {
				if (instance == null) {
					instance = new MDMAInfoUtil();
				}
			}
		}
		return instance;
	}

	/**
	 * Returns the live map, so any change a caller makes is seen by everyone.
	 */
	public Map<String, LinkedHashMap<String, DMAConfigInfo>> getmDMAConfigInfo() {
		return mDMAConfigInfoMap;
	}
}
