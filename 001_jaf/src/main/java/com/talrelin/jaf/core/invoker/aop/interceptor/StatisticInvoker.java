/*
 * Wraps a downstream invoker and times each call in milliseconds, then feeds the elapsed time into
 * both the per-service and the per-method statistics. Every recordTimes timed calls, it appends a
 * snapshot of both statistics to statisticsFile, if that file is set. When no downstream invoker
 * is set, the call is not made or timed, and an error response is returned instead.
 */
package com.talrelin.jaf.core.invoker.aop.interceptor;

import com.talrelin.jaf.common.statistics.ServiceMethodStatistics;
import com.talrelin.jaf.common.statistics.ServiceStatistics;
import com.talrelin.jaf.common.statistics.StatBean;
import com.talrelin.jaf.core.interfaces.IServiceInvoker;
import com.talrelin.jaf.core.interfaces.IServiceRequest;
import com.talrelin.jaf.core.interfaces.IServiceResponse;
import com.talrelin.jaf.core.interfaces.support.ServiceContextHelper;
import com.talrelin.jaf.core.invoker.aop.IInterceptor;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.Collection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Service统计拦截
 */
public class StatisticInvoker implements IServiceInvoker, IInterceptor {
	private static Log _logger = LogFactory.getLog(StatisticInvoker.class);
	
	/**
	 * 下级拦截器
	 */
	IServiceInvoker invoker;
	
	/**
	 * 记录统计的文件名
	 */
	String statisticsFile = null;
	
	/**
	 * 统计次数
	 */
	int times=0;
	
	/**
	 * 记录间隔次数
	 */
	int recordTimes = 1000;

	/**
	 * 外部设定的ServiceContext Factory ID
	 */
	private String factoryID = "serviceContextFactory.GLOBAL.ID";
	
	/**
	 * 是否进行Service统计
	 */
	boolean statistics = true;
	
	public void setFactoryID(String id) {
		factoryID = id;
	}
	
	/**
	 * The timing covers only the delegated call. Statistics are recorded only after that call
	 * returns.
	 */
	public IServiceResponse invoke(IServiceRequest request) {
		if (_logger.isDebugEnabled())
			_logger.debug("调用 Service 统计 Interceptor,方法: " + request.getServiceName() + "."
					+ request.getMethodName() + "()");

		long startTime = System.currentTimeMillis();
		IServiceResponse response = null;
		
		if (invoker != null) {
			response = invoker.invoke(request);
		} else {
			_logger.error("未设置下一个Invoker");
			// The error response comes from the context factory named by factoryID, so
			// setFactoryID changes where this response is built.
			response = ServiceContextHelper.getServiceResponse(factoryID);
			response.setThrowable(new NullInvokerException("未设置下一个Invoker"));
			return response;
		}
		if (isStatistics()) {
			// The elapsed time is computed once and given to both statistics. For example, a start
			// at 1000 and an end at 1042 records 42 ms under both the service and the service
			// method.
			long endTime = System.currentTimeMillis();
			ServiceMethodStatistics.record(request.getServiceName(), request
					.getMethodName(), (endTime - startTime));
			ServiceStatistics.record(request.getServiceName(), (endTime - startTime));
			if (statisticsFile != null)
				recordStatistics();
		}
		return response;
	}

	/**
	 * 记录统计信息
	 */
	synchronized private void recordStatistics() {
		// The counter is shared by all calls, and this method is synchronized so increments and
		// resets do not interleave. With recordTimes 1000, calls 1 to 999 only increment, and call
		// 1000 resets the counter and writes. A recordTimes of 1 or less writes on every call.
		times ++;
		if (times >= recordTimes) {
			times = 0;
			// 记录统计
			try {
				// The file is opened in append mode, so each snapshot is added after the earlier
				// ones.
				FileOutputStream fos = new FileOutputStream(statisticsFile,true);
				PrintStream ps = new PrintStream(fos);
				ps.println("============================================");
				ps.println("========= Record Time:" + Calendar.getInstance().getTime());
				ps.println("=Service Statics");
				for (StatBean ss: (Collection<StatBean>) ServiceStatistics.getStatistics())
					ps.println(ss);
				
				ps.println("=Service Method Statics");
				for (StatBean ss: (Collection<StatBean>) ServiceMethodStatistics.getStatistics())
					ps.println(ss);
				
				ps.close();
			} catch (Exception e) {
				// Write failures are logged at debug level and swallowed, so the service response
				// is unaffected.
				_logger.debug("调用 Service 统计 Interceptor出错: " + e.getMessage(), e);
			}
			
		}
		
	}
	
	public IServiceInvoker getInvoker() {
		return invoker;
	}

	public void setInvoker(IServiceInvoker invoker) {
		this.invoker = invoker;
	}

	public void setStatisticsFile(String statisticsFile) {
		this.statisticsFile = statisticsFile;
	}

	public int getRecordTimes() {
		return recordTimes;
	}

	public void setRecordTimes(int recordTimes) {
		this.recordTimes = recordTimes;
	}

	public boolean isStatistics() {
		return statistics;
	}

	public void setStatistics(boolean statistics) {
		this.statistics = statistics;
	}

}
