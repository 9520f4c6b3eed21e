/*
 * Fans one binding out over several child bindings. The children sit in one list, and setContext
 * and both synchronize directions walk that list front to back, so the composite can be bound and
 * synchronized as a single unit.
 */
package com.talrelin.jaf.rcp.databinding.binding;

import com.talrelin.jaf.rcp.databinding.support.DataBindingContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 由多个子绑定组成的绑定：同步和上下文都分发给每一个子绑定。
 */
public abstract class CompositeBinding extends AbstractBinding {

	/** 子绑定，按加入顺序同步 */
	private List bindings = new ArrayList();

	/**
	 * 加入一个子绑定；null(未填的槽位)不加入
	 */
	public void addBinding(Binding binding) {
		if (binding != null) {
			bindings.add(binding);
		}
	}

	/**
	 * 上下文同时设给所有子绑定，子绑定才能发布模型修改事件
	 */
	public void setContext(DataBindingContext context) {
		super.setContext(context);
		// Only children already added get the context here; a binding added after this call keeps
		// whatever context it had.
		for (int i = 0; i < bindings.size(); i++) {
			((Binding) bindings.get(i)).setContext(context);
		}
	}

	public void synchronizedModelToTarget() {
		for (int i = 0; i < bindings.size(); i++) {
			((Binding) bindings.get(i)).synchronizedModelToTarget();
		}
	}

	public void synchronizedTargetToModel() {
		for (int i = 0; i < bindings.size(); i++) {
			((Binding) bindings.get(i)).synchronizedTargetToModel();
		}
	}

	/**
	 * 组合绑定本身没有单一控件，默认返回null；子类可返回其组合控件
	 */
	public Object getWidget() {
		// Subclasses that own a single container control override this to return it.
		return null;
	}
}
