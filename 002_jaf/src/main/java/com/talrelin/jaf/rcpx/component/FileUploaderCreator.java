/*
 * Builds a file-upload field from UploadMetaData: an inner composite twice the configured width, a
 * caption CLabel, and a FileUploadComposite placed to its right. The widget is bound when a
 * binding path has text, and metadata of any other type yields null.
 */
package com.talrelin.jaf.rcpx.component;

import com.talrelin.jaf.rcp.control.fileUpload.FileUploadComposite;
import com.talrelin.jaf.rcp.databinding.support.DataBindingContext;
import com.talrelin.jaf.ui.metadata.ControlMetaData;
import com.talrelin.jaf.ui.metadata.UploadMetaData;

import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.springframework.util.StringUtils;

/**
 * 
 * 文件上传组件创建类
 * 
 */
public class FileUploaderCreator extends ControlCreator {
	
   public FileUploaderCreator(){
	   
   }
   public FileUploaderCreator(DataBindingContext context){
      super(context);
   }
   
   public FileUploaderCreator(DataBindingContext context,String EditorId) {
	   super(context,EditorId);
   }

   /**
    * cmd must be set first because the inner composite, the label and the grid data all read it.
    * The label must exist before the upload widget, whose constructor receives the label's width.
    */
   public Object  createControl(ControlMetaData metadata, Composite control){
      if(metadata instanceof UploadMetaData){
            cmd = metadata;
            
            parent = control;
            Composite  innerComposite  = createDefaultInnerComposite(control);
            CLabel clabel = createDefaultCLabel(innerComposite);
            setFontAndBgForLabel(clabel,cmd);
            FileUploadComposite  fileUpload = new FileUploadComposite(innerComposite, context, cmd.binding,cmd,clabel.getSize().x );
            fileUpload.setMutiSelect(((UploadMetaData)metadata).ismult);
    		// A file dialog is used unless the metadata's isdirectory flag is set.
    		fileUpload.setFileDialog(!((UploadMetaData)metadata).isdirectory);
    		setData(fileUpload, metadata);
    		// x is the label's right edge plus labelrightspace minus 5, so the widget sits 5
    		// pixels closer than setupRightControlLocation would place it; y centres it on the
    		// inner composite's height.
    		fileUpload.setLocation(clabel.getSize().x + clabel.getLocation().x + cmd.labelrightspace - 5,
    				super.getheight((GridData) fileUpload.getParent().getLayoutData(), fileUpload.getSize().y));
    		
            // With no binding text the widget is left unbound.
            if( StringUtils.hasText(cmd.binding))
               getBindingContext().bindFileUpload(fileUpload, cmd.binding);
            return innerComposite;
      }
      return null;
   }
   
   /**
    * Same as the base version except that widthHint is doubled, so innercompositewidth 200 gives a
    * 400-pixel-wide composite.
    */
   protected GridData setupInnerCompositeGridData() {
		GridData gridData = new GridData();
		gridData.horizontalSpan = cmd.horizontalspan;
		gridData.verticalSpan = cmd.verticalspan;
		gridData.widthHint = cmd.innercompositewidth * 2;
		gridData.heightHint = cmd.innercompositeheight;
		gridData.horizontalAlignment = constants.asNumber(cmd.innerhorizontalalignment).intValue();
		gridData.verticalAlignment = constants.asNumber(cmd.innerverticalalignment).intValue();
		return gridData;
	}
}
