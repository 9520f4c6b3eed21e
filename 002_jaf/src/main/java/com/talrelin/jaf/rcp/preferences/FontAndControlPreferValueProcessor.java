/*
 * Builds font and colour overrides from the dialog settings written by the preference pages, and
 * injects them into control metadata. The constructor reads the "font_settings" and
 * "control_settings" sections once. It keeps a section's values only when its "is_default" flag is
 * false, so the overrides are fixed at construction time. inject then copies every value that has
 * text into a ControlMetaData. Fonts go to both the control and its label, and the background
 * colour is skipped for labels, radio buttons and checkboxes.
 */
package com.talrelin.jaf.rcp.preferences;

import com.talrelin.jaf.common.util.StringUtil;
import com.talrelin.jaf.rcp.JAFActivator;
import com.talrelin.jaf.ui.emf.defautvalue.IMetaDataDefaultValueProcessor;
import com.talrelin.jaf.ui.metadata.CheckboxMetaData;
import com.talrelin.jaf.ui.metadata.ControlMetaData;
import com.talrelin.jaf.ui.metadata.LabelMetaData;
import com.talrelin.jaf.ui.metadata.RadioButtonMetaData;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;

/**
 * 设系统或个人配置风格的默认值。
 *
 */
public class FontAndControlPreferValueProcessor implements IMetaDataDefaultValueProcessor {
	
	//字体配置
	private String fontName;

	/**
	 * Holds one of "ITALIC", "BOLD" or "NORMAL", derived from the stored SWT style bits.
	 */
	private String fontStyle;

	private String fontHeight;
	
	//控件风格配置
	private String cbgcolor;
	
	/**
	 * Colour strings are kept in the stored "r,g,b" form, unparsed; each stays null when its
	 * section is missing or marked default.
	 */
	private String cfontcolor;
	
	private String lfontcolor;
	
	public FontAndControlPreferValueProcessor(){
		JAFActivator.getDefault().getDialogSettings();
		
		IDialogSettings settings =  JAFActivator.getDefault().getDialogSettings();
		// Without settings every field stays null and inject leaves metadata unchanged.
		if(settings==null){
			return;
		}
		
		//字体配置
		IDialogSettings fontsettings = settings.getSection("font_settings");
		if(fontsettings!=null){
			if(!fontsettings.getBoolean("is_default")){
				// All three font keys must have text, or no font override is taken at all.
				if(StringUtil.hasText(fontsettings.get("font_height")) && StringUtil.hasText(fontsettings.get("font_name")) && 
						StringUtil.hasText(fontsettings.get("font_style"))){
					fontName = fontsettings.get("font_name");
					fontHeight = new StringBuilder(String.valueOf(fontsettings.getInt("font_height"))).toString().trim();
					int style = fontsettings.getInt("font_style");
					
					// Matching is by equality, so a combined bold and italic value (SWT.BOLD |
					// SWT.ITALIC) maps to "NORMAL".
					if (style == SWT.ITALIC) {
						fontStyle = "ITALIC";
					} else if(style == SWT.BOLD){
						fontStyle = "BOLD";
					} else {
						fontStyle = "NORMAL";
					}
				}
			}
		}
		
		//控件风格配置
		IDialogSettings controlsettings = settings.getSection("control_settings");
		if(controlsettings!=null){
			if(!controlsettings.getBoolean("is_default")){
				cbgcolor = controlsettings.get("control_bg_color");
				cfontcolor = controlsettings.get("control_font_color");
				lfontcolor = controlsettings.get("label_font_color");
			}
		}
	}

	public void inject(Object metadata) {

		// Any metadata that is not a ControlMetaData is left untouched.
		if (!(metadata instanceof ControlMetaData))
			return;
		ControlMetaData controlmetadata = (ControlMetaData) metadata;
		
		//字体配置
		if (StringUtil.hasText(fontName)){
			controlmetadata.fontname = fontName;
			controlmetadata.labelFontname = fontName;
		}
		
		if(StringUtil.hasText(fontHeight)){
			controlmetadata.fontheight = fontHeight;
			controlmetadata.labelFontheight = fontHeight;
			Integer.parseInt(fontHeight);
		}
		
		if(StringUtil.hasText(fontStyle)){
			controlmetadata.fontstyle = fontStyle;
			controlmetadata.labelFontstyle = fontStyle;
		}

		//控件风格配置
		
		if(StringUtil.hasText(lfontcolor)){
			controlmetadata.labelForegroundcolor = lfontcolor;
		}
		
		//标签、单选框和复选框不设置背景色
		if(StringUtil.hasText(cbgcolor)){
			if(!((metadata instanceof LabelMetaData) || (metadata instanceof RadioButtonMetaData) || (metadata instanceof CheckboxMetaData))){
				controlmetadata.backgroundcolor = cbgcolor;
			}
		}
		
		if(StringUtil.hasText(cfontcolor)){
			controlmetadata.foregroundcolor = cfontcolor;
		}
	}
}
