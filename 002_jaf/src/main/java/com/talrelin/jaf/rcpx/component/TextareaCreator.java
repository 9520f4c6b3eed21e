/*
 * Builds a labelled multi-line, wrapping, vertically scrolling SWT text area from
 * TextareaMetaData. createControl creates the inner composite, label and Text, then sets colours
 * and states and adds a pattern validator. It positions the area beside the label and binds it as
 * plain text with the collected validators. Finally it passes the area to the processors named in
 * the metadata. The overridden process builds those processors from a string via
 * ProcessorGenerator and calls each one in list order.
 */
package com.talrelin.jaf.rcpx.component;

import com.talrelin.jaf.rcp.databinding.support.DataBindingContext;
import com.talrelin.jaf.rcp.databinding.validators.validator.StringFormatValidator;
import com.talrelin.jaf.rcp.util.SWTResourceManager;
import com.talrelin.jaf.rcpx.processor.IControlProcessor;
import com.talrelin.jaf.rcpx.processor.ProcessorGenerator;
import com.talrelin.jaf.ui.metadata.ControlMetaData;
import com.talrelin.jaf.ui.metadata.TextareaMetaData;
import com.talrelin.jaf.ui.validator.IValidator;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.springframework.util.StringUtils;

public class TextareaCreator extends ControlCreator {

	/**
	 * 构造器
	 */
	public TextareaCreator() {
		super();
	}
	
	public TextareaCreator(DataBindingContext context) {
		super(context);
	}
	
	public TextareaCreator(DataBindingContext context, String eidtorId) {
		super(context,eidtorId);
	}

	public Object createControl(ControlMetaData metadata, Composite control) {
		
		if (metadata instanceof TextareaMetaData) {
			
			cmd = metadata;
			parent = control;
			Composite  innerComposite = this.createDefaultInnerComposite(control);
			
			CLabel  label = this.createDefaultCLabel(innerComposite);
			List<IValidator> validatorList = new ArrayList<IValidator>();
			// The metadata style bits are OR-ed with MULTI, WRAP and V_SCROLL, so these three are
			// present whatever componentstyle holds.
			Text text = new Text(innerComposite, constants.asNumber(cmd.componentstyle).intValue()|SWT.MULTI|SWT.WRAP|SWT.V_SCROLL);
			TextareaMetaData tmd =(TextareaMetaData)metadata;
			// Same colour result as the single-line field: disabled or read-only ends grey, and
			// enabled plus editable ends white.
			if (!tmd.editable){
				text.setBackground(SWTResourceManager.getColor(240, 240, 240));
			}
			else{
				text.setBackground(SWTResourceManager.getColor(255, 255, 255));
			}
			
			if (!tmd.enable){
				text.setBackground(SWTResourceManager.getColor(240, 240, 240));
			}
			else if (tmd.editable){
				text.setBackground(SWTResourceManager.getColor(255, 255, 255));
			}
			
			if(StringUtils.hasText(metadata.pattren)){//如果包含格式　则进行格式校验
				text.setData("pattren", metadata.pattren);//将数字占位符／＠存入 为后续设置样式做判断
				//如果以@开头则不进行格式校验。
				if(metadata.pattren.indexOf("@")!=0){
					IValidator pattrenvalidator=new StringFormatValidator(metadata.pattren);
					validatorList.add(pattrenvalidator);
				}
			}
			text.setEnabled(tmd.enable);
			
			
			setFontAndBgForLabel(label, tmd);
			
			text.setEditable(tmd.editable);	
			text.setEnabled(tmd.enable);	
			
			text.setVisible(tmd.visible);	
			setupTextBonds(metadata, label, text);
		
			setFontAndBgForControl(text,tmd);
			
			setData(text,tmd);
			String validator=tmd.validator;
			// Binding happens only with a non-empty binding path and a non-null context field.
			// There is no type dispatch here, and the list can hold at most the pattern validator.
			if(cmd.binding!=null && context!=null && StringUtils.hasText(cmd.binding)){				
				this.context.bindText(text, cmd.binding, null, null, validatorList);
			}
			
			process(metadata, control, text);
			return innerComposite;
		}
		return null;
	}

	@Override
	protected void process(ControlMetaData metadata, Composite composite,
			Control control) {
		TextareaMetaData tmd=(TextareaMetaData)metadata;
		// A null or empty processors string skips processing. The inherited process is not called
		// from this override.
		if(tmd.processors!=null && !tmd.processors.equals("")){
			List list = ProcessorGenerator.generateProcessors(tmd.processors, IControlProcessor.class);
			for(int i=0; i<list.size(); i++){
				((IControlProcessor)list.get(i)).process(composite, control, metadata);
			}
		}
	}
	
	/**
	 * Uses the same placement as the single-line field: x is the label's right edge plus
	 * labelrightspace. The parent's layout data must be a GridData.
	 */
	protected void setupTextBonds(ControlMetaData metadata, Control leftcontrol,Text text) {
		
		TextareaMetaData tmd = (TextareaMetaData)metadata;
		
		text.setSize(tmd.width,tmd.height);
		text.setLocation((leftcontrol.getSize().x + leftcontrol.getLocation().x + tmd.labelrightspace) , getheight((GridData) text.getParent().getLayoutData(), text.getSize().y));
	}

}
