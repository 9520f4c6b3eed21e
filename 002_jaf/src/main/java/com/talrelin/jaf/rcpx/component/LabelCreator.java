/*
 * Builds a plain Label from LabelMetaData inside an inner composite that grows to fit the label.
 * The label is placed by absolute coordinates using the label's own width and height. When no
 * caption text is given, the label is bound to its binding path. Colours, fonts and configured
 * processors are then applied.
 */
package com.talrelin.jaf.rcpx.component;

import com.talrelin.jaf.rcp.databinding.support.DataBindingContext;
import com.talrelin.jaf.rcpx.processor.IControlProcessor;
import com.talrelin.jaf.rcpx.processor.ProcessorGenerator;
import com.talrelin.jaf.ui.metadata.ControlMetaData;
import com.talrelin.jaf.ui.metadata.LabelMetaData;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.springframework.util.StringUtils;

public class LabelCreator extends ControlCreator {


   public LabelCreator(){
	   
   }
   public LabelCreator( DataBindingContext context){
      super(context);
   }
   
   public LabelCreator(DataBindingContext context, String EditorID) {
	   super(context,EditorID);
   }

   public Object  createControl(ControlMetaData metadata, Composite  control){
      if(metadata instanceof LabelMetaData){
            cmd = metadata;
            parent = control;
            // The inner composite's size comes from the overridden setupInnerCompositeGridData, so
            // it must be created after cmd is set.
            Composite  innerComposite  = createDefaultInnerComposite(control);//复合组件本身
            Label label = createDefaultLabel(innerComposite);
            LabelMetaData tmd = (LabelMetaData)metadata;
            label.setEnabled(tmd.enable);
    		label.setVisible(tmd.visible);
    		//设置控件的数据
    		setData(label,tmd);
            // A label with caption text keeps that fixed text; only a caption-less label takes its
            // text from the binding.
            if( !StringUtils.hasText(((LabelMetaData)metadata).caption)){
               // Uses the context field directly, which is null after the no-argument constructor.
               context.bindLabel(label, ((LabelMetaData)metadata).binding);
            }
			//设置字体与背景色
			setFontAndBgForControl(label, tmd);
			//处理processor
            process(metadata, control,label);
            return innerComposite;
      }
      return null;
   }

	/**
	 * Casts to LabelMetaData, so any other metadata type throws ClassCastException; otherwise it
	 * runs processors like the base version.
	 */
	@SuppressWarnings("unchecked")
	protected void process(ControlMetaData metadata,Composite composite, Control control) {
		LabelMetaData tmd = (LabelMetaData) metadata;
		if(tmd.processors!=null&&!tmd.processors.equals("")){
			List list = ProcessorGenerator.generateProcessors(tmd.processors, IControlProcessor.class);
			for (int i = 0; i < list.size(); i++) {
				((IControlProcessor) list.get(i)).process(composite, control, metadata);
			}
		}
	}

	/**
    *设置内部panel的GridData ，根据label的高来设置
    */
   @Override
   protected GridData setupInnerCompositeGridData() {
       // The composite keeps the configured inner size unless the label is larger. Width 150
       // against innercompositewidth 120 gives 160 (width plus 10). Height 20 against
       // innercompositeheight 30 stays 30, and a larger height gets plus 5.
       GridData  gridData  = new GridData();
       gridData.horizontalSpan  = cmd.horizontalspan;
       gridData.verticalSpan  = cmd.verticalspan;
       
       if(cmd.width<=cmd.innercompositewidth){
    	   gridData.widthHint=cmd.innercompositewidth;
       }else{
    	   gridData.widthHint=cmd.width+10;
       }
       
       if(cmd.height<=cmd.innercompositeheight){
    	   gridData.heightHint=cmd.innercompositeheight;
       }else{
    	   gridData.heightHint=cmd.height+5;
       }
       
      gridData.horizontalAlignment = constants.asNumber(cmd.innerhorizontalalignment).intValue();
      gridData.verticalAlignment = constants.asNumber(cmd.innerverticalalignment).intValue();
      return gridData;
   }
   
   @Override
   protected Label createDefaultLabel(Composite parentComposite) {
	   // Only SWT.LEFT_TO_RIGHT is used here; labelstyle from the metadata is not applied.
	   Label label = new Label(parentComposite, SWT.LEFT_TO_RIGHT );
		label.setText(cmd.caption);
		// Centring uses the overridden getLabelsize, so it follows the label's own height.
		label.setLocation(getLabelLocation((GridData) parentComposite.getLayoutData()));
		label.setSize(getLabelsize());
		return label;
	}
   
   @Override
   protected Composite createDefaultInnerComposite(Composite parentComposite) {
	      Composite   innerComposite = new Composite(parentComposite, constants.asNumber(cmd.innerstyle).intValue());
	      innerComposite.setLayoutData(setupInnerCompositeGridData());
	      innerComposite.setLayout(null);
	      return innerComposite;
	   }
   /**
    * Size comes from the label's width and height, read through a LabelMetaData cast, instead of
    * labelwidth and labelheight.
    */
   @Override
	protected Point getLabelsize() {
		return new Point(((LabelMetaData)cmd).width,((LabelMetaData)cmd).height);
	}

	/**
	 * The size is set first and then read back, so x becomes the label's own width plus its
	 * current x plus labelrightspace: width 100 at x 10 with spacing 5 moves it to x 115.
	 */
	protected void setupLabelBonds(ControlMetaData metadata, Control label) {
		LabelMetaData tmd = (LabelMetaData) metadata;
		label.setSize(tmd.width, tmd.height);
		label.setLocation(label.getSize().x + label.getLocation().x + tmd.labelrightspace,
				getheight((GridData) label.getParent().getLayoutData(), label.getSize().y));
	}
	
}
