/*
 * Builds a ButtonMetaData from a Button model element, which the code casts without a check. It
 * starts from factory defaults, then copies defaults from the global button for this EClass and
 * from the referenced widget into the model. It then reads the button's own properties, and
 * finally runs zoom and font/control post-processing. A button whose container is a content area
 * is marked as outside the button area. The input model can be changed: a missing font style is
 * created on it.
 */
package com.talrelin.jaf.ui.emf.adapter.impl;

import com.talrelin.devplatform.model.Button;
import com.talrelin.devplatform.model.ModelFactory;
import com.talrelin.devplatform.model.impl.JContentAreaImpl;
import com.talrelin.jaf.ui.emf.GenerationModelDataSource;
import com.talrelin.jaf.ui.emf.adapter.FontAndControlProcessorRegister;
import com.talrelin.jaf.ui.emf.adapter.IMetaDataAdapter;
import com.talrelin.jaf.ui.emf.adapter.MetaDataFactory;
import com.talrelin.jaf.ui.emf.util.CopyDefaultValueUtil;
import com.talrelin.jaf.ui.emf.util.InjectLableAndComponentStyle;
import com.talrelin.jaf.ui.metadata.ButtonMetaData;
import com.talrelin.jaf.ui.resolution.ControlZoomedGenerator;
import com.talrelin.jaf.ui.util.FindNameUtil;

import org.eclipse.emf.ecore.EObject;

public class ButtonAdapter implements IMetaDataAdapter {

	public Object adapter(EObject eobject) {
		ButtonMetaData bmd = new ButtonMetaData();
		bmd.eobject = eobject;
		// Defaults go in first so that every later assignment from the model replaces them.
		MetaDataFactory.injectMetaDataDefaultValue(bmd);
		Button bt = (Button)eobject;
		// 位于contentArea中的button标记为不在按钮区
		EObject parent = eobject.eContainer();
		if(parent instanceof JContentAreaImpl){
			bmd.isInButtonArea = false;
		}
		// Makes sure the model button has a font style object. This changes the input model.
		if(bt.getFontstyle() == null){
			bt.setFontstyle(ModelFactory.eINSTANCE.createFontStyle());
			
		}
		// The global template is looked up by the element's EClass. When none exists, the global
		// copy and its style injection are skipped.
		Button globalButton = (Button) (GenerationModelDataSource.getGlobalEObject(bt.eClass()));
	    if(globalButton != null){
	    	CopyDefaultValueUtil.copyDefaultValue(bt,globalButton);
	    	InjectLableAndComponentStyle.inject(globalButton.getFontstyle(),bmd);
	    	InjectLableAndComponentStyle.injectFondStyleForLabel(globalButton.getFontstyle(),bmd);
	    	

	    }
	    // The referenced widget's defaults are copied after the global ones, so both sources reach
	    // the model before its fields are read below.
	    CopyDefaultValueUtil.copyDefaultValue(bt,bt.getWidgetref());
		bmd.id = bt.getId();
		//设置按钮的action参数
		if(bt.getDirection() != null) {
	    	  // A direction takes precedence over the button's action. For a direction whose ename
	    	  // is "save", action becomes "save(null)".
	    	  bmd.action = bt.getDirection().getEname() + "(null"+")";
			  String prix = FindNameUtil.findMessagePrixName(bt.getDirection());
	    	  //将messagePrix为设置bmd中messageNamePrix值
	    	  bmd.messageNamePrix = prix;
	    	  if(bt.getDirection().getTipscontent() != null){
	    		  bmd.tipscontent = bt.getDirection().getTipscontent();
	    	  }
	    
          }
		else
	       bmd.action = bt.getAction();
	    //设置是否全屏检查
	    if(bt.getCheckrequired() != null ){
	    	bmd.checkrequired = bt.getCheckrequired();	
	    }
	    
	    if(bt.getVisible() != null)
	    	bmd.visible = bt.getVisible();
	    if(bt.getEnable() != null)
	    	bmd.enable = bt.getEnable();
	
	   
	    if(bt.getOrdernum() != null )
	    	bmd.ordernum = bt.getOrdernum();

	    bmd.binding = bt.getBinding();
	    bmd.caption = bt.getCaption();
	    if(bt.getButtonheighthint() != null)
	        bmd.buttonheighthint = bt.getButtonheighthint();
	    if(bt.getButtonwidthhint() != null ){
	    	bmd.buttonwidthhint = bt.getButtonwidthhint();
	    }
	    // A null or empty layout keeps the default layout.
	    if(!"".equals(bt.getLayout()) && bt.getLayout() != null)
	        bmd.layout = bt.getLayout();
	    bmd.name = bt.getName();
	    // Zoom and font post-processing run last so they see the final sizes and styles.
	    ControlZoomedGenerator.generate(bmd);
	    FontAndControlProcessorRegister.injectMetaDataDefaultValue(bmd);
		return bmd;
	}

}
