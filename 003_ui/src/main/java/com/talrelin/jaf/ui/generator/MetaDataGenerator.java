/*
 * Static loader that builds control, menu and module metadata from the XML files listed in the
 * generation file. Built controls and menus are cached in one static map keyed by id. Each lookup
 * returns a cache hit unless debug is set; on a miss it parses the define file and the stream list
 * for its kind, rebuilds every entry, and reads the id back. The module lookup first replaces the
 * cache with an empty map. It then links pages and views to their parents, which may call the
 * control lookup and refill the cache with containers.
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

public class MetaDataGenerator {
	/**
	 * Shared by all three lookups. Module results are never stored, so a module id hits here only
	 * if a control or menu has the same id.
	 */
	public static HashMap controlMetaDataCacheMap = new HashMap();

	protected static Log _logger = LogFactory.getLog(MetaDataGenerator.class);
	
	public static boolean debug = false;
    
	public static String GENERATION_FILE = "generation/GenerationFiles.xml";

	public MetaDataGenerator() {
		super();
	}

	public static ControlMetaData getMetadataById(String Id) {
		// A cached null counts as a miss, so an id absent from the files reparses everything on
		// each call.
		if (controlMetaDataCacheMap.get(Id) != null && !debug) {
			return (ControlMetaData) controlMetaDataCacheMap.get(Id);
		} else {
			GenerationFileLoader generationFileLoader = new GenerationFileLoader(
					GENERATION_FILE);
			Map metaDataDefineMap = MetadataFileInputStreamParser
					.parseMetaDataDefineFile(generationFileLoader
							.getDefineInputStream());
			// The define stream and the metadata list are cleared right after parsing, ahead of
			// the null check, so the loader keeps neither if the check throws.
			generationFileLoader.setDefineInputStream(null);
			Map metaDataMap = MetadataFileInputStreamParser
					.parseMetaDataFile(generationFileLoader
							.getMetaDataInputStreamList());
			generationFileLoader.getMetaDataInputStreamList().clear();
			if (metaDataDefineMap == null || metaDataMap == null) {
				_logger.error("解析定义的xml文件失败");
				throw new RuntimeException("解析定义的xml文件失败");
			}
			// Every id in the control files is rebuilt and overwrites its cache entry, and a
			// requested id that is absent returns null.
			allMetadataCreate(metaDataMap, metaDataDefineMap);
			return (ControlMetaData) controlMetaDataCacheMap.get(Id);
		}
	}

	public static AbstractBasicMetaData getModuleMetaData(String Id) {
		if (controlMetaDataCacheMap.get(Id) != null && !debug) {
			return (AbstractBasicMetaData) controlMetaDataCacheMap.get(Id);
		} else {
			IMetaDataParser moduleParser = new MetaDataParser();
			// Drops every cached control and menu before reloading. setUplevelObj below refills
			// the cache with any view containers it fetches.
			controlMetaDataCacheMap = new HashMap();
			GenerationFileLoader generationFileLoader = new GenerationFileLoader(
					GENERATION_FILE);
			Map moduleMetaDataMap = moduleParser.parser(generationFileLoader
					.getModuleInputStreamList());
			generationFileLoader.getModuleInputStreamList().clear();
			Map metaDataDefineMap = MetadataFileInputStreamParser
					.parseMetaDataDefineFile(generationFileLoader
							.getDefineInputStream());
			generationFileLoader.setDefineInputStream(null);
			if (moduleMetaDataMap == null || metaDataDefineMap == null) {
				_logger.error("解析定义的xml文件失败");
				throw new RuntimeException("解析定义的xml文件失败");
			}
			// Built into a local map, so the whole module set is reparsed on every module lookup
			// that misses the cache.
			Map map = moduleMetadataCreate(moduleMetaDataMap, metaDataDefineMap);
			AbstractBasicMetaData navigationMetaData = (AbstractBasicMetaData) map
					.get(Id);
			// An id absent from the module files yields null, which is returned as is.
			if (navigationMetaData != null) {
				setUplevelObj(navigationMetaData);
			}
			return navigationMetaData;
		}
	}

	/** 为页面和视图设置上级对象 */
	private static AbstractBasicMetaData setUplevelObj(
			AbstractBasicMetaData navigationMetaData) {
		// Assumes the module result is a ModuleMetaData, so any other subtype throws
		// ClassCastException.
		ModuleMetaData moduleMetaData = (ModuleMetaData) navigationMetaData;
		List list = moduleMetaData.pagelist;
		if(list!=null) {
			for (int i = 0; i < list.size(); i++) {
				PageMetaData pageMetaData = (PageMetaData) list.get(i);
				// Pages point back to their module and views to their page, letting a view reach
				// its module through its page.
				pageMetaData.moduleMetadata = moduleMetaData;
				List viewList = pageMetaData.viewlist;
				if(viewList!=null) {
					for (int j = 0; j < viewList.size(); j++) {
						ViewMetaData viewMetaData = (ViewMetaData) viewList.get(j);
						viewMetaData.pagemetadata = pageMetaData;
						// A generated view names its container by path, as a model viewer does by
						// its id; the container comes from the metadata files.
						if ("GenarateID".equals(viewMetaData.type) && viewMetaData.viwerComposite == null) {
							// After a module reload the cache is empty, so the first such view
							// parses all control files. Later views find their containers cached
							// unless debug is set.
							viewMetaData.viwerComposite = (ContainerMetaData) getMetadataById(viewMetaData.path);
						}
					}
				}
			}
			
			return navigationMetaData;
		}
		
		return navigationMetaData;

	}

	public static ControlMetaData getMenuMetaData(String Id) {
		// 如果已经有缓存。直接返回
		if (controlMetaDataCacheMap.get(Id) != null && !debug) {
			return (ControlMetaData) controlMetaDataCacheMap.get(Id);
		} else {// 如果没有。则加载对应的文件
			IMetaDataParser menuParser = new MetaDataParser();
			GenerationFileLoader generationFileLoader = new GenerationFileLoader(
					GENERATION_FILE);
			// Menus are parsed before the define file here, the reverse of the control lookup, and
			// a null from either throws below.
			Map metaDataMap = menuParser.parser(generationFileLoader
					.getMenuInputStreamList());
			generationFileLoader.getMenuInputStreamList().clear();
			Map metaDataDefineMap = MetadataFileInputStreamParser
					.parseMetaDataDefineFile(generationFileLoader
							.getDefineInputStream());
			generationFileLoader.setDefineInputStream(null);
			if (metaDataDefineMap == null || metaDataMap == null) {
				_logger.error("解析定义的xml文件失败");
				throw new RuntimeException("解析定义的xml文件失败");
			}
			allMetadataCreate(metaDataMap, metaDataDefineMap);
			return (ControlMetaData) controlMetaDataCacheMap.get(Id);
		}
	}

	/** 根据ID加载相应Metadata */
	private static void allMetadataCreate(Map metaDataMap, Map metadataDefineMap) {
		// Both builders are made once from the full parsed and define maps and are reused for
		// every id.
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

	/** 组装moduleMetaData */
	private static Map moduleMetadataCreate(Map metaDataMap, Map metadataDefineMap) {
		Map map = new HashMap();
		// Only the control factory is needed here, and each module id goes through
		// createModuleByValue.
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
	private static void singleMetadataCreate(String Id, Map metaDataMap,
			Map metadataDefineMap,
			ControlMetaDataFactory controlMetaDataFactory,
			ContainerMetaDataCreator containerMetaDataCreator) {

		 Map thisControlMetadataMap = (Map) metaDataMap.get(Id);
		// An entry containing the composite key is built as a container and every other one as a
		// plain control; both land in the shared cache.
		if (thisControlMetadataMap.containsKey("composite")) {// 如果是容器的话
			ControlMetaData cmd = containerMetaDataCreator.build(Id);
			controlMetaDataCacheMap.put(Id, cmd);
		} else {// 其他的控件
			ControlMetaData cmd = controlMetaDataFactory.createByValue(Id);
			controlMetaDataCacheMap.put(Id, cmd);
		}
	}

	/** 创建单个moduleMetadata */
	private static void singleModuleMetadataCreate(String Id, Map metaDataMap,
			Map metadataDefineMap,
			ControlMetaDataFactory controlMetaDataFactory, Map map) {
		AbstractBasicMetaData cmd = controlMetaDataFactory
				.createModuleByValue(Id);
		map.put(Id, cmd);
	}

}
