/*
 * Builds a bordered single-line text field with a label in an inner composite, applies the
 * editable and enable flags, and places the field to the right of the label. When a binding
 * context and a non-empty binding exist, the type of the model property decides the binding. Date
 * and java.sql.Date properties get a date binding with pattern yyyy-MM-dd. Other types bind as
 * plain text, or with bindpattern when it has text. The inner composite, not the text, is
 * returned.
 */
package com.talrelin.jaf.rcp.generation.metadata;

import com.talrelin.jaf.rcp.mvc.IModel;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;

import org.apache.commons.beanutils.PropertyUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.springframework.util.StringUtils;

public class TextMetaData extends ControlMetaData {

	/**
	 * Empty adds no style bits; any other value is turned into an int through constants and OR-ed
	 * into the text style.
	 */
	public String textstyle = "";
	//验证器
	public String validators;
	
	public TextMetaData() {
		super("text", "", 1, 1);
		this.width = 180;
		this.height = 20;
	}
	
	/**
	 * Absolute placement: width and height come from the arguments instead of the default 180 by
	 * 20.
	 */
	public TextMetaData(int x, int y, int width, int height) {
		super("text", x, y, width, height, "");
				
	}
	
	public TextMetaData(int horizontalSpan, int verticalSpan) {
		super("text", "", horizontalSpan, verticalSpan);
		this.width = 180;
		this.height = 20;
	}

	/**
	 * @see com.talrelin.jaf.rcp.generation.metadata.ControlMetaData#create(org.eclipse.swt.widgets.Composite)
	 */
	public Control create(Composite parent) {
		Composite innerComposite = super.createDefaultInnerComposite(parent);
		CLabel label = super.createDefaultCLabel(innerComposite);
		
		Text text;
		if ((this.textstyle != null) && this.textstyle.equals(""))
			text = new Text(innerComposite, SWT.BORDER | this.cmd.alignment);
		else
			text = new Text(innerComposite, SWT.BORDER | this.cmd.alignment | constants.asNumber(textstyle).intValue());
		text.setEditable(editable);
		text.setEnabled(enable);
		setupTextBonds(label, text);
		
		if (getBindingContext() != null){
			if (binding != null && !"".equals(binding)){
				IModel model =  getBindingContext().getModelHolder().getModel();
				if (isDateType(model,binding))
					getBindingContext().bindDateText(text, binding,"yyyy-MM-dd");
				else{
					if (!StringUtils.hasText(bindpattern))
						getBindingContext().bindText(text, binding);
					else
						getBindingContext().bindText(text, binding, bindpattern);
				}
			}
		}
			
		setData(text,this);
		process(parent, text);
		return innerComposite;
	}

	/**
	 * The horizontal position is the label's right edge plus labelrightspace; getheight works out
	 * the vertical offset from the parent's GridData and the text height.
	 */
	protected void setupTextBonds(Control leftcontrol, Text text){
		text.setSize(width, height);
		text.setLocation(leftcontrol.getSize().x + leftcontrol.getLocation().x + labelrightspace, 
				super.getheight((GridData)text.getParent().getLayoutData(),text.getSize().y));
	}
	
	/**
	 * A null property type or a reflection failure in PropertyUtils counts as not a date; runtime
	 * exceptions pass through to the caller.
	 */
	private boolean isDateType(IModel model, String propertyName){
		try {
		    // 取得属性类型
		    Class type = PropertyUtils.getPropertyType(model, propertyName);
		    if (Date.class.equals(type) || java.sql.Date.class.equals(type)) {
		        return true;
		    } else {
		        return false;
		    }
		} catch (IllegalAccessException ex ) {
		    return false;
		} catch (InvocationTargetException ex) {
		    return false;
		} catch (NoSuchMethodException ex) {
		    return false;
		} catch (RuntimeException ex ) {
		    throw(ex);
		}
	}
}
