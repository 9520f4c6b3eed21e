/*
 * Rescales a control's layout metadata by scale factors held in static fields shared by every
 * caller. generate first scales the size fields common to all controls, then the fields that only
 * buttons and containers have; every other type gets nothing more from the second step. Height
 * fields are multiplied by heightRate only when isHeigtZoomed is true, and width fields by
 * widthRate only when isWidthZoomed is true. Each product is truncated to int. Because the factors
 * are static, they must be set before generate runs, and they apply to every later control until
 * changed.
 */
package com.talrelin.jaf.ui.resolution;

import com.talrelin.jaf.ui.metadata.ButtonMetaData;
import com.talrelin.jaf.ui.metadata.ComboMetaData;
import com.talrelin.jaf.ui.metadata.ContainerMetaData;
import com.talrelin.jaf.ui.metadata.ControlMetaData;
import com.talrelin.jaf.ui.metadata.DateMetaData;
import com.talrelin.jaf.ui.metadata.FileUploaderMetaData;
import com.talrelin.jaf.ui.metadata.ImageMetaData;
import com.talrelin.jaf.ui.metadata.ListMetaData;
import com.talrelin.jaf.ui.metadata.PlaceHolderMetaData;
import com.talrelin.jaf.ui.metadata.RadioButtonMetaData;
import com.talrelin.jaf.ui.metadata.ReportMetaData;
import com.talrelin.jaf.ui.metadata.TreeMetaData;

import org.springframework.util.StringUtils;

public class ControlZoomedGenerator {
	/**
	 * Horizontal scale factor; 1.0 leaves widths unchanged.
	 */
	public  static  double  widthRate = 1.0;
	public  static  double  heightRate = 1.0;//纵向缩放比例
	/**
	 * Gates every heightRate multiplication; while false, heightRate has no effect.
	 */
	public  static  boolean isHeigtZoomed = false;
	public  static  boolean isWidthZoomed = false;
	/**
	 * Scales both font heights, but only inside the width-zoom branch.
	 */
	public  static  double  fontRate = 1.0;//字体缩放比例
	
	public ControlZoomedGenerator(){
	}
	
	/**
	 * Common fields must be scaled before type-specific ones, though the two steps touch different
	 * fields.
	 */
	public static void generate(ControlMetaData metadata){
		generateForControl(metadata);
		generateForImpl(metadata);
	}
	
	private static void generateForControl(ControlMetaData control ){
		if(isHeigtZoomed){
			// The cast truncates rather than rounds: height 25 with heightRate 1.1 gives 27.5,
			// which is stored as 27.
			control.componentheight =  (int)(control.componentheight*heightRate);
			control.height =  (int)(control.height*heightRate);
			control.heighthint =  (int)(control.heighthint*heightRate);
			control.innercompositeheight =  (int)(control.innercompositeheight*heightRate);
			control.labelheight =  (int)(control.labelheight*heightRate);
			control.rowheighthint =  (int)(control.rowheighthint*heightRate);
		}
		if(isWidthZoomed){
			control.innercompositewidth =  (int)(control.innercompositewidth*widthRate);
			control.componentwidth =  (int)(control.componentwidth*widthRate);
			control.labelleftspace =  (int)(control.labelleftspace*widthRate);
			control.labelrightspace =  (int)(control.labelrightspace*widthRate);
			control.labelwidth =  (int)(control.labelwidth*widthRate);
			control.rowwidthhint =  (int)(control.rowwidthhint*widthRate);
			control.width =  (int)(control.width*widthRate);
			control.widthhint =  (int)(control.widthhint*widthRate);

			// Blank font settings get defaults so the parses below have a number to scale. These
			// defaults, like the font scaling, are only written when width zoom is on.
			if(!StringUtils.hasText(control.labelFontheight)){
				control.labelFontheight  = "10";
			}
			if(!StringUtils.hasText(control.labelFontname)){
				control.labelFontname  = "宋体";
			}
			if(!StringUtils.hasText(control.labelFontstyle)){
				control.labelFontstyle  = "NORMAL";
			}
			if(!StringUtils.hasText(control.fontheight)){
				control.fontheight  = "9";
			}
			if(!StringUtils.hasText(control.fontname)){
				control.fontname  = "宋体";
			}
			if(!StringUtils.hasText(control.fontstyle)){
				control.fontstyle  = "NORMAL";
			}
			try{
				// labelFontheight "10" with fontRate 1.25 gives 12.5, which is stored as "12". A
				// non-numeric value prints a stack trace and keeps its original text.
				int  size = (int)(Integer.valueOf(control.labelFontheight).intValue()*fontRate);
				control.labelFontheight = Integer.toString(size);
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
			try{
				int  size = (int)(Integer.valueOf(control.fontheight).intValue()*fontRate);
				control.fontheight = Integer.toString(size);
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
		}
	}
	
	private static void generateForImpl(ControlMetaData control ){
		// Each matched type returns at once, so at most one branch runs.
		if(control instanceof ButtonMetaData){
			ButtonMetaData button = (ButtonMetaData)control;
			if(isWidthZoomed){
				button.buttonwidthhint = (int)(button.buttonwidthhint*widthRate);
			}
			if(isHeigtZoomed){
				button.buttonheighthint = (int)(button.buttonheighthint*heightRate);
			}
			return;
		}
		if(control instanceof ContainerMetaData){
			ContainerMetaData container = (ContainerMetaData)control;
			if(isWidthZoomed){
				// A spacing of zero or less is left unscaled.
				if(container.horizontalspacing>0){
					container.horizontalspacing = (int)(container.horizontalspacing*widthRate);
				}
				container.marginwidth = (int)(container.marginwidth*widthRate);
				container.rowmarginleft = (int)(container.rowmarginleft*widthRate);
				container.rowspacing = (int)(container.rowspacing*widthRate);
			}
			if(isHeigtZoomed){
				container.rowmargintop = (int)(container.rowmargintop*heightRate);
				container.marginheight = (int)(container.marginheight*heightRate);
				if(container.verticalspacing>0){
					container.verticalspacing = (int)(container.verticalspacing*heightRate);
				}
			}
			return;
		}
		// These types have no type-specific fields to scale.
		if( (control instanceof DateMetaData)
			||(control instanceof FileUploaderMetaData)
			||(control instanceof ImageMetaData)){
			return;
		}
		if(control instanceof ListMetaData){
			return;
		}
		
		if((control instanceof PlaceHolderMetaData) 
		 ||(control instanceof ComboMetaData) 
		 ||(control instanceof RadioButtonMetaData)
		 ||(control instanceof ReportMetaData)){
			return;
		}

		if((control instanceof TreeMetaData)){
			return;
		}
	}
	
}
