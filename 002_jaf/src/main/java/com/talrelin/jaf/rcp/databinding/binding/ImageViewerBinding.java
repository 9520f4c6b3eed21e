/*
 * Shows a model property as an image in an image viewer, in one direction only; the
 * target-to-model method does nothing. The model value may be ImageData, a file path String or a
 * byte array, and each is turned into an SWT Image on the current display and drawn.
 */
package com.talrelin.jaf.rcp.databinding.binding;

import com.talrelin.jaf.rcp.control.image.ImageViewer;
import com.talrelin.jaf.rcp.mvc.IModelHolder;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Display;

public class ImageViewerBinding extends AbstractBinding {
    
	private final ImageViewer imageViewer;
	private Log log = LogFactory.getLog(ImageViewerBinding.class);

    public ImageViewerBinding(IModelHolder editor, ImageViewer imageViewer, String propertyName) {
		super();
		this.imageViewer = imageViewer;
		this.modelHolder = editor;
		this.propertyName = propertyName;
	    // The type is fixed here rather than derived from the model.
	    propertyType = ImageData.class;
	}

	public Object getWidget() {
		return imageViewer;
	}

	public void synchronizedModelToTarget() {

	    if (imageViewer.isDisposed())return;
	    // The old image is disposed and cleared first, so an empty property name or a null value
	    // leaves the viewer blank rather than showing the previous picture.
	    if(imageViewer.getImage()!=null){
	    	imageViewer.getImage().dispose();
	    	imageViewer.setImage(null);
	    }
	    if(propertyName ==null || "".equals(propertyName)) {
	    	return;
	    }
		Object unknowimage = invokeGetter(propertyName);
	   
        if (unknowimage!=null){
	        if (unknowimage instanceof ImageData) {
			    // Display.getCurrent returns null off the UI thread, so this method must run on
			    // the display thread.
			    Image image = new Image(Display.getCurrent(), (ImageData) unknowimage);
				imageViewer.setImage(image);
			    imageViewer.drawImage();
			}
	        if (unknowimage instanceof String){
	        	//从文件加载
	    		try{
	    			ImageLoader il = new ImageLoader();			
	    			ImageData[] imageDatas = il.load((String)unknowimage);
	    			// Only the first frame of a multi-frame file is shown, and an empty result
	    			// leaves the viewer blank.
	    			if (imageDatas.length>0){
	    				Image image = new Image(Display.getCurrent(), imageDatas[0]);
					    if(imageViewer.getImage()!=null){
					    	imageViewer.getImage().dispose();
					    }
	    				imageViewer.setImage(image);
	    			    imageViewer.drawImage();	    				
	    			}
	    		}catch(java.lang.RuntimeException e){
	    			throw e;
	    		}catch(Exception e){
	    			throw new java.lang.RuntimeException(e);
	    		}
	        }
	        
	        if (unknowimage instanceof byte[]){
		    	try{
		    		byte[] b = (byte[])unknowimage;
		       
		    		ImageLoader il = new ImageLoader();	
		    		InputStream in = new ByteArrayInputStream(b);
	    			ImageData[] imageDatas = il.load(in);
	    			if (imageDatas.length>0){
	    				Image image = new Image(Display.getCurrent(), imageDatas[0]);
					    if(imageViewer.getImage()!=null){
					    	imageViewer.getImage().dispose();
					    }
	    				imageViewer.setImage(image);
	    			    imageViewer.drawImage();
	    			    
	    			}
	    		
		    	}catch(Exception e){
		    	   		log.error(e);
		    	}
	        }
			
        }
		
	}

	public void synchronizedTargetToModel() {

	}


}
