/*
 * Builds an image field from ImageMetaData: a caption CLabel in an inner composite, then an
 * ImageViewer configured from the metadata and placed right of the label. The viewer is always
 * bound to cmd.binding, and other metadata yields null.
 */
package com.talrelin.jaf.rcpx.component;

import com.talrelin.jaf.rcp.control.image.ImageViewer;
import com.talrelin.jaf.rcp.databinding.support.DataBindingContext;
import com.talrelin.jaf.ui.metadata.ControlMetaData;
import com.talrelin.jaf.ui.metadata.ImageMetaData;

import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ImageCreator extends ControlCreator{ 


      public ImageCreator(){
   	   
      }
	
      public ImageCreator(DataBindingContext context) {
		  super(context);
	  }
      
      public ImageCreator(DataBindingContext context, String EditorId) {
   	   super(context,EditorId);
      }
      
	  public Object  createControl(ControlMetaData metadata, Composite control){
		 if(metadata instanceof ImageMetaData){
	          cmd = metadata;
	          parent = control;
	          Composite  innerComposite  = createDefaultInnerComposite(control);
	  		  CLabel clabel = createDefaultCLabel(innerComposite);
	          ImageViewer iv = new ImageViewer(innerComposite);
	          // Size, scale and position fields are all set before createGUI, which runs after
	          // them.
	          iv.width = cmd.width;
	          iv.height = cmd.height;
	          // multiple is parsed with Float.valueOf, so a non-numeric value throws
	          // NumberFormatException.
	          iv.multiple = Float.valueOf(((ImageMetaData)cmd).multiple);
	          iv.isSupportResize = ((ImageMetaData)cmd).issupportresize;
	          iv.minScale = ((ImageMetaData)cmd).minscale;
	          iv.maxScale = ((ImageMetaData)cmd).maxscale;
	          iv.x =  clabel.getSize().x + clabel.getLocation().x + metadata.labelrightspace;
	          // y centres the viewer using its configured height rather than a measured size.
	          iv.y = getheight((GridData) iv.getParent().getLayoutData(), iv.height);
		      iv.createGUI();
	          // After createGUI, this re-places the viewer from its actual size, replacing the x
	          // and y set above.
	          setupTextBonds(metadata, clabel, iv);
	          getBindingContext().bindImageViewer(iv,cmd.binding);
	          
	          return innerComposite;
		 }
		 
		 return null;
	}

	/**
	 * Puts the control labelrightspace pixels right of leftcontrol's right edge and centres it
	 * vertically on its current height.
	 */
	protected void setupTextBonds(ControlMetaData metadata, Control leftcontrol, Control iv) {
		iv.setLocation(leftcontrol.getSize().x + leftcontrol.getLocation().x + metadata.labelrightspace,
				getheight((GridData) iv.getParent().getLayoutData(), iv.getSize().y));
	}

}
