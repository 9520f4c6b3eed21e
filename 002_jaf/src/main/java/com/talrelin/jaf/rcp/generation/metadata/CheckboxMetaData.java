/*
 * Describes a checkbox, or a group of checkboxes, and builds it beside a caption label. Both sit
 * inside a fixed-size inner composite that has no layout manager. create sizes the inner composite
 * from the span and adds the label. It then builds either one check button bound with
 * bindCheckButton, or, when mapperList has entries, a Group with one check button per mapper bound
 * as a list. setupTextBonds places the result to the right of the label.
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

/**
 * 通用checkbox元数据
 * 
 * 
 */
public class CheckboxMetaData extends ControlMetaData {
	
	public int style = SWT.NONE;
	public List mapperList;

	public CheckboxMetaData() {
		super();
		this.width = 180;
		this.height = 40;
	}

	public CheckboxMetaData(String text, int x, int y, int width, int height) {
		super("checkbox", x, y, width, height, text);
	}

	public CheckboxMetaData(String text) {
		super("checkbox", text, 1, 1);
	}

	@Override
	public Control create(Composite parent) {

		// 因为放一个label和一个checkbox,所以说内部composit要大一点
		if (innercompositeheight < height)
			innercompositeheight = height;

		Composite innerComposite = new Composite(parent, SWT.NONE);
		GridData gridData = new GridData();
		gridData.horizontalSpan = this.horizontalSpan;
		gridData.verticalSpan = this.verticalSpan;
		gridData.widthHint = innercompositewidth;
		gridData.heightHint = innercompositeheight;
		innerComposite.setLayoutData(gridData);

		innerComposite.setLayout(null);

		// A two-column span makes the inner composite twice the inner width plus 3, and adds one
		// inner width to the control width. For example, an inner width of 100 and a width of 180
		// give a hint of 203 and a width of 280.
		if (this.horizontalSpan == 2) {
			((GridData) innerComposite.getLayoutData()).widthHint = innercompositewidth
					* this.horizontalSpan + 3;
			this.width = innercompositewidth + this.width;
		}
		CLabel clabel = super.createDefaultCLabel(innerComposite);
		//加style
		style = SWT.CHECK;
		
		// mapperList优先级高
		if (mapperList != null && mapperList.size() > 0) {
			
			Group cp = new Group(innerComposite,cmd.alignment);
			cp.setLayout(new RowLayout());
			
			mapperList = convertToMapper(mapperList);
			List buttonList = new ArrayList();
			for (int i = 0; i < mapperList.size(); i++) {
				Mapper mapper = (Mapper) mapperList.get(i);
				Button button = new Button(cp, style|cmd.alignment);
				button.setText((String)mapper.getDisplayValue());
				setData(button, this);
				process(parent, button);
				// Each button shows its mapper's display value and keeps the mapper's underlying
				// value under "button_value".
				button.setData("button_value", mapper
						.getUnderlyValue());
				buttonList.add(button);
			}
			setupTextBonds(clabel, cp);
			
			if (getBindingContext() != null && binding != null
					&& mapperList != null) {
				getBindingContext().bindCheckBoxButtonList(buttonList, binding);
			}
			
			return cp;
		}else{
			Button button = new Button(innerComposite, style | cmd.alignment);
			button.setText(caption);
			setData(button, this);
			process(parent, button);
			setupTextBonds(clabel, button);
			if (getBindingContext() != null && binding != null) {
				getBindingContext().bindCheckButton(button, binding);
			}
			return button;
		}
	}

	/**
	 * 在Composite下设置控件的大小和位置
	 * @param leftcontrol 左边的标签
	 * @param cp 要设置的控件
	 */
	private void setupTextBonds(CLabel leftcontrol, Control cp) {
		
		cp.setSize(width, height);
		// The x position is the label's right edge plus labelrightspace. The y position comes from
		// the inherited getheight, using the parent's grid data and the control's height.
		cp.setLocation(
				leftcontrol.getSize().x + leftcontrol.getLocation().x
						+ labelrightspace, super.getheight((GridData) cp
						.getParent().getLayoutData(), cp.getSize().y));

	}

	private List convertToMapper(List orilist) {
		List rtList = new ArrayList();
		if (orilist != null) {
			if (orilist.get(0) instanceof MapperMetaData) {
				for (int i = 0; i < orilist.size(); i++) {
					MapperMetaData mmd = (MapperMetaData) orilist.get(i);
					rtList.add(mmd.create());
				}
				return rtList;
			} else if (orilist.get(0) instanceof Mapper) {
				return orilist;
			}
		}
		return rtList;
	}


}
