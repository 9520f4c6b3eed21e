/*
 * Loads control, menu and module metadata from the XML files listed in the generation file. Built
 * controls and menus are cached by id in a static map shared by all instances. Each public lookup
 * goes through loadFile, which returns the cached entry unless the id is missing or debug is set.
 * On a miss it parses the define file plus the stream list for the requested kind, rebuilds every
 * entry in those files, and reads the id back out. Module lookups build into a local map and then
 * link pages and views to their parents, which can call back into the control lookup to fetch a
 * view's container.
 */
package com.talrelin.jaf.ui.generator;

import com.talrelin.jaf.ui.loader.GenerationFileLoader;
import com.talrelin.jaf.ui.metadata.AbstractBasicMetaData;
import com.talrelin.jaf.ui.metadata.ContainerMetaData;
import com.talrelin.jaf.ui.metadata.ControlMetaData;
import com.talrelin.jaf.ui.metadata.ModuleMetaData;
import com.talrelin.jaf.ui.metadata.PageMetaData;
import com.talrelin.jaf.ui.metadata.ViewMetaData;
import com.talrelin.jaf.ui.metadata.creator.ContainerMetaDataCreator;
import com.talrelin.jaf.ui.metadata.creator.ControlMetaDataFactory;
import com.talrelin.jaf.ui.parser.IMetaDataParser;
import com.talrelin.jaf.ui.parser.define.MetadataFileInputStreamParser;
import com.talrelin.jaf.ui.parser.xml.MetaDataParser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GenerationXMLDataSource implements IGenerationDataSoure {
	/**
	 * Keyed by id and filled by singleMetadataCreate with every control or menu built on a reload,
	 * overwriting older entries; module results never go in here.
	 */
	public static HashMap controlMetaDataCacheMap = new HashMap();

	protected static final Log _logger = LogFactory
	.getLog(MetaDataGenerator.class);
    
	/**
	 * Set by GenerationFileLoader from the generation file's debug attribute; while true every
	 * lookup reparses the files instead of using the cache.
	 */
	public static boolean debug = false;

	public GenerationXMLDataSource() {
		super();
	}

	public ControlMetaData getMenuMetaData(String Id) {
		return  (ControlMetaData) loadFile("Menu", Id);
	}

	public ControlMetaData getMetadataById(String Id) {
		return  (ControlMetaData) loadFile("Control", Id);
	}

	/** 获得ModuleMetadata */
	public AbstractBasicMetaData getModuleMetaData(String Id) {
		return  (AbstractBasicMetaData) loadFile("Module", Id);		
	}

	/**根据ID加载相应Metadata */
	private void allMetadataCreate(Map metaDataMap, Map metadataDefineMap) {
		// Both builders are made once from the full parsed and define maps and are reused for
		// every id in the parse.
		ControlMetaDataFactory controlMetaDataFactory = new ControlMetaDataFactory(
				metaDataMap, metadataDefineMap);
		ContainerMetaDataCreator containerMetaDataCreator = new ContainerMetaDataCreator(
				metaDataMap, metadataDefineMap);
		Set keySet = metaDataMap.keySet();
		for (Iterator e = keySet.iterator(); e.hasNext();) {
			String id = (String) e.next();
			singleMetadataCreate(id, metaDataMap, metadataDefineMap,
					controlMetaDataFactory, containerMetaDataCreator);
		}
	}

	/***
	 * 判断caches是否存在MetaData。
	 * 
	 * @param id
	 * @return
	 */
	private boolean isLoad(String id) {
		// True means the id is absent from the cache, or debug is on, and must be loaded.
		if (debug || controlMetaDataCacheMap.get(id) == null) {
			return true;
		}
		return false;
	}

	/**
	 * 加载对应控件Metadata
	 * 
	 * @param type
	 * @param id
	 */
	private Object loadFile(String type, String id) {
		Map metaDataDefineMap;
		// On a miss the whole file set of the requested kind is reparsed, so one unknown id
		// rebuilds every cached entry of that kind.
		if (isLoad(id)) {
			GenerationFileLoader generationFileLoader = new GenerationFileLoader(
					GENERATION_FILE);
			// The define file is parsed for every kind before the branch, so an unknown type still
			// reads it and then returns null.
			metaDataDefineMap = MetadataFileInputStreamParser
					.parseMetaDataDefineFile(generationFileLoader
							.getDefineInputStream());
			if ("Menu".equals(type)) {
				IMetaDataParser menuParser = new MetaDataParser();
				Map metaDataMap = menuParser.parser(generationFileLoader
						.getMenuInputStreamList());
				// The stream list and the define stream are dropped right after parsing, ahead of
				// the null check, so the loader keeps neither even when the check throws.
				generationFileLoader.getMenuInputStreamList().clear();
				generationFileLoader.setDefineInputStream(null);
				if (metaDataDefineMap == null || metaDataMap == null) {
					_logger.error("解析定义的xml文件失败");
					throw new RuntimeException("解析定义的xml文件失败");
				}
				allMetadataCreate(metaDataMap, metaDataDefineMap);
				// Reads back from the cache after the rebuild, so an id absent from the menu files
				// gives null.
				return controlMetaDataCacheMap.get(id);
			} else if ("Control".equals(type)) {
				Map metaDataMap = MetadataFileInputStreamParser
						.parseMetaDataFile(generationFileLoader
								.getMetaDataInputStreamList());
				generationFileLoader.getMetaDataInputStreamList().clear();
				generationFileLoader.setDefineInputStream(null);
				if (metaDataDefineMap == null || metaDataMap == null) {
					_logger.error("解析定义的xml文件失败");
					throw new RuntimeException("解析定义的xml文件失败");
				}
				allMetadataCreate(metaDataMap, metaDataDefineMap);
				return controlMetaDataCacheMap.get(id);
			} else if ("Module".equals(type)) {
				IMetaDataParser moduleParser = new MetaDataParser();
				Map moduleMetaDataMap = moduleParser.parser(generationFileLoader
						.getModuleInputStreamList());
				generationFileLoader.getModuleInputStreamList().clear();
				generationFileLoader.setDefineInputStream(null);
				if (moduleMetaDataMap == null || metaDataDefineMap == null) {
					_logger.error("解析定义的xml文件失败");
					throw new RuntimeException("解析定义的xml文件失败");
				}
				// Modules build into a fresh local map that is discarded after this call, so each
				// module lookup that misses the cache reparses the module files.
				Map map = moduleMetadataCreate(moduleMetaDataMap,
						metaDataDefineMap);
				AbstractBasicMetaData navigationMetaData = (AbstractBasicMetaData) map
						.get(id);
				// An id missing from the module files yields null, which is returned as is.
				if (navigationMetaData != null) {
					setUplevelObj(navigationMetaData);
				}
				return navigationMetaData;
			}
			return null;
		} else
			return controlMetaDataCacheMap.get(id);
	}

	/** 组装moduleMetaData */
	private Map moduleMetadataCreate(Map metaDataMap, Map metadataDefineMap) {
		// Unlike the control path, no container builder is made here, and every module id goes
		// through createModuleByValue.
		Map map = new HashMap();
		ControlMetaDataFactory controlMetaDataFactory = new ControlMetaDataFactory(
				metaDataMap, metadataDefineMap);
		Set keySet = metaDataMap.keySet();
		for (Iterator e = keySet.iterator(); e.hasNext();) {
			String id = (String) e.next();
			singleModuleMetadataCreate(id, metaDataMap, metadataDefineMap,
					controlMetaDataFactory, map);
		}
		return map;
	}

	/** 创建单个metadata */
	private void singleMetadataCreate(String Id, Map metaDataMap,
			Map metadataDefineMap,
			ControlMetaDataFactory controlMetaDataFactory,
			ContainerMetaDataCreator containerMetaDataCreator) {

		Map thisControlMetadataMap = (Map) metaDataMap.get(Id);
		// An entry holding the composite key is built as a container and any other entry as a
		// plain control. The value under each id must be a map.
		if (thisControlMetadataMap.containsKey("composite")) {// 如果是容器的话
			ControlMetaData cmd = containerMetaDataCreator.build(Id);
			controlMetaDataCacheMap.put(Id, cmd);
		} else {// 其他的控件
			ControlMetaData cmd = controlMetaDataFactory.createByValue(Id);
			controlMetaDataCacheMap.put(Id, cmd);
		}
	}

	/** 为页面和视图设置上级对象 */
	private AbstractBasicMetaData setUplevelObj(
			AbstractBasicMetaData navigationMetaData) {
		// The cast assumes every module result is a ModuleMetaData, so any other subtype throws
		// ClassCastException here.
		ModuleMetaData moduleMetaData = (ModuleMetaData) navigationMetaData;
		List list = moduleMetaData.pagelist;
		if(list!=null) {
			for (int i = 0; i < list.size(); i++) {
				PageMetaData pageMetaData = (PageMetaData) list.get(i);
				// Each page points back to its module and each view to its page, so callers can
				// walk up from a view.
				pageMetaData.moduleMetadata = moduleMetaData;
				List viewList = pageMetaData.viewlist;
				if(viewList!=null) {
					for (int j = 0; j < viewList.size(); j++) {
						ViewMetaData viewMetaData = (ViewMetaData) viewList.get(j);
						viewMetaData.pagemetadata = pageMetaData;
						// A generated view names its container by path, as a model viewer does by
						// its id; the container comes from the metadata files.
						if ("GenarateID".equals(viewMetaData.type) && viewMetaData.viwerComposite == null) {
							// This goes through the control lookup, which may reparse every
							// control file and refill the cache before returning the container.
							viewMetaData.viwerComposite = (ContainerMetaData) getMetadataById(viewMetaData.path);
						}
					}
				}
			}
			
			return navigationMetaData;
		}
		return navigationMetaData;

	}

	/** 创建单个moduleMetadata */
	private void singleModuleMetadataCreate(String Id, Map metaDataMap,
			Map metadataDefineMap,
			ControlMetaDataFactory controlMetaDataFactory, Map map) {
		AbstractBasicMetaData cmd = controlMetaDataFactory
				.createModuleByValue(Id);
		map.put(Id, cmd);
	}

}
