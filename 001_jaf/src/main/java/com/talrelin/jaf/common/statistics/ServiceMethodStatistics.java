/*
 * Keeps a process-wide table of call statistics with one StatBean per service and method. The map
 * is created lazily by whichever synchronized method runs first, and clearAll swaps in a new empty
 * map. Recording adds either one timing or a pre-aggregated batch to the key's StatBean.
 * getStatistics hands out those same StatBean objects in a new list.
 */
package com.talrelin.jaf.common.statistics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServiceMethodStatistics {
	private static Log _logger = LogFactory.getLog(ServiceMethodStatistics.class);
	
	private static Map map = null;
	
	public static synchronized void record(String sservice, String smethod, long iall) {
		try {
			if (map == null)
				map = new HashMap();

			// For service "A" and method "b" the key is "A.b".
			String key = sservice + "." + smethod;
			StatBean sb = (StatBean) map.get(key);

			if (sb == null) {
				// New keys stop being added once the map holds more than 10000 entries; existing
				// keys keep accumulating.
				if (map.size() > 10000) {
					_logger.error("统计信息超过10000条，请检查！" + key);
					return;
				}

				sb = new StatBean(sservice, smethod);
				map.put(key, sb);
			}

			sb.addCalling(iall);
		} catch (Throwable ee) { 
			// Any failure is logged and swallowed, so recording never throws to its caller.
			_logger.error("统计数据出错！",ee);
		}
	}
	
	public static synchronized void record(String sservice, String smethod,long total, long count, long min, long max) {
		try {
			if (map == null)   
				map = new HashMap();

			String key = sservice + "." + smethod;
			StatBean sb = (StatBean) map.get(key);

			if (sb == null) {
				if (map.size() > 10000) {
					_logger.error("统计信息超过10000条，请检查！" + key);
					return;
				}

				sb = new StatBean(sservice, smethod);
				map.put(key, sb);
			}

			sb.addCalling(total,count, min, max);
		} catch (Throwable ee) {
			_logger.error("统计数据出错！",ee);
		}
	}
	
	public static synchronized void clear(String sservice, String smethod) {
		if (map == null)
			map = new HashMap();

		String key = sservice + "." + smethod;
		StatBean sb =  new StatBean(sservice, smethod);
		// Replaces the entry with a fresh StatBean, bypassing the 10000-entry limit.
		map.put(key, sb);
	}

	public static synchronized void clearAll() {
		map = new HashMap();
	}

	public static synchronized Collection getStatistics() {
		if (map == null)
			map = new HashMap();

		// Returns a snapshot of the map's values taken at the time of the call.
		return new ArrayList(map.values());
	}

}
