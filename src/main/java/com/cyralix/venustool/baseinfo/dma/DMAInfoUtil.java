/*
 * Process-wide singleton holding the configuration of each DMA channel. Callers change the map
 * returned by getDMAConfigInfo in place.
 */
package com.cyralix.venustool.baseinfo.dma;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The configured DMA channels: DMA -> channel -> configuration.
 */
public class DMAInfoUtil {

	/**
	 * Channels are kept in a LinkedHashMap so they stay in insertion order. The outer map of DMA
	 * names has no fixed order.
	 */
	private Map<String, LinkedHashMap<String, DMAConfigInfo>> DMAConfigInfoMap = new HashMap<String, LinkedHashMap<String, DMAConfigInfo>>();

	private static volatile DMAInfoUtil instance = null;
	private DMAInfoUtil() {
	}

	public static DMAInfoUtil getInstance() {
		if (instance == null) {
			synchronized (DMAInfoUtil.class) {
				if (instance == null) {
					instance = new DMAInfoUtil();
				}
			}
		}
		return instance;
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public Map<String, LinkedHashMap<String, DMAConfigInfo>> getDMAConfigInfo() {
		return DMAConfigInfoMap;
	}
}
