/*
 * Chooses the metadata sources on each construction and routes id lookups to them. If the model
 * directory setting is not empty, slot 0 gets the model source and slot 1 the XML source.
 * Otherwise only slot 0 is filled, with the XML source. Control lookups try slot 0 and fall back
 * to slot 1, while module and menu lookups ask slot 0 alone.
 */
package com.talrelin.jaf.ui.generator;

import com.talrelin.jaf.ui.emf.GenerationModelDataSource;
import com.talrelin.jaf.ui.metadata.AbstractBasicMetaData;
import com.talrelin.jaf.ui.metadata.ControlMetaData;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 针对各种数据源来源获取metadata的适配器。
 * 目前支持从emf模型文件和从xml文件中获取定义。
 * 功能：判断模型文件是否存在，选择不同的数据源获取metadata
 */
public class GenerationDataSourceAdapter implements IGenerationDataSoure {
	protected static Log _logger = LogFactory.getLog(GenerationDataSourceAdapter.class);
	/**
	 * Static, so each new adapter replaces the sources that every other instance uses.
	 */
	public static IGenerationDataSoure[] generationDataSoure = new IGenerationDataSoure[2];

	public GenerationDataSourceAdapter() {
		initgenerationDataSoure();
	}

	public ControlMetaData getMetadataById(String Id) {
		// A filled slot 1 marks model mode, and a null result from the model source then falls
		// through to the XML files.
		if (generationDataSoure[1] != null) {
			ControlMetaData metadata = generationDataSoure[0]
					.getMetadataById(Id);
			if (metadata == null) {
				metadata = generationDataSoure[1].getMetadataById(Id);
			}
			return metadata;
		} else
			return generationDataSoure[0].getMetadataById(Id);
	}

	public AbstractBasicMetaData getModuleMetaData(String Id) {
		return generationDataSoure[0].getModuleMetaData(Id);
	}

	public ControlMetaData getMenuMetaData(String Id) {
		return generationDataSoure[0].getMenuMetaData(Id);
	}

	/** 初始化数据源 */
	private void initgenerationDataSoure() {
		if (!GenerationModelDataSource.MODEL_DIRECTORY.equals("")) {
			generationDataSoure[0] = new GenerationModelDataSource();
			generationDataSoure[1] = new GenerationXMLDataSource();
		} else {
			generationDataSoure[0] = new GenerationXMLDataSource();
		}
	}

}
