/*
 * An editor whose model class name comes from the inherited moduledata.model and whose editor id
 * is moduleId. An empty name yields a null model; a failed load is logged and also yields null.
 */
package com.talrelin.jaf.rcp.mvc.editors;

import com.talrelin.jaf.rcp.mvc.IModel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GenericMetadataEditor extends AbstractMetaDataEditorPart {
	private Log log=LogFactory.getLog(GenericMetadataEditor.class);

	private String modelName;

	protected IModel createModel(int index) {
		modelName=moduledata.model;
		try {
			if(modelName==null||"".equals(modelName)){
				return null;
			}
			// Class.newInstance needs an accessible no-argument constructor.
			Class modelClass = Class.forName(modelName);
			return (IModel) modelClass.newInstance();
		}
		catch (Exception e) {
			log.error("未正确获取bean："+modelName+",可能是路径不正确或是没有生成此类");
			return null;
		}
	}

	protected String getEditorID() {
		return moduleId;
	}
}
