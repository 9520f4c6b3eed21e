/*
 * Builds a cglib subclass of a model's class whose intercepted calls are forwarded to whatever
 * model the editor's current state holds at the moment of the call, so the proxy keeps following
 * state changes. getModel records the editor and creates the proxy, and intercept reads that
 * editor on each call. Every failure, including exceptions thrown by the model method, surfaces as
 * ModelProxyInvocationException.
 */
package com.talrelin.jaf.rcp.mvc.editors;

import com.talrelin.jaf.rcp.mvc.IModel;
import com.talrelin.jaf.rcp.mvc.ModelProxyInvocationException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.MethodInterceptor;
import net.sf.cglib.proxy.MethodProxy;

/**
 * 模型代理类,为模型添加插拔功能，代理模型的所有方法的调用
 */
public class ModelProxy implements MethodInterceptor {
	// 添加当前正在编辑的编辑器
	protected ConfigurableEditorPart configurableEditorPart = null;

	/**
	 * One Enhancer belongs to each ModelProxy and is reconfigured by every getModel call.
	 */
	protected Enhancer enhancer = new Enhancer();

	protected AbstractMetaDataEditorPart abstractMetaDataEditorPart = null;

	/**
	 * 获得指定类型模型的代理对象
	 * @param editorPart 编辑器
	 * @param model 模型
	 * @return 模型的代理对象
	 */
	public IModel getModel(ConfigurableEditorPart editorPart, IModel model) {
		// Only one of the two editor fields is set per overload; intercept prefers
		// configurableEditorPart whenever it is non-null.
		this.configurableEditorPart = editorPart;
		enhancer.setSuperclass(model.getClass());
		enhancer.setCallback(this);
		return (IModel) enhancer.create();
	}

	public IModel getModel(AbstractMetaDataEditorPart editorPart, IModel model) {
		this.abstractMetaDataEditorPart = editorPart;
		enhancer.setSuperclass(model.getClass());
		enhancer.setCallback(this);
		return (IModel) enhancer.create();
	}

	/**
	 * The proxy object and the MethodProxy are not used; the call is made reflectively on the
	 * current model. An exception from the model method arrives wrapped in an
	 * InvocationTargetException and is wrapped once more.
	 */
	public Object intercept(Object obj, Method method, Object[] args, MethodProxy proxy) {
		Object result = null;
		IModel model = null;
		if (this.configurableEditorPart == null) {
			model = abstractMetaDataEditorPart.getCurrentState().model;
		} else {
			model = configurableEditorPart.getCurrentState().model;
		}
		try {
			result = method.invoke(model, args);
			return result;
		} catch (IllegalArgumentException e) {
			throw new ModelProxyInvocationException(e.getMessage(), e);
		} catch (IllegalAccessException e) {
			throw new ModelProxyInvocationException(e.getMessage(), e);
		} catch (InvocationTargetException e) {
			throw new ModelProxyInvocationException(e.getMessage(), e);
		} catch(RuntimeException e){
			throw new ModelProxyInvocationException(e.getMessage(), e);
		}
	}

}
