/*
 * Builds a two-part view in which the first entry fills the upper area and the second forms a
 * bottom strip that stretches only horizontally. getContentAreaCount reports 2, and render() draws
 * only when the list holds exactly two entries. setContentAreas, setContext and setEditorID should
 * be called before render().
 */
package com.talrelin.jaf.rcp.template.viewerimpl;

import com.talrelin.jaf.rcp.databinding.support.DataBindingContext;
import com.talrelin.jaf.rcp.template.IViewerTemplate;
import com.talrelin.jaf.rcpx.component.helper.ControlFactory;
import com.talrelin.jaf.ui.metadata.ControlMetaData;
import com.talrelin.jaf.ui.metadata.SeparatorMetaData;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class SimpleBusinessViewerImpl extends Composite implements IViewerTemplate {
	private	List _composites;
	private DataBindingContext context;
	private String editorID;
	
	public SimpleBusinessViewerImpl(Composite parent) {
		super(parent,SWT.NONE);
		setLayout(new GridLayout(1,true));
	}
	public int getContentAreaCount() {
		return 2;
	}
	public String getDescription() {
		return "上下分区的Viewer";
	}
	public void setContentAreas(List composites) {
		_composites = composites;
	}
	
	public void render() {
		// A list of any other size is ignored without error and leaves the view empty. A null list
		// throws NullPointerException here.
		if (_composites.size() == 2) {
			if (((ControlMetaData) _composites.get(0)).visible && !(_composites.get(0) instanceof SeparatorMetaData)) {
				Composite contentComposite = new Composite(this,SWT.NONE);
				contentComposite.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true,1,1));
				// The first entry gets the grab-both cell, so it takes all the vertical space the
				// parent offers.
				ControlFactory.createControl((ControlMetaData) _composites.get(0), contentComposite,context,editorID);
			}
			// The second entry is drawn even if it is a separator, since only its visibility is
			// checked.
			if (((ControlMetaData) _composites.get(1)).visible) {
				Composite controlComposite = new Composite(this,SWT.NONE);
				controlComposite.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false,1,1));
				ControlFactory.createControl((ControlMetaData) _composites.get(1),controlComposite,context,editorID);
			}
		}
	}

	public List get_composites() {
		return _composites;
	}

	public void set_composites(List composites) {
		_composites = composites;
	}

	public void setContext(DataBindingContext context) {
		this.context = context;
	}

	public void setEditorID(String editorID) {
		this.editorID = editorID;
	}

	public List getContentAreas() {
		return _composites;
	}
}
