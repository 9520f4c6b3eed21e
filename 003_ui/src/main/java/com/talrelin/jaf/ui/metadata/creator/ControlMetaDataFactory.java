package com.talrelin.jaf.ui.metadata.creator;

import com.talrelin.jaf.ui.metadata.AbstractBasicMetaData;
import com.talrelin.jaf.ui.metadata.ControlMetaData;
import com.talrelin.jaf.ui.util.Cloner;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 用于从定义的map中产生ControlMetaData
 * 
 */
public class ControlMetaDataFactory {

	private static Log _logger = LogFactory
			.getLog(ControlMetaDataFactory.class);

	protected Map defineMap = null; // 所有Define的实体Map

	protected Map metaDataMap = null; // 所有Entity的实体Map

	/**
	 * 该类构造方法
	 * 
	 * @param metaDataMap
	 *            ControlMetaDataMap
	 * @param defineMap
	 *            MetaDataDefineMap
	 */
	public ControlMetaDataFactory(Map metaDataMap, Map defineMap) {
		super();
		this.metaDataMap = metaDataMap;
		this.defineMap = defineMap;
	}

	/**
	 * 将一个元素的map实体转换成ControlMetaData,特别适用于构造Composite的映射实体 使用模板:
	 * <p>
	 * ControlMetaPanel panel = (ControlMetaPanel) metaDataFactory
	 * .createByValue(id);
	 * </p>
	 * 
	 * @param value
	 *            composite中元素的id
	 * @return 该元素的映射出的实体
	 */
	public ControlMetaData createByValue(String value) {
		// When either map is missing this returns null without a log; only an unknown id is
		// logged.
		if (isFactoryInit()) {
			// 得到该control的entity在map中的对应表
			if (metaDataMap.get(value) != null) {
				Map map = Cloner.getClonedControlMetaDataMap(metaDataMap, value); // 拷贝一份,防止影响
				// 创建该实体
				return create(map, true);
			} else {
				_logger.error("没有找到Id为[" + value + "]组件");// 没有找到该Define中的定义
			}
		}
		return null;
	}
	

	/**
	 * 将一个元素的map实体转换成Module的实体,特别适用于构造Module的映射实体 使用模板:
	 * <p>
	 * ControlMetaModulePanel panel = (ControlMetaModulePanel)
	 * metaDataFactory .createModuleByValue(id);
	 * </p>
	 * 
	 * @param value
	 *            composite中定义的id
	 * @return 由conmposite中定义的元素的实体
	 */
	public AbstractBasicMetaData createModuleByValue(String value) {
		if (isFactoryInit()) {
			// 得到该control的entity在map中的对应表
			if (metaDataMap.get(value) != null) {
				Map map = Cloner.getClonedControlMetaDataMap(metaDataMap, value);
				// 创建该实体
				return createModule(map, true);
			} else {
				_logger.error("没有找到Id为[" + value + "]composite");// 没有找到该Define中的定义
			}
		}
		return null;
	}

	/**
	 * 将一个元素的map实体转换成ControlMetaData;同时用refMap中的属性覆盖该map中的相同属性,特别适用于构造Composite的映射实体
	 * 使用模板: <p>
	 * ControlMetaPanel panel = (ControlMetaPanel) metaDataFactory
	 * .createByValue(id, refMap);
	 * </p>
	 * 
	 * @param value
	 *            composite中元素的id
	 * @param refMap
	 *            用于覆盖的属性Map
	 * @return 该元素的映射出的实体
	 */
	public ControlMetaData createByValue(String value, Map refMap) {
		if (isFactoryInit()) {
			// 得到该control的entity在map中的对应表
			if (metaDataMap.get(value) != null) {
				// 获取该元素的Map
				Map map = Cloner.getClonedControlMetaDataMap(metaDataMap, value); // 拷贝一份,防止影响
				// 需要注意的是,要用refMap替换map中相同的属性
				if (refMap != null) {
					// Keys from refMap replace those of the stored control: a stored width "10"
					// with a refMap width "20" gives "20".
					map.putAll(refMap);
				}
				// 创建该实体
				return create(map, true);
			} else {
				_logger.error("没有找到Id为[" + value + "]composite");// 没有找到该元素的定义
			}
		}
		return null;
	}

	/**
	 * 根据map创建实体
	 * 
	 * @param map 属性Map
	 * @param findSuper 是否查找父类的属性
	 * @return 创建的实体
	 */
	protected ControlMetaData create(Map map, boolean findSuper) {

		// metaDataType is a key into defineMap, not a Java class name; the class comes from the
		// "class" value of that define entry.
		String className = (String) map.get("metaDataType");
	    ControlMetaData cmd = CreateMetaDataFactory
				.createControlMetaData(map, defineMap, className, findSuper);
		return cmd;
	}

	/**
	 * 根据map创建实体.
	 * 
	 * @param map 属性Map
	 * @param findSuper 是否查找父类的属性
	 * @return 创建的实体
	 */
	protected AbstractBasicMetaData createModule(Map map, boolean findSuper) {

		// This resolves the type the same way as create, but the result only has to be an
		// AbstractBasicMetaData.
		String className = (String) map.get("metaDataType");
		AbstractBasicMetaData cmd = CreateMetaDataFactory
				.createModuleMetaData(map, defineMap, className, findSuper);
		return cmd;
	}

	/**
	 * 判断是否Factory已经初始化了
	 * 
	 * @return metaDataMap和defineMap都不为null时返回true
	 */
	protected boolean isFactoryInit() {
		// Both maps are needed: metaDataMap for the lookup by id and defineMap for resolving
		// metaDataType.
		if (metaDataMap == null || defineMap == null) {
			return false;
		}
		return true;
	}

	// //////Getter Setter方法/////
	/**
	 * @return Returns the defineMap.
	 */
	public Map getDefineMap() {
		return defineMap;
	}

	/**
	 * @param defineMap
	 *            The defineMap to set.
	 */
	public void setDefineMap(Map defineMap) {
		// Changing a map here does not affect the ContainerMetaDataCreator that built this
		// factory.
		this.defineMap = defineMap;
	}

	/**
	 * @return Returns the metaDataMap.
	 */
	public Map getMetaDataMap() {
		return metaDataMap;
	}

	/**
	 * @param metaDataMap
	 *            The metaDataMap to set.
	 */
	public void setMetaDataMap(Map metaDataMap) {
		this.metaDataMap = metaDataMap;
	}
}
