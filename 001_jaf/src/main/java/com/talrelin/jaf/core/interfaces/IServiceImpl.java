/*
 * Service contract whose implementations hold a replaceable IServiceContext through this getter
 * and setter.
 */
package com.talrelin.jaf.core.interfaces;

/**
 * 所有服务实现都必须实现的ServiceImpl的接口
 * 该接口定义了缺省的ServiceContext接口方法
 */
public interface IServiceImpl extends IService {

	public IServiceContext getServiceContext();

	public void setServiceContext(IServiceContext context);
}
