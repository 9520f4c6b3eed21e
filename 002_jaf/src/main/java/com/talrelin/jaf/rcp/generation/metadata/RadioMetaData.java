/*
 * Builds the SWT radio-button widget for this metadata: a label plus either one radio button or a
 * group of them, inside an inner composite where children are placed by hand. create first sizes
 * the inner composite through GridData. It then picks a path by mapperList. With entries, each
 * entry becomes a button in a RowLayout group and carries the entry's underlying value under the
 * "button_value" key. Without entries, a single button shows the caption. convertToMapper turns
 * the entries into Mapper objects before any button is made, and setupTextBonds places the result
 * to the right of the label. The result is bound through the binding context only when both the
 * context and binding are present.
 */
package com.talrelin.jaf.rcp.generation.metadata;

import com.talrelin.jaf.ui.util.Mapper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;

public class RadioMetaData extends ControlMetaData {
	
	/**
	 * Set to SWT.RADIO on each create call, so a value assigned earlier does not reach the
	 * buttons.
	 */
	public int style = SWT.NULL;
	/**
	 * Choice entries as MapperMetaData or Mapper items; create replaces the list with the
	 * converted Mapper list.
	 */
	public List mapperList = null;//map对象
	
	public RadioMetaData(){
		this.width = 180;
		this.height = 40;
	}
	/**
	 * @see com.talrelin.jaf.rcp.generation.metadata.ControlMetaData#create(org.eclipse.swt.widgets.Composite)
	 */
	public Control create(Composite parent) {
		
		// Keeps the inner composite at least as tall as the button area, e.g. innercompositeheight
		// 30 with height 40 becomes 40.
		if (innercompositeheight<height) innercompositeheight = height;
		Composite innerComposite = new Composite(parent, SWT.NULL);
		GridData gridData = new GridData();
		gridData.horizontalSpan = horizontalSpan;
		gridData.verticalSpan = verticalSpan;
		gridData.widthHint = innercompositewidth;
		gridData.heightHint = innercompositeheight;

		innerComposite.setLayoutData(gridData);
		// No layout manager: setupTextBonds gives children an explicit size and location.
		innerComposite.setLayout(null);

		// Widen the composite when it spans two columns
		if (horizontalSpan == 2) {
		    ((GridData)innerComposite.getLayoutData()).widthHint = innercompositewidth * horizontalSpan + 3;
		    // For two columns the hint becomes twice the column width plus 3, and the button area
		    // grows by one column, e.g. innercompositewidth 200 and width 180 give hint 403 and
		    // width 380.
		    this.width = innercompositewidth + width;
		}

		CLabel clabel = super.createDefaultCLabel(innerComposite);
		
		this.style = SWT.RADIO;
				
		// Here requires some process to create multiple radios.
		if (mapperList != null && mapperList.size() > 0){
			// Group style comes from the owning composite's alignment bits.
			Group cp = new Group(innerComposite,this.cmd.alignment);;
			cp.setLayout(new RowLayout());
			mapperList = convertToMapper(mapperList);	
			
			List buttonList = new ArrayList();
			for(int i = 0; i < mapperList.size(); i++){
				Mapper mapper = (Mapper)mapperList.get(i);
				
				Button button = new Button(cp, this.cmd.alignment | style);
				button.setText((String)mapper.getDisplayValue());
				setData(button, this);
				process(parent, button);
				// The underlying value is kept on the button, apart from its display text.
				button.setData("button_value",mapper.getUnderlyValue());
				buttonList.add(button);
			}
			// Positions the whole group next to the label; the buttons inside are arranged by the
			// RowLayout.
			setupTextBonds(clabel, cp);
			if (getBindingContext() != null && binding != null && mapperList!=null)
				getBindingContext().bindRadioButtonList(buttonList,binding);
			return cp;
		}else{
			Button button = new Button(innerComposite, this.cmd.alignment | style);
			button.setText(this.caption);
			setData(button, this);
			process(parent, button);
			setupTextBonds(clabel, button);		
			if (getBindingContext() != null && binding != null)
				getBindingContext().bindRadioButton(button,binding);
			return button;	
		}	
		
		
	}

	private void setupTextBonds(CLabel leftcontrol, Control cp){
		cp.setSize(width, height);
		cp.setLocation(leftcontrol.getSize().x + leftcontrol.getLocation().x + labelrightspace, 
				super.getheight((GridData)cp.getParent().getLayoutData(),cp.getSize().y));
	}
	
	private List convertToMapper(List orilist){
		List rtList = new ArrayList();
		if (orilist == null)
			return rtList;
		// Only the first element decides how the whole list is treated; create calls this only
		// with a non-empty list.
		if (orilist.get(0) instanceof MapperMetaData){
			for(int i=0;i<orilist.size();i++){
				MapperMetaData mmd =(MapperMetaData)orilist.get(i);
				rtList.add(mmd.create());
			}
			return rtList;
		}else if (orilist.get(0) instanceof Mapper){
			return orilist;
		}
		// Any other element type yields an empty list, so the group gets no buttons.
		return rtList;
	}
	
}
