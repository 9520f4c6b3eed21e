/*
 * Caches service results in a per-instance map keyed by the Base64 serialized form of each
 * request, sitting in front of a next invoker set through setInvoker. invoke answers a hit by
 * wrapping the stored result in a new response from the factory named by factoryID; on a miss it
 * delegates and stores the result only when no exception was reported. refresh and refreshAll
 * re-invoke the next invoker and overwrite entries, and clear empties the cache.
 */
package com.talrelin.jaf.core.invoker.aop.interceptor;

import com.talrelin.jaf.common.util.Base64Util;
import com.talrelin.jaf.core.interfaces.IRefresh;
import com.talrelin.jaf.core.interfaces.IServiceInvoker;
import com.talrelin.jaf.core.interfaces.IServiceRequest;
import com.talrelin.jaf.core.interfaces.IServiceResponse;
import com.talrelin.jaf.core.interfaces.support.ServiceContextHelper;
import com.talrelin.jaf.core.invoker.aop.IInterceptor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>Title:FRAMEWORK</p>
 * <p>Description: 优化本地私有缓存拦截器，在外层设置该拦截器，可以对原始服务的结果进行私有数据缓存
 * --该拦截器要求发现调用服务出现异常，则缓存中不会加载数据</p>
 */
public class PrivateResultHoldInvoker implements IServiceInvoker,IInterceptor,IRefresh {
  private static Log _logger = LogFactory.getLog(PrivateResultHoldInvoker.class);
  /**
   * Maps the encoded request string to the raw result object returned by the next invoker.
   */
  Map privateData = new HashMap();
  IServiceInvoker invoker;
  /**
   * Factory id passed to ServiceContextHelper when this class builds its own response objects.
   */
  private String factoryID = "serviceContextFactory.GLOBAL.ID";


  public void setFactoryID(String factory) {
    this.factoryID = factory;
  }

  public PrivateResultHoldInvoker() {
  }
  public IServiceResponse invoke(IServiceRequest request) {
    Object cached = null;
    // Two requests share an entry only when their serialized forms are identical, so any differing
    // request field gives a separate entry.
    String key = Base64Util.encodeObject(request,Base64Util.DONT_BREAK_LINES);
    cached = privateData.get(key);
    IServiceResponse response = null;
    // A successful null result is stored but reads back as a miss, so such calls reach the next
    // invoker every time.
    if (cached != null) {
      if (_logger.isDebugEnabled())
        _logger.debug("从本地私有缓存中取数据："+request.getServiceName()+"."+request.getMethodName());
      response = ServiceContextHelper.getServiceResponse(factoryID);
      response.setResult(cached);
      return response;
    }
    else {
      if(this.invoker==null){
        _logger.error("未设置下一个Invoker");
        response = ServiceContextHelper.getServiceResponse(this.factoryID);
        // The missing invoker is reported inside the response rather than thrown, and nothing is
        // cached.
        response.setThrowable(new NullInvokerException("未设置下一个Invoker"));
        return response;
      }
      response = invoker.invoke(request);
      // Failed responses are not stored, so the next identical call retries the service.
      if (!response.isExceptionThrown()) {
        privateData.put(key, response.getResult());
      }
      return response;
    }
  }


  public void setInvoker(IServiceInvoker invoker) {
    this.invoker = invoker;
  }

  /**
   * <p>Title:刷新特定缓存项</p>
   * <p>Description: 该方法实现从后台服务中重新获取结果项数据，并更新指定缓存的过程，应保证远程类型服务的实现之一</p>
   * @param request IServiceRequest--操作的服务请求对象
   */
  public void refresh(IServiceRequest request) throws RefreshException{
    try {
      IServiceResponse response = null;
      // With no next invoker set, the resulting NullPointerException is caught below and wrapped
      // in a RefreshException.
      response = invoker.invoke(request);
      if(response.isExceptionThrown()){
        _logger.error("刷新本地私有缓存数据时调用服务出现错误!",response.getThrowable());
        throw new RefreshException("刷新本地私有缓存数据时调用服务出现错误!",response.getThrowable());
      }
      String key = Base64Util.encodeObject(request,Base64Util.DONT_BREAK_LINES);
      privateData.put(key,response.getResult());
    }
    catch (RefreshException e) {
      throw e;
    }
    catch (Exception e) {
      _logger.error("刷新本地私有缓存数据时出现错误!",e);
      throw new RefreshException("刷新本地私有缓存数据时出现错误!",e);
    }
  }

  /**
   * <p>Title:刷新全部缓存</p>
   * <p>Description: 该方法实现从后台服务中重新获取全部缓存项数据，并更新数据的过程，应保证远程类型服务的实现之一</p>
   */
  public void refreshAll() throws RefreshException{
    try {
      Iterator iterator = this.privateData.keySet().iterator();
      while(iterator.hasNext()){
        String key = (String)iterator.next();
        // Keys were built by encodeObject, so decoding one yields the original request again.
        IServiceRequest request = (IServiceRequest) Base64Util.decodeToObject(key);
        IServiceResponse response = invoker.invoke(request);
        if(response.isExceptionThrown()){
          _logger.error("刷新本地私有缓存数据时调用服务出现错误!",response.getThrowable());
          // A failure stops the loop: entries already visited keep their new results and the rest
          // keep their old ones.
          throw new RefreshException("刷新本地私有缓存数据时调用服务出现错误!",response.getThrowable());
        }
        // Replacing the value of an existing key is not a structural change, so the iterator stays
        // valid.
        this.privateData.put(key , response.getResult());
      }
    }
    catch (RefreshException e) {
      throw e;
    }
    catch (Exception e) {
      _logger.error("刷新本地私有缓存数据时出现错误!",e);
      throw new RefreshException("刷新本地私有缓存数据时出现错误!",e);
    }
  }

  /**
   * <p>Title:清除全部缓存项</p>
   * <p>Description: 该方法用于实现清除缓存项数据的功能，是为了实现该服务短期内不返回数据而提供的一个补救措施，缓存提供者服务在缓存方法的实现中应实现该逻辑</p>
   */
  public void clear() throws RefreshException {
    this.privateData = new HashMap();
  }


}
