/*
 * Arranges areas in a scrollable three-column grid. The first area goes in a left panel one column
 * wide, the middle areas stack in a right panel two columns wide, and the last area goes in a
 * panel below the scroller. The constructor builds the scroller and inner grid once and render()
 * fills them, so render() should run once, after setContentAreas, setContext and setEditorID.
 * getContentAreas and getDescription return null here, and the stored list is read back only
 * through get_composites.
 */
package com.talrelin.jaf.rcp.template.viewerimpl;

import com.talrelin.jaf.rcp.databinding.support.DataBindingContext;
import com.talrelin.jaf.rcp.template.IViewerTemplate;
import com.talrelin.jaf.rcpx.component.helper.ControlFactory;
import com.talrelin.jaf.ui.metadata.ContainerMetaData;
import com.talrelin.jaf.ui.metadata.ControlMetaData;
import com.talrelin.jaf.ui.metadata.SeparatorMetaData;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * 第一个区域在左侧，其余区域在右侧，最后一个区域为下部的按钮区域
 */
public class DefaultTreeViewersImpl extends Composite implements IViewerTemplate  {
	private	List _composites;
	private DataBindingContext context;
	private String editorID;
	private ScrolledComposite scrolledComposite;
	private Composite composite;

	
	public DefaultTreeViewersImpl(Composite parent){
		super(parent,SWT.NONE);
		setLayout(new GridLayout(1,true));
		scrolledComposite = new ScrolledComposite(this, SWT.BORDER|SWT.V_SCROLL|SWT.H_SCROLL);		
		GridData gridData = new GridData(SWT.FILL,SWT.FILL,true,true);
		scrolledComposite.setLayoutData(gridData);
		composite = new Composite(scrolledComposite, SWT.BORDER);
		composite.setLayout(new GridLayout(3,true));
	}
	public	int	getContentAreaCount(){
		return	0;
	}
	public  List	getContentAreas(){
		return	null;
	}
	public	String getDescription(){
		return	null;
	}
	public	void render() {
		Composite leftComposite = new Composite(composite, SWT.NONE);	
		GridData griddata = new GridData(SWT.FILL,SWT.FILL,true,false);		
		griddata.horizontalSpan = 1;		
		leftComposite.setLayoutData(griddata);		
		leftComposite.setLayout(new GridLayout());		
		Composite rightComposite = new Composite(composite, SWT.NONE);		
		GridData griddata2 = new GridData(SWT.FILL,SWT.FILL,true,false);		
		griddata2.horizontalSpan = 2;		
		rightComposite.setLayoutData(griddata2);		
		rightComposite.setLayout(new GridLayout());		
		// Element 0 is cast to ContainerMetaData, so it must be one. It is skipped when it is
		// invisible or a separator.
		if (((ControlMetaData) _composites.get(0)).visible && !(_composites.get(0) instanceof SeparatorMetaData)) {			
			ControlFactory.createControl((ContainerMetaData) _composites.get(0), leftComposite,context,editorID);		
		}		
		// Indexes 1 to size()-2 go to the right panel, so with a two-entry list this loop runs
		// zero times.
		for(int i = 1;i < _composites.size()-1;i++){			
			if (((ControlMetaData) _composites.get(i)).visible && !(_composites.get(i) instanceof SeparatorMetaData)) {				
				ControlFactory.createControl((ContainerMetaData) _composites.get(i), rightComposite,context,editorID);			
				}		
		}		
		// computeSize(-1, -1) passes SWT.DEFAULT for both hints, which gives each panel its
		// preferred size. The inner grid is sized last so that its preferred size reflects both
		// panels.
		Point point1 =   leftComposite.computeSize(-1, -1);		
		leftComposite.setSize(point1);		
		Point point2 =   rightComposite.computeSize(-1, -1);		
		rightComposite.setSize(point2);		
		Point point = 	composite.computeSize(-1,-1);		
		composite.setSize(point);		
		// The scroller's content is shown at whatever size it was given, so the explicit setSize
		// calls above decide the scrollable extent. A new Composite that is never sized stays at
		// zero.
		scrolledComposite.setContent(composite);		
		Composite buttonComposite = new Composite(this, SWT.NONE);		
		buttonComposite.setLayoutData(new GridData(SWT.FILL,SWT.FILL,false,false,1,1));
		// The last entry is rendered with no visibility or separator check. It lands below the
		// scroller because the outer grid has one column.
		ControlFactory.createControl((ControlMetaData) _composites.get(_composites.size()-1),buttonComposite,context,editorID);
	}
	public void setContentAreas(List composites) {
		_composites =	composites;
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
}
