/*
 * Contract for sources that return control, module or menu metadata by id, plus the generation
 * file path that the XML sources load.
 */
package com.talrelin.jaf.ui.generator;

import com.talrelin.jaf.ui.metadata.AbstractBasicMetaData;
import com.talrelin.jaf.ui.metadata.ControlMetaData;

public interface IGenerationDataSoure {
	public static String GENERATION_FILE = "generation/GenerationFiles.xml";

	/** 根据ID加载对应的control */
	public ControlMetaData getMetadataById(String Id);
	
	/** 获得ModuleMetaData */
	public AbstractBasicMetaData getModuleMetaData(String Id);
	
	/**获得MenuMetaData*/
	public ControlMetaData getMenuMetaData(String Id);
}
