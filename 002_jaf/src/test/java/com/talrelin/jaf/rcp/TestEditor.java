/*
 * Everything is wired in the constructor: the model is given this holder, then the editor and a
 * new Director are registered under the editor id, and the tests then pass that same id to
 * DataBindingContext.createInstance. fireModelChanged calls the listeners in the order they were
 * added. The EditorPart lifecycle methods do nothing, and isDirty and isSaveAsAllowed always
 * return false.
 */
package com.talrelin.jaf.rcp;

import com.talrelin.jaf.rcp.mvc.Director;
import com.talrelin.jaf.rcp.mvc.IModel;
import com.talrelin.jaf.rcp.mvc.IModelHolder;
import com.talrelin.jaf.rcp.mvc.editors.DirectorRegister;
import com.talrelin.jaf.rcp.mvc.editors.EditorRegister;
import com.talrelin.jaf.rcp.mvc.editors.ModelChangedEvent;
import com.talrelin.jaf.rcp.mvc.editors.ModelChangedListener;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.swt.widgets.Composite;

/**
 * What an editor is to the bindings, without a workbench: it holds the model, is registered
 * under its editor id (with a Director) and passes model changes to its listeners.
 */
public class TestEditor extends EditorPart implements IModelHolder {

	private final IModel model;

	private final List listeners = new ArrayList();

	public TestEditor(String editorId, IModel model) {
		this.model = model;
		// The holder link is set before registering, so the model already points back here by the
		// time anything finds this editor by id.
		model.setModelHolder(this);
		EditorRegister.register(editorId, this);
		DirectorRegister.register(new Director(editorId), editorId);
	}

	public IModel getModel() {
		return model;
	}

	public void addModelChangedListener(ModelChangedListener listener) {
		// Duplicates are not filtered; a listener added twice hears each event twice.
		listeners.add(listener);
	}

	public void fireModelChanged(ModelChangedEvent event) {
		// Listeners run in add order on the caller's thread; one that throws stops the rest from
		// being called.
		for (int i = 0; i < listeners.size(); i++) {
			((ModelChangedListener) listeners.get(i)).modelChanged(event);
		}
	}

	public void doSave(IProgressMonitor monitor) {
	}

	public void doSaveAs() {
	}

	public void init(IEditorSite site, IEditorInput input) {
	}

	public boolean isDirty() {
		return false;
	}

	public boolean isSaveAsAllowed() {
		return false;
	}

	public void createPartControl(Composite parent) {
	}

	public void setFocus() {
	}
}
