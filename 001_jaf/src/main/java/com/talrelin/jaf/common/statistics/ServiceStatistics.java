/*
 * Uses the same scheme as the per-method statistics but is keyed by service name alone, with each
 * StatBean's method left null. All access is synchronized on the class, and the map is created
 * lazily.
 */
package com.talrelin.jaf.common.statistics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServiceStatistics {
	private static Log _logger = LogFactory.getLog(ServiceStatistics.class);
	
	private static Map map = null;
	
	public static synchronized void record(String sservice, long iall) {
		try {
			if (map == null)
				map = new HashMap();

			StatBean sb = (StatBean) map.get(sservice);

			if (sb == null) {
				// A new service is refused once more than 10000 are tracked.
				if (map.size() > 10000) {
					_logger.error("统计信息超过10000条，请检查！" + sservice);
					return;
				}

				sb = new StatBean(sservice, null);
				map.put(sservice, sb);
			}

			sb.addCalling(iall);
		} catch (Throwable ee) { 
			// Errors are logged and not rethrown to the caller.
			_logger.error("统计数据出错！",ee);
		}
	}
	
	public static synchronized void record(String sservice, long total, long count, long min, long max) {
		try {
			if (map == null)   
				map = new HashMap();

			StatBean sb = (StatBean) map.get(sservice);

			// This batch overload creates a missing entry without the 10000 limit.
			if (sb == null) {
				sb = new StatBean(sservice, null);
				map.put(sservice, sb);
			}

			sb.addCalling(total,count, min, max);
		} catch (Throwable ee) {
			_logger.error("统计数据出错！",ee);
		}
	}
	
	public static synchronized void clear(String sservice) {
		if (map == null)
			map = new HashMap();

		StatBean sb =  new StatBean(sservice, null);
		// Resets one service by replacing its StatBean, adding it if it was absent.
		map.put(sservice, sb);
	}

	public static synchronized void clearAll() {
		map = new HashMap();
	}

	public static synchronized Collection getStatistics() {
		if (map == null)
			map = new HashMap();

		// Returns a snapshot copy of the map's values.
		return new ArrayList(map.values());
	}

}
