/*
 * Stacks every content area in a single column inside a scroller, and renders the list's last
 * entry below the scroller as a control region. render() widens tables to nearly the display width
 * and builds each visible area. It then sizes the scrolled content from the widest area and the
 * summed heights. The list, context and editor ID come from fields set earlier, so the setters
 * should be called first.
 */
package com.talrelin.jaf.rcp.template.viewerimpl;

import com.talrelin.jaf.ui.resolution.ControlZoomedGenerator;
import com.talrelin.jaf.rcp.databinding.support.DataBindingContext;
import com.talrelin.jaf.rcp.template.IViewerTemplate;
import com.talrelin.jaf.rcpx.component.helper.ControlFactory;
import com.talrelin.jaf.ui.metadata.ContainerMetaData;
import com.talrelin.jaf.ui.metadata.ControlMetaData;
import com.talrelin.jaf.ui.metadata.SeparatorMetaData;
import com.talrelin.jaf.ui.metadata.TableMetaData;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class OnePageMultiViewersImpl extends Composite implements IViewerTemplate {
	private	List _composites;
	public	int	getContentAreaCount(){
		return	0;
	}
	public	String getDescription(){
		return	"上部是编辑区域，下部是按钮区域，在编辑区域可以有多个content area组成";
	}
	private DataBindingContext context;
	private String editorID;
	private Composite composite;
	private ScrolledComposite scrolledComposite;
	
	public OnePageMultiViewersImpl(Composite parent){
		super(parent,SWT.NONE);
		setLayout(new GridLayout(1,true));
		scrolledComposite = new ScrolledComposite(this, SWT.BORDER|SWT.V_SCROLL|SWT.H_SCROLL);
		GridData gridData = new GridData(SWT.FILL,SWT.FILL,true,true,1,1);
		scrolledComposite.setLayoutData(gridData);
		composite = new Composite(scrolledComposite, SWT.NONE);
		composite.setLayout(new GridLayout(1,true));
	}

	public void render(){
		int width = 0;
		int height = 0;
		int screenwidth = Display.getDefault().getBounds().width;
		// Entries other than the last must be ContainerMetaData when they are visible and not
		// separators, because they are cast before their tables are resized.
		for(int i =0;i<_composites.size()-1;i++){
			if(((ControlMetaData)_composites.get(i)).visible && !(_composites.get(i) instanceof SeparatorMetaData)){
				Composite contentComposite = new Composite(composite,SWT.NONE);
				ContainerMetaData container = (ContainerMetaData) _composites.get(i);
				setTableWith(container, screenwidth);
				GridData gridData = new GridData(SWT.FILL,SWT.FILL,false,false,1,1);
				contentComposite.setLayoutData(gridData);
				Object obj = ControlFactory.createControl((ContainerMetaData)_composites.get(i), contentComposite,context,editorID);
				// Only returned Composites feed the size: width keeps the maximum and height keeps
				// the running sum.
				if(obj instanceof Composite){
					width = Math.max(width, ((Composite)obj).getSize().x);
					height += ((Composite)obj).getSize().y;
				}
			}
		}
		if(((ControlMetaData)_composites.get(_composites.size()-1)).visible){
			Composite controlComposite = new Composite(this,SWT.NONE);
			controlComposite.setLayoutData(new GridData(SWT.FILL,SWT.FILL,false,false,1,1));
			// The last entry is also cast to ContainerMetaData and gets the same table widths. It
			// sits outside the scroller, as the second row of this one-column grid.
			ContainerMetaData container = (ContainerMetaData) _composites.get(_composites.size()-1);
			setTableWith(container, screenwidth);
			ControlFactory.createControl((ControlMetaData)_composites.get(_composites.size()-1), controlComposite,context,editorID);
		}
		// Padding is 30 scaled pixels across and 40 scaled pixels down for every content entry,
		// whether or not that entry was rendered. For example, three areas 300 high, the widest
		// 800, in a four-entry list at rates of 1 give 830 by 900 + 3*40 = 1020.
		composite.setSize((int)(width + 30*ControlZoomedGenerator.widthRate), (int)(height + (_composites.size()-1)*40*ControlZoomedGenerator.heightRate));
		scrolledComposite.setContent(composite);
	}

	private void setTableWith(ContainerMetaData container, int screenwidth) {
		List controls = container.controlMetadatas;
		for(int i=0;i<controls.size();i++){
			if (controls.get(i) instanceof TableMetaData) {
				TableMetaData table = (TableMetaData) controls.get(i);
				// Each table gets the display width minus 80 scaled pixels, for example 1920 - 80
				// = 1840 at rate 1.
				table.width = (int)(screenwidth-80*ControlZoomedGenerator.widthRate);
			}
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
