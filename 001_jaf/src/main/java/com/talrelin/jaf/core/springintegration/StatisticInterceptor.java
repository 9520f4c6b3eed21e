/*
 * Times each intercepted method call in wall-clock milliseconds and reports the elapsed time
 * twice, whether the call returns or throws an Exception. One report is keyed by declaring class
 * and method name, the other by declaring class only. The class name comes from the invoked
 * Method's declaring class, not the target object's runtime class.
 */
package com.talrelin.jaf.core.springintegration;

import com.talrelin.jaf.common.statistics.ServiceMethodStatistics;
import com.talrelin.jaf.common.statistics.ServiceStatistics;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

/**
 * <p>
 * Title: 流量统计拦截器
 * </p>
 * <p>
 * Description:
 * 用于统计服务调用的统计信息：服务名、服务方法名、调用次数、执行时间等
 * </p>
 */
public class StatisticInterceptor implements MethodInterceptor {

    public Object invoke(MethodInvocation methodInvocation) throws Throwable {
        long startTime = System.currentTimeMillis();
        Object result;
        try {
            result = methodInvocation.proceed();
        } catch (Exception ex) {
            long endTime = System.currentTimeMillis();
            ServiceMethodStatistics.record(methodInvocation.getMethod()
                                           .getDeclaringClass().getName(),
                                           methodInvocation.getMethod().getName(),
                                           endTime - startTime);
            ServiceStatistics.record(methodInvocation.getMethod()
                                           .getDeclaringClass().getName(),
                                           endTime - startTime);
            throw ex;
        }
        // Timing ends after proceed returns, so the time includes the rest of the interceptor
        // chain and the target.
        long endTime = System.currentTimeMillis();
        ServiceMethodStatistics.record(methodInvocation.getMethod()
                                       .getDeclaringClass().getName(),
                                       methodInvocation.getMethod().getName(),
                                       endTime - startTime);
        ServiceStatistics.record(methodInvocation.getMethod()
                                       .getDeclaringClass().getName(),
                                       endTime - startTime);
        return result;
    }
}
