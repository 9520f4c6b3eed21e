/*
 * Base for JFace dialogs tied to an editor: each dialog keeps the editor id it was built with and
 * a data binding context created from that id.
 */
package com.talrelin.jaf.rcp.control.dialog;

import com.talrelin.jaf.rcp.databinding.support.DataBindingContext;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

public abstract class JafAbstractDialog extends Dialog{
	/**
	 * 当前Editor的Id。
	 */
    protected String editorId;
	/**
	 * 控制整个Dialog的DatabindingContext。
	 */
    protected DataBindingContext databindingContext;

	/**
	 * 带ID的构造函数。
	 * @param parentShell
	 * @param editorId
	 */
    protected JafAbstractDialog(Shell parentShell, String editorId) {
        super(parentShell);
        this.editorId = editorId;
		// Built in the constructor, so subclasses can bind controls to the context as soon as the
		// super call returns.
		databindingContext = DataBindingContext.createInstance(editorId);
    }
    
}
