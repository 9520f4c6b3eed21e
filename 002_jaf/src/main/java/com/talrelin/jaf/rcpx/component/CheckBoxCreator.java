/*
 * Builds either one check button or a Group of check buttons, one per Mapper entry, placed right
 * of a label inside an inner composite and bound to the model through the DataBindingContext. The
 * entries come from a reflectively called factory when factory, underly and display are all set,
 * otherwise from whatever the public mapperList field already holds. Because this state lives in
 * public fields, mapperList carries over between createControl calls on the same instance.
 */
package com.talrelin.jaf.rcpx.component;

import com.talrelin.jaf.rcp.databinding.support.DataBindingContext;
import com.talrelin.jaf.ui.util.ReflectiveUtil;
import com.talrelin.jaf.ui.metadata.CheckboxMetaData;
import com.talrelin.jaf.ui.metadata.ControlMetaData;
import com.talrelin.jaf.ui.metadata.MapperMetaData;
import com.talrelin.jaf.ui.util.Mapper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;

/**
 * 多选按钮构造器
 */
public class CheckBoxCreator extends ControlCreator {

	public List mapperList;
	/**
	 * createControl resets style to SWT.CHECK on every call, and alignment is OR'd into each
	 * button and into the Group style.
	 */
	public int style=SWT.NONE;
	public int alignment=SWT.NONE;
	
	/**
	 * 构造函数
	 */
	public CheckBoxCreator(){
		super();
	}
	/**
	 * 构造函数
	 * @param context
	 */
	public CheckBoxCreator(DataBindingContext context) {
		super(context);
	}
	/**
	 * 构造函数
	 * @param context
	 */
	public CheckBoxCreator(DataBindingContext context,String EditorId){
		super(context,EditorId);
	}
	/**
	 * 创建多选按钮构造函数
	 */
	public Object createControl(ControlMetaData metadata, Composite control) {
		cmd = metadata;
		this.parent = control;
		Composite innerComposite = createDefaultInnerComposite(control);
		CLabel clabel = createDefaultCLabel(innerComposite);
		setFontAndBgForLabel(clabel,cmd); 
		/** 如果有factory属性、underly属性和display属性，则认为button有动态数据 */
		style=SWT.CHECK;
		// Factory data replaces mapperList; without it, the existing mapperList decides between
		// the group path and the single-button path.
		if (((CheckboxMetaData)cmd).factory != null && !"".equals(((CheckboxMetaData)cmd).factory) && ((CheckboxMetaData)cmd).underly != null && ((CheckboxMetaData)cmd).display!=null) {
			List list = findEnumtype(metadata);
			mapperList = list;
			
		}
		/** 如果包含有下拉的数据信息 */
		if (mapperList != null && mapperList.size() > 0) {
			Group cp = new Group(innerComposite, alignment);
			GridLayout layout = new GridLayout();
			// One column per entry lays all check buttons out in a single row.
			layout.numColumns = mapperList.size();
			if (!cmd.editable || !cmd.enable) {
				cp.setEnabled(false);
			}
			cp.setLayout(layout);
			setFontAndBgForControl(cp,cmd);
			
			mapperList = convertToMapper(mapperList);
			
			List buttonList = new ArrayList();
			for (int i = 0; i < mapperList.size(); i++) {
				Mapper mapper = (Mapper) mapperList.get(i);
				Button button;
				// A componentstyle of "BORDER" is not added to the button style; any other value
				// is converted through constants.asNumber and OR'd in.
				if("BORDER".equals(cmd.componentstyle)){
					button = new Button(cp, alignment|style);
				}else{
					button = new Button(cp, alignment|style|constants.asNumber(cmd.componentstyle).intValue());
				}
				setFontAndBgForControl(button,cmd);
				if(mapper.getDisplayValue()==null){
					button.setText("null");
				}else{
					button.setText((String)mapper.getDisplayValue());
				}
				setData(button,cmd);
				super.process((Composite)parent, button);
				// Each button carries its underlying value under "button_value", and the whole
				// list is bound together to the one binding.
				button.setData("button_value", mapper.getUnderlyValue());
				buttonList.add(button);
			}
			setupTextBonds(clabel, cp);
			if (getBindingContext() != null && cmd.binding != null && mapperList != null) {
				getBindingContext().bindCheckBoxButtonList(buttonList, cmd.binding);
			}
			return cp;
		} else {
			Button button = new Button(innerComposite, alignment | style);
			if (!cmd.editable || !cmd.enable) {
				button.setEnabled(false);
			}
			setFontAndBgForControl(button,cmd);
			setData(button, cmd);
			super.process((Composite)parent, button);
			setupTextBonds(clabel, button);
			if (getBindingContext() != null && cmd.binding != null) {
				getBindingContext().bindCheckButton(button, cmd.binding);
			}
			return button;
		}
	}
	
	private void setupTextBonds(CLabel leftcontrol, Control cp) {
		cp.setSize(cmd.width, cmd.height);
		cp.setLocation(leftcontrol.getSize().x + leftcontrol.getLocation().x + cmd.labelrightspace,
				super.getheight((GridData) cp.getParent().getLayoutData(), cp.getSize().y));
		// A Group is laid out again after resizing so its child buttons are arranged within the
		// new bounds.
		if(cp instanceof Group)
			((Group)cp).layout();
	}
	
	/**
	 * The first element's type decides the conversion, as in the combo creator; a null list gives
	 * an empty one.
	 */
	private List convertToMapper(List orilist) {
		List rtList = new ArrayList();
		if(orilist!=null){
			if (orilist.get(0) instanceof MapperMetaData) {
				for (int i = 0; i < orilist.size(); i++) {
					MapperMetaData mmd = (MapperMetaData) orilist.get(i);
					rtList.add(mmd.create());
				}
				return rtList;
			} 
			else if (orilist.get(0) instanceof Mapper)
				return orilist;
		}
		return rtList;
	}

	public List findEnumtype(ControlMetaData metadata) {
		try {
			// The first colon-separated part is the method name, the constantname field's value
			// becomes the first argument and the remaining parts follow as strings; a null or
			// empty result becomes one blank Mapper.
			String[] strs = ((CheckboxMetaData)cmd).factory.split(":");
			String factorymethodname = strs[0];
			Object[] args = new Object[strs.length];
			args[0] = ReflectiveUtil.reflectField(((CheckboxMetaData)cmd).constantname);
			for (int i = 1; i < strs.length; i++) {
				args[i] = strs[i];
			}
			List rtList = (List) ReflectiveUtil.reflectMethod(factorymethodname, args);
			if(rtList!=null&&rtList.size()!=0)
				return rtList;
			else{
				rtList = new ArrayList();
				rtList.add(new Mapper("",""));
				return rtList;
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
