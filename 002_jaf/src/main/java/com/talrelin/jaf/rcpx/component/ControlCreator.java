/*
 * Turns a ControlMetaData record into SWT widgets placed by absolute coordinates inside a
 * fixed-size inner composite. A subclass's createControl stores the metadata in cmd first, and the
 * helpers then read it. createDefaultInnerComposite sizes the composite through GridData, the
 * label helpers place a caption vertically centred on that composite's heightHint, and
 * setupRightControlLocation puts a control to the label's right. Style names held as strings
 * become SWT int values through a Spring Constants lookup on SWT's fields. Static helpers apply
 * colours, fonts and classpath images, and the rest tag controls, run processors and create
 * validators.
 */
package com.talrelin.jaf.rcpx.component;

import com.talrelin.jaf.rcp.databinding.support.DataBindingContext;
import com.talrelin.jaf.rcp.util.SWTResourceManager;
import com.talrelin.jaf.rcp.util.SWTUtil;
import com.talrelin.jaf.rcpx.processor.IControlProcessor;
import com.talrelin.jaf.rcpx.processor.ProcessorGenerator;
import com.talrelin.jaf.ui.metadata.ControlMetaData;
import com.talrelin.jaf.ui.validator.IValidator;

import java.io.IOException;
import java.net.URL;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.springframework.core.Constants;
import org.springframework.core.io.ClassPathResource;
import org.springframework.util.StringUtils;

/**
 * 
 * metadata到control的转换类。
 * 
 */
public abstract class ControlCreator implements IControlCreator {

	/**
	 * Private, and used here only by setupValidators to report validator classes that could not be
	 * created.
	 */
	private Log log = LogFactory.getLog(ControlCreator.class);
	/**
	 * Metadata of the control being built; each subclass's createControl assigns it before calling
	 * the helpers, so one creator instance builds one control at a time.
	 */
	protected ControlMetaData cmd;
	/**
	 * Parent composite handed to the most recent createControl call.
	 */
	protected Control parent;
	/**
	 * Binding context that subclasses reach through getBindingContext; it stays null when the
	 * no-argument constructor is used.
	 */
	public DataBindingContext context; 
   //editor对应的id
   public String editorId;
   
   /**
    * Maps the name of a public static SWT field, as written in metadata, to its int value; a name
    * that matches no SWT field makes asNumber throw.
    */
   protected static final Constants constants = new Constants(SWT.class);
   
   /**
    * Leaves context and editorId null.
    */
   public ControlCreator(){
	   
   }
   
   
   public ControlCreator(DataBindingContext context){
      this.context = context;
   }
   
   
   public ControlCreator(DataBindingContext context,String EditorId){
      this.context = context;
      this.editorId=EditorId;
   }
   
   /**
    * The composite's GridData fixes its width and height, and getheight later centres children on
    * that height.
    */
   protected Composite createDefaultInnerComposite(Composite parentComposite){
      Composite   innerComposite = new Composite(parentComposite, constants.asNumber(cmd.innerstyle).intValue());
      innerComposite.setLayoutData(setupInnerCompositeGridData());
      // With no layout, children keep the absolute setLocation and setSize values that the label
      // helpers and setupRightControlLocation give them.
      innerComposite.setLayout(null);
      return innerComposite;
   }
   
   protected Label createDefaultLabel(Composite parentComposite) {
		// SWT.RIGHT right-aligns the caption and is OR-ed with the style named in labelstyle.
		Label label = new Label(parentComposite, SWT.RIGHT | constants.asNumber(cmd.labelstyle).intValue());
		label.setText(cmd.caption);
		// The cast assumes the parent's layout data is GridData, as createDefaultInnerComposite
		// sets it.
		label.setLocation(getLabelLocation((GridData) parentComposite.getLayoutData()));
		label.setSize(getLabelsize());
		return label;
	}
	
	protected CLabel createDefaultCLabel(Composite parentComposite) {
		CLabel label = new CLabel(parentComposite, SWT.RIGHT
				| constants.asNumber(cmd.clabelstyle).intValue());
		// A required caption gets a leading "*" unless it already has one ("Name" becomes "*Name",
		// "*Name" stays). An optional caption gets a leading space (" Name"). A null caption
		// throws in the required branch and becomes " null" otherwise.
		if(cmd.required){
			if(cmd.caption.startsWith("*")){
				label.setText(cmd.caption);
			}
			else{
				label.setText( new StringBuilder("*").append(cmd.caption).toString());
			}
		}
		else{
			
			label.setText(new StringBuilder(" ").append(cmd.caption).toString());
		}
		label.setLocation(getLabelLocation((GridData) parentComposite
				.getLayoutData()));
		label.setSize(getLabelsize());
		return label;
	}

	/**
	 * 以下设置字体及颜色的方法不进行缓存，因为得出的资源又SWTManager管理。
	 * @param label
	 * @param metadata
	 */
	public static void setFontAndBgForLabel(Control label,ControlMetaData metadata){
		// Each setting is applied only when its metadata string has text. A font needs name,
		// height and style all present, and the height goes through Integer.valueOf, so a
		// non-numeric height throws NumberFormatException.
		Color bg,fg;
		
		if (StringUtils.hasText(metadata.labelBackgroundcolor)) {
			bg = SWTResourceManager.getColor(SWTUtil.getColorRGB(metadata.labelBackgroundcolor));
			label.setBackground(bg);
		}
		if (StringUtils.hasText(metadata.labelForegroundcolor)) {
			fg = SWTResourceManager.getColor(SWTUtil.getColorRGB(metadata.labelForegroundcolor));
			label.setForeground(fg);
		}
		if (StringUtils.hasText(metadata.labelBackgroundimagepath)) {
			// getImage returns null when the resource cannot be opened, and that null is passed on
			// to setBackgroundImage.
			label.setBackgroundImage(getImage(metadata.labelBackgroundimagepath));
		}
		if (StringUtils.hasText(metadata.labelFontname)&&StringUtils.hasText(metadata.labelFontheight)&&StringUtils.hasText(metadata.labelFontstyle)) {
			String fontname = metadata.labelFontname;
			int height = Integer.valueOf(metadata.labelFontheight);
			int style = constants.asNumber(metadata.labelFontstyle).intValue();
			Font font =  SWTResourceManager.getFont(fontname, height, style);
			label.setFont(font);
		}
	}
	
	/**
	 * Works like setFontAndBgForLabel but reads the control's own colour, image and font fields
	 * instead of the label-prefixed ones.
	 */
	public static void setFontAndBgForControl(Control control,ControlMetaData metadata){
		Color bg,fg;
		
		if (StringUtils.hasText(metadata.backgroundcolor)) {
			bg = SWTResourceManager.getColor(SWTUtil.getColorRGB(metadata.backgroundcolor));
			control.setBackground(bg);
		}
		if (StringUtils.hasText(metadata.foregroundcolor)) {
			fg = SWTResourceManager.getColor(SWTUtil.getColorRGB(metadata.foregroundcolor));
			control.setForeground(fg);
		}
		if (StringUtils.hasText(metadata.backgroundimagepath)) {
			control.setBackgroundImage(getImage(metadata.backgroundimagepath));
		}
		if (StringUtils.hasText(metadata.fontname)&&StringUtils.hasText(metadata.fontheight)&&StringUtils.hasText(metadata.fontstyle)) {
			String fontname = metadata.fontname;
			int height = Integer.valueOf(metadata.fontheight);
			int style = constants.asNumber(metadata.fontstyle).intValue();
			Font font =  SWTResourceManager.getFont(fontname, height, style);
			control.setFont(font);
		}
	}
	
	/**
	 * Resolves the path on the classpath. An IOException, for example from a missing resource, is
	 * printed and null is returned instead of being thrown.
	 */
	public static Image getImage(String path){
		ClassPathResource resource=new ClassPathResource(path);
		try {
			URL url=resource.getURL();
			return SWTResourceManager.getImage(url.openStream());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	protected Point getLabelsize() {
		return new Point(cmd.labelwidth, cmd.labelheight);
	}

	/**
	 * x is the fixed left margin; y centres the label's height inside the parent's heightHint.
	 */
	protected Point getLabelLocation(GridData dg) {
		Point p = new Point(cmd.labelleftspace, getheight(dg, getLabelsize().y));
		return p;
		
		
	}

	/**
	 * Half the heightHint minus half the item height, each with integer division. heightHint 30
	 * and height 20 give 15 - 10 = 5, heightHint 25 gives 12 - 10 = 2, and an item taller than the
	 * composite gets a negative offset.
	 */
	protected int getheight(GridData parentGridData, int controlMetatDataHeight) {
		return (parentGridData.heightHint / 2 -( controlMetatDataHeight) / 2);
	}

		
	/**
	 * The control must already be sized, because its height feeds getheight. A label at x 10 with
	 * width 80 and labelrightspace 5 puts the control at x 95.
	 */
	protected void setupRightControlLocation(Control leftcontrol, Control control, GridData controlparentGridData) {
		control.setLocation(leftcontrol.getSize().x + leftcontrol.getLocation().x
				+ cmd.labelrightspace, getheight(controlparentGridData, control.getSize().y));
	}

	/**
	 * widthHint and heightHint set the inner composite's size, which every centring calculation
	 * depends on.
	 */
	protected GridData setupInnerCompositeGridData() {
		GridData gridData = new GridData();
		gridData.horizontalSpan = cmd.horizontalspan;
		gridData.verticalSpan = cmd.verticalspan;
		gridData.widthHint = cmd.innercompositewidth;
		gridData.heightHint = cmd.innercompositeheight;
		gridData.horizontalAlignment = constants.asNumber(cmd.innerhorizontalalignment).intValue();
		gridData.verticalAlignment = constants.asNumber(cmd.innerverticalalignment).intValue();
		return gridData;
	}

	     protected void setupLayoutData(Control control){
	    	 GridData layoutData = createLayoutData();
	    	 control.setLayoutData(layoutData);
	     }
	     
         /**
          * The spans come from metadata, and grabExcessHorizontalSpace lets the cell widen with
          * its parent.
          */
         protected GridData createLayoutData() {
	    	 GridData layoutData = new GridData();
	    	 layoutData.horizontalSpan = cmd.horizontalspan;
	    	 layoutData.verticalSpan = cmd.verticalspan;	    	 
	    	 layoutData.grabExcessHorizontalSpace = true;
	    	 return layoutData;
	     }
         
	     protected void setupRowLayoutData(Control control){
	    	 RowData layoutData = createRowLayoutData();
	    	 control.setLayoutData(layoutData);
	     }
	     
         /**
          * Sized from widthhint and heighthint, for controls whose parent uses a RowLayout.
          */
         protected RowData createRowLayoutData(){
        	 RowData layoutData = new RowData(cmd.widthhint, cmd.heighthint);
        	 return layoutData;
         }

	
	   protected DataBindingContext getBindingContext(){
	      return context;
	   }


	/**
	 * Under key "jaf" the control stores the alias when it is non-empty and the id otherwise, and
	 * the whole metadata goes under "META_DATA_KEY", so code holding only the widget can find its
	 * metadata.
	 */
	protected void setData(Control control, ControlMetaData cmd) {
		if( cmd.alias!=null && !cmd.alias.equals("")){
			control.setData("jaf", cmd.alias);
		}else{
			control.setData("jaf", cmd.id);
		}
			
		control.setData("META_DATA_KEY", cmd);
	}
	
	/**
	 * Builds processors from the cmd.processors string and runs them in list order on the finished
	 * control; a null or empty string skips this.
	 */
	protected void process(Composite composite, Control control) {
		if(cmd.processors!=null&&!cmd.processors.equals("")){
		List list = ProcessorGenerator.generateProcessors(cmd.processors, IControlProcessor.class);
		for (int i = 0; i < list.size(); i++) {
			((IControlProcessor) list.get(i)).process(composite, control, cmd);
		}
		}
	}
	
	/**
	 * Same as the other process overload, but it reads the processor string from the metadata
	 * argument instead of cmd.
	 */
	@SuppressWarnings("unchecked")
	protected void process(ControlMetaData metadata,Composite composite, Control control ) {
		if(metadata.processors!=null&&!metadata.processors.equals("")){
		List<IControlProcessor> list = ProcessorGenerator.generateProcessors(metadata.processors, IControlProcessor.class);
		for (int i = 0; i < list.size(); i++) {
			( list.get(i)).process(composite, control, metadata);
		}
		}
	}

	/**
	 * The cmd parameter hides the field. Each class name is loaded and created with its
	 * no-argument constructor, then appended to validatorList, which is also returned. A class
	 * that fails is logged and skipped while the rest continue, and a null or empty name list
	 * returns the list unchanged.
	 */
	@SuppressWarnings("unchecked")
	protected List<IValidator> setupValidators(ControlMetaData cmd, List<IValidator> validatorList) {
		if(cmd.validatorclassnames == null || cmd.validatorclassnames.size() == 0 ){
			return validatorList;
		}
		
		for(int i = 0;i< cmd.validatorclassnames.size();i++){
			String  validateClass  = cmd.validatorclassnames.get(i);
			try{
				Class validatorClass = Class.forName(validateClass);
				IValidator validator = (IValidator)validatorClass.newInstance();
				validatorList.add(validator);
			}  catch  (Exception  e)  {  
				log.error("校验类"+validateClass+"创建出错,异常原因是："+e.getMessage());
			}   
		}
		return validatorList;
	}
	
}
