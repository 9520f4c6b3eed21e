/*
 * Connects BlazeDS remoting destinations to services: each destination's factory instance records
 * a service name, and every lookup asks ServiceFactory.getServiceFlex for that service.
 */
package com.talrelin.jaf.example.flex;

import com.talrelin.jaf.core.invoker.handler.ServiceFactory;

import flex.messaging.FactoryInstance;
import flex.messaging.FlexFactory;
import flex.messaging.config.ConfigMap;

/**
 * BlazeDS 工厂：远程对象目标的 source 为服务接口全名，实例取自 ServiceFactory.getServiceFlex，
 * 调用时的登录信息取自 Flex 请求的 HttpSession。
 */
public class JafFlexFactory implements FlexFactory {

	public void initialize(String id, ConfigMap configMap) {
	}

	public FactoryInstance createFactoryInstance(String id, ConfigMap properties) {
		FactoryInstance instance = new FactoryInstance(this, id, properties);
		// Without a source property, the destination id serves as the service name.
		instance.setSource(properties.getPropertyAsString(SOURCE, instance.getId()));
		return instance;
	}

	public Object lookup(FactoryInstance instance) {
		// Resolved on each lookup; the factory keeps no instances of its own.
		return ServiceFactory.getServiceFlex(instance.getSource());
	}
}
