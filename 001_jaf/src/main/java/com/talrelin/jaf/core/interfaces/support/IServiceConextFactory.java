package com.talrelin.jaf.core.interfaces.support;

import com.talrelin.jaf.core.interfaces.IRequestExtInfo;
import com.talrelin.jaf.core.interfaces.IResponseExtInfo;
import com.talrelin.jaf.core.interfaces.IServiceContext;
import com.talrelin.jaf.core.interfaces.IServiceRequest;
import com.talrelin.jaf.core.interfaces.IServiceResponse;

/**
 * ServiceContextProxy的工厂接口
 * 该接口提供ServiceImpl中获得ServiceRequest的必要属性，保存这些信息的
 * 主要方式：
 * 1、 ThreadLocal
 * 2、 bean singleton （需要考虑并发情况下的数据正确性）
 * 3、 bean prototype
 */
public interface IServiceConextFactory {

	/**
	 * The no-argument getters return the default types. The String overloads look up a Spring bean
	 * by interface name, so every name passed must have a bean of that name.
	 */
	public IServiceResponse getServiceResponse();

	public IServiceRequest getServiceRequest();

	public IRequestExtInfo getRequestExtInfo();

	public IResponseExtInfo getResponseExtInfo();

	/**
	 * Whether a call returns a new or a shared object depends on how the factory stores it:
	 * thread-local, singleton or prototype. Singleton storage must stay correct under concurrent
	 * requests.
	 */
	public IServiceContext getServiceContext();
	
	/**
	 * 获得指定类型的IServiceResponse
	 * 如果指定了接口名称，则应返回接口定义的类型，否则返回缺省类型
	 * 这借用了spring的beanName，所以必须要求接口和bean文件一一对应
	 * @param interfaceName
	 * @return
	 */
	public IServiceResponse getServiceResponse(String interfaceName);
	
	/**
	 * 获得指定类型的IServiceRequest
	 * 如果指定了接口名称，则应返回接口定义的类型，否则返回缺省类型
	 * 这借用了spring的beanName，所以必须要求接口和bean文件一一对应
	 * @param interfaceName
	 * @return
	 */
	public IServiceRequest getServiceRequest(String interfaceName);

	/**
	 * 获得指定类型的RequestExtInfo
	 * 如果指定了接口名称，则应返回接口定义的类型，否则返回缺省类型
	 * 这借用了spring的beanName，所以必须要求接口和bean文件一一对应
	 * @param interfaceName
	 * @return
	 */
	public IRequestExtInfo getRequestExtInfo(String interfaceName);
	
	/**
	 * 获得指定类型的ResponseExtInfo
	 * 如果指定了接口名称，则应返回接口定义的类型，否则返回缺省类型
	 * 这借用了spring的beanName，所以必须要求接口和bean文件一一对应
	 * @param interfaceName
	 * @return
	 */
	public IResponseExtInfo getResponseExtInfo(String interfaceName);
	
	/**
	 * 获得指定类型的ServiceContext
	 * 如果指定了接口名称，则应返回接口定义的类型，否则返回缺省类型
	 * 这借用了spring的beanName，所以必须要求接口和bean文件一一对应
	 * @param interfaceName
	 * @return
	 */
	public IServiceContext getServiceContext(String interfaceName);
}
