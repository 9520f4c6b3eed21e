package com.talrelin.jaf.rcp.mvc.editors;

import com.talrelin.jaf.rcp.mvc.IDispatcher;
import com.talrelin.jaf.rcp.mvc.IModel;
import com.talrelin.jaf.rcp.util.OpenDialogUtil;

public class GenericEditor extends ConfigurableEditorPart {

	private String dispatcherName;

	private String modelName;

	/**
	 * The class named in the define needs a public constructor taking the editor, as
	 * BaseDispatcher has. On any failure an error dialog is shown and null is returned.
	 */
	protected IDispatcher createDispatcher() {
		dispatcherName=editorDefine.getDispatcherName();
		try {
			Class dispatcherClass = Class.forName(dispatcherName);
			return (IDispatcher) dispatcherClass.getConstructor(new Class[] { ConfigurableEditorPart.class })
					.newInstance(new Object[] { this });
		}
		catch (Exception e) {
			OpenDialogUtil.openErrorInfoDialog(getSite().getShell(), e);
			return null;
		}
	}

	/**
	 * Each call creates a new instance, one per page; failure shows a dialog and returns null.
	 */
	protected IModel createModel(int index) {
		modelName=editorDefine.getModelName();
		try {
			Class modelClass = Class.forName(modelName);
			return (IModel) modelClass.newInstance();
		}
		catch (Exception e) {
			OpenDialogUtil.openErrorInfoDialog(getSite().getShell(), e);
			return null;
		}
	}

	protected String getEditorID() {
		return editorDefineID;
	}
}
