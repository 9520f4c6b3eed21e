/*
 * Stacks the content areas from the metadata list vertically, one bordered panel per visible area,
 * and places the list's last entry beneath them as the bottom region. The list, binding context
 * and editor ID are stored by the setters and only read when render() runs, so all three should be
 * set first.
 */
package com.talrelin.jaf.rcp.template.viewerimpl;

import com.talrelin.jaf.ui.resolution.ControlZoomedGenerator;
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

public class DefaultMultiViewersImpl extends Composite implements IViewerTemplate {
	private	List _composites;
	public	int	getContentAreaCount(){
		return	0;
	}
	public	String getDescription(){
		return	"上部是编辑区域，下部是按钮区域，在编辑区域可以有多个content area组成";
	}
	private DataBindingContext context;
	private String editorID;

	
	public DefaultMultiViewersImpl(Composite parent){
		super(parent,SWT.NONE);
		setLayout(new GridLayout(1,true));
	}
	public void render(){
		// All entries but the last are content areas, and separators and invisible entries are
		// skipped. The list must be non-null and non-empty: with an empty list this loop runs zero
		// times and the get(size()-1) below throws IndexOutOfBoundsException.
		for(int i =0;i<_composites.size()-1;i++){
			if(((ControlMetaData)_composites.get(i)).visible && !(_composites.get(i) instanceof SeparatorMetaData)){
				Composite contentComposite = new Composite(this,SWT.BORDER);
				GridData gridData = new GridData(SWT.FILL,SWT.FILL,true,true,1,1);
				// Each content panel asks for 600 pixels of height scaled by the vertical rate, so
				// a rate of 1.5 gives 900. FILL and grab-both still let the panel grow with its
				// parent.
				gridData.heightHint = (int) (600*ControlZoomedGenerator.heightRate);
				contentComposite.setLayoutData(gridData);
				ControlFactory.createControl((ControlMetaData)_composites.get(i), contentComposite,context,editorID);
			}
		}
		// The last entry gets no separator check. Its panel stretches horizontally but keeps its
		// natural height.
		if(((ControlMetaData)_composites.get(_composites.size()-1)).visible){
			Composite controlComposite = new Composite(this,SWT.NONE);
			controlComposite.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false,1,1));
			ControlFactory.createControl((ControlMetaData)_composites.get(_composites.size()-1), controlComposite,context,editorID);
		}
	}
	public void setContentAreas(List composites) {
		_composites =	composites;
	}
	public void setContext(DataBindingContext context) {
		this.context = context;
	}
	public void setEditorID(String editorID) {
		this.editorID = editorID;
	}
	public List get_composites() {
		return _composites;
	}
	public void set_composites(List composites) {
		_composites = composites;
	}
	public List getContentAreas() {
		return _composites;
	}
}
