/*
 * Splits content areas into two side-by-side bordered columns inside a scroller, and renders the
 * list's last entry as a region below it. The split point is the first SeparatorMetaData in the
 * list, or the middle when there is none. render() sizes the tables, the columns and the scrolled
 * grid from the display width and the scale rates in ControlZoomedGenerator. It reads the list,
 * context and editor ID that the setters stored earlier.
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

public class LeftToRightViewerImpl extends Composite implements IViewerTemplate {
	private List _composites;

	private DataBindingContext context;
	private String editorID;
	private ScrolledComposite scrolledComposite;
	private Composite composite;

	public LeftToRightViewerImpl(Composite parent) {
		super(parent, SWT.NONE);
		setLayout(new GridLayout(1, true));
		scrolledComposite = new ScrolledComposite(this, SWT.BORDER | SWT.V_SCROLL
				| SWT.H_SCROLL);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		scrolledComposite.setLayoutData(gridData);
		composite = new Composite(scrolledComposite, SWT.BORDER);
		composite.setLayout(new GridLayout(2, true));
	}

	/**
	 * 寻找分割线的位置
	 * 
	 * @param areaList
	 * @return 返回在AreaList中分割线的索引号,若没有,返回-1
	 */
	private int getSeparatorPosition(List areaList) {
		// Each entry is cast to ControlMetaData, so any other element type throws
		// ClassCastException. When there are several separators, the first one decides the split.
		for(int i =0;i<areaList.size();i++){
			ControlMetaData controlMetaData = (ControlMetaData) areaList.get(i);
			if(controlMetaData instanceof SeparatorMetaData){
				return i;
			}
		}
		return -1;
	}
	public int getContentAreaCount() {
		return 0;
	}

	public String getDescription() {
		return null;
	}
	
	public void render() {
		int width = 0;
		int height = 0;
		// Column and table widths come from the full display width, not from this widget's own
		// width.
		int cwidth = Display.getDefault().getBounds().width;
		Composite leftComposite = new Composite(composite, SWT.BORDER);
		leftComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				false));
		leftComposite.setLayout(new GridLayout());
		Composite rightComposite = new Composite(composite, SWT.BORDER);
		rightComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				false));
		rightComposite.setLayout(new GridLayout());
		int leftCompSizey = 0;
		int rightCompSizey = 0;
		//获得分割线的位置
		int separatorPosition = getSeparatorPosition(_composites);
		int rightStart = separatorPosition + 1;
		// Entries before the separator go left and entries after it go right. Without a separator
		// the split is (size()-1)/2 and nothing is skipped. With five entries the split is 2, so
		// entries 0-1 go left, 2-3 go right and 4 is the button area. With a separator at index 2
		// of six entries, 0-1 go left, 3-4 go right and 5 is the button area.
		if(separatorPosition == -1){
			separatorPosition = (_composites.size()-1)/2;
			//没有分割线时，右侧从中间位置开始，不跳过任何区域
			rightStart = separatorPosition;
		}
		
		for (int i = 0; i < separatorPosition; i++) {
			if (((ControlMetaData) _composites.get(i)).visible
					&& !(_composites.get(i) instanceof SeparatorMetaData)) {
				// A visible, non-separator area must be a ContainerMetaData, because it is cast
				// before its tables are resized.
				ContainerMetaData container = (ContainerMetaData) _composites.get(i);
				setTableWith(container, cwidth);
				Object obj = ControlFactory.createControl(
						(ContainerMetaData) _composites.get(i), leftComposite,
						context, editorID);
				if (obj instanceof Composite) {
					// Column height is the sum of the sizes of the returned Composites, and any
					// other return type adds nothing. An area whose focus flag is set takes focus
					// once it is created.
					leftCompSizey += ((Composite) obj).getSize().y;
					if (((ControlMetaData) _composites.get(i)).focus)
						((Composite) obj).setFocus();
				}
			}
		}
		for (int i = rightStart; i < _composites.size() - 1; i++) {
			if (((ControlMetaData) _composites.get(i)).visible
					&& !(_composites.get(i) instanceof SeparatorMetaData)) {
				ContainerMetaData container = (ContainerMetaData) _composites.get(i);
				setTableWith(container, cwidth);
				Object obj = ControlFactory.createControl(
						(ContainerMetaData) _composites.get(i),
						rightComposite, context, editorID);
				if (obj instanceof Composite) {
					rightCompSizey += ((Composite) obj).getSize().y;
					if (((ControlMetaData) _composites.get(i)).focus)
						((Composite) obj).setFocus();
				}
			}
		}
		// Each column is half the display width minus 43 scaled pixels. On a 1920-pixel display at
		// rate 1 that gives 960 - 43 = 917, which is 2 pixels wider than the 915 that setTableWith
		// gives the tables.
		leftComposite.setSize((int)(cwidth/2.0-43*ControlZoomedGenerator.widthRate), leftCompSizey);
		rightComposite.setSize((int)(cwidth/2.0-43*ControlZoomedGenerator.widthRate), rightCompSizey);
		
		// The inner grid's width is both columns plus 50 scaled pixels, 917 + 917 + 50 = 1884 in
		// the example above.
		width = (int)(leftComposite.getSize().x  + rightComposite.getSize().x + 50*ControlZoomedGenerator.widthRate);
		// Height is the taller column plus 6 scaled pixels for each entry on the larger side of
		// the split. With five entries and a split of 2, max(5-1-2, 2) = 2 adds 12 at rate 1.
		height = (int)(Math.max(leftComposite.getSize().y, rightComposite.getSize().y)
				+ Math.max(_composites.size()-1-separatorPosition,separatorPosition) *(6*ControlZoomedGenerator.heightRate));
		composite.setSize(width,height);
		scrolledComposite.setContent(composite);
		Composite buttonComposite = new Composite(this, SWT.NONE);
		buttonComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false,
				false, 1, 1));
		// The last entry is rendered unconditionally, with no visibility check.
		ControlFactory.createControl((ControlMetaData) _composites.get(_composites.size() - 1),
				buttonComposite, context, editorID);
	}

	/**
	 * Overwrites width on every TableMetaData directly inside the container's list, which changes
	 * the metadata object itself. Nested containers are not searched.
	 */
	private void setTableWith(ContainerMetaData container,int cwidth) {
		List controls = container.controlMetadatas;
		for(int i=0;i<controls.size();i++){
			if (controls.get(i) instanceof TableMetaData) {
				TableMetaData table = (TableMetaData) controls.get(i);
				table.width = (int)(cwidth/2.0-45*ControlZoomedGenerator.widthRate);
			}
		}
		
	}

	public void setContentAreas(List composites) {
		_composites = composites;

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
