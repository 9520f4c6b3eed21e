/*
 * Abstract base for editor models: it keeps its holder as an AbstractMetaDataEditorPart, passes
 * service lookups to ServiceFactory, and finds generated controls inside the holder's current
 * composite. getMessage(msgkey) reads the current call stack to choose a message type, then hands
 * off to the two-argument getMessage that subclasses supply.
 */
package com.talrelin.jaf.rcp.mvc;

import com.talrelin.jaf.core.interfaces.IService;
import com.talrelin.jaf.core.invoker.handler.ServiceFactory;
import com.talrelin.jaf.rcp.mvc.editors.AbstractMetaDataEditorPart;
import com.talrelin.jaf.rcp.util.SearchUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public abstract class BasicModel implements IModel {

	protected AbstractMetaDataEditorPart editor;

	protected Log log = LogFactory.getLog(this.getClass());

	public IModelHolder getModelHolder() {
		return editor;
	}

	public void setModelHolder(IModelHolder modelHolder) {
		// Only AbstractMetaDataEditorPart holders are accepted; any other IModelHolder fails this
		// cast with a ClassCastException.
		this.editor = (AbstractMetaDataEditorPart) modelHolder;
	}

	public IService getService(Class clazz) {
		return ServiceFactory.getService(clazz);
	}

	/**
	 * 以调用者方法名作为类型获取消息
	 */
	public String getMessage(String msgkey) {
		// The stack is used to pick a type: it takes the first frame of the concrete subclass
		// whose caller is in a different class, so nested calls inside the model resolve to the
		// outer method. For example, Sub.save called from Director, which then calls Sub.check,
		// which calls getMessage, gives type "save".
		Throwable tr = new Throwable();
		StackTraceElement[] st = tr.getStackTrace();
		String cn = this.getClass().getName();
		for (int i = 0; i < st.length; i++) {
			if (cn.equals(st[i].getClassName())
					&& !cn.equals(st[i + 1].getClassName()))
				return this.getMessage(st[i].getMethodName(), msgkey);
		}
		// Reached when no frame on the stack belongs to the concrete model class.
		return null;
	}

	protected Control getWidget(String widgetName) {
		AbstractMetaDataEditorPart modelHolder = (AbstractMetaDataEditorPart) getModelHolder();
		Composite currentComposite = modelHolder.getCurrentComposite();
		// The search covers only the composite currently shown, so widgets on other pages are not
		// found.
		return SearchUtil.findGeneratedControl(currentComposite, widgetName);
	}

}
