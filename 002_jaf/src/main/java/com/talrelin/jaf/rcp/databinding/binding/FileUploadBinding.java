/*
 * Binds a file-upload composite to a model property in one direction only: the model's list is
 * pushed into the composite, and nothing is written back. The constructor also passes the property
 * name on to the composite.
 */
package com.talrelin.jaf.rcp.databinding.binding;

import com.talrelin.jaf.rcp.control.fileUpload.FileUploadComposite;
import com.talrelin.jaf.rcp.mvc.IModelHolder;

import java.util.List;

public class FileUploadBinding extends AbstractBinding {
	private FileUploadComposite fileupload;

	public FileUploadBinding(IModelHolder modelHolder,
			FileUploadComposite fileupload,String propertyName) {
		super();
		this.modelHolder = modelHolder;
		this.fileupload = fileupload;
		this.propertyName = propertyName;
		this.fileupload.setPropertyName(this.propertyName);

	}
	
	public Object getWidget() {
		return fileupload;
	}


	@Override
	public void synchronizedModelToTarget() {
		
        if (fileupload.isDisposed())
            return;
        Object fileList = invokeGetter(propertyName);
        // A null or non-List value is ignored, so the composite keeps the list it showed before.
        if(fileList!=null&&fileList instanceof List ){
        	fileupload.setFileList((List)fileList);
        }
	}

	@Override
	public void synchronizedTargetToModel() {

	}

}
