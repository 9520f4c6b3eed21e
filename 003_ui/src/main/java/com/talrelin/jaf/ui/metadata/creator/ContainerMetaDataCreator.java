/*
 * Builds a ContainerMetaData tree from a composite id. build fetches that composite's map from
 * metadataMap through Cloner, injects the ContainerMetaData defaults into its "composite" node and
 * turns that node into an object by reflection. It then fills the object's controls and its nested
 * containers. A control entry carrying an "id" is resolved through ControlMetaDataFactory against
 * the same metadataMap, with its other keys acting as overrides; an entry without an "id" is built
 * inline. Every control's binding is prefixed with the container's bindingdto, and nested
 * composites come from calling build again on each id in "compositeList".
 */
package com.talrelin.jaf.ui.metadata.creator;

import com.talrelin.jaf.ui.metadata.ContainerMetaData;
import com.talrelin.jaf.ui.metadata.ControlMetaData;
import com.talrelin.jaf.ui.util.Cloner;
import com.talrelin.jaf.ui.util.DefaultValueInjector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Composite的创建者
 * 
 */
public class ContainerMetaDataCreator {

    private static Log _logger = LogFactory.getLog(ContainerMetaDataCreator.class);

    /**
     * Created in the constructor over the same two maps; the setters of this class do not update
     * the factory's own copies of them.
     */
    protected ControlMetaDataFactory cmdFactory = null;// Widget的创建工厂

    protected Map metaDataDefineMap = null; // 所有Define的实体Map

    protected Map metadataMap = null; // 所有Composite的实体Map


    /**
     * 构造方法
     * 
     * @param metadataMap 所有Composite的实体Map
     * @param metaDataDefineMap 所有Define的实体Map
     */
    public ContainerMetaDataCreator(Map metadataMap, Map metaDataDefineMap) {
        super();
        this.metadataMap = metadataMap;
        this.metaDataDefineMap = metaDataDefineMap;
        // The factory receives the same map references, so controls that are referenced by id are
        // looked up in the composite metadataMap itself.
        cmdFactory = new ControlMetaDataFactory(metadataMap, metaDataDefineMap);
    }

    /**
     * 构造出一个ContainerMetaData实体,同时将所有的Control的实体构造出来并且注入相对的属性 使用模板:
     * <p>
     * ContainerMetaDataCreator creator = new ContainerMetaDataCreator(metadataMap, metaDataDefineMap);
     * ContainerMetaData m = creator.build(id);
     * 
     * </p>
     * 
     * @param id 该Composite的id
     * @return ContainerMetaData实体及其相关的实体,没有找到时返回null
     */
    public ContainerMetaData build(String id) {
        if (metadataMap != null && cmdFactory != null) {
            // The per-id map is read below through its "composite", "controlList" and
            // "compositeList" keys.
            Map aCompositeMap = Cloner.getClonedCompositeMetaDataMap(metadataMap, id);
            if (aCompositeMap != null) {
                ContainerMetaData cmd = createComposite(aCompositeMap);
                if (cmd != null) {
                    // Runs only after createComposite, because findRelateMetaData reads
                    // cmd.bindingdto, which is filled from the "composite" node.
                    findRelateMetaData(aCompositeMap, cmd);
                    return cmd;
                }
            }
            // Reached both when the id has no map and when reflection creation returns null, so
            // this message covers either failure.
            _logger.error("没有找到ID为[" + id + "]的Composite");
        }
        return null;
    }


    /**
     * 将所有的element和composite构造出来并且注入相对的属性
     * 
     * @param _metadataMap 该Composite的实体Map
     * @param cmd 该Composite的实体
     */
    private void findRelateMetaData(Map _metadataMap, ContainerMetaData cmd) {
        // Controls come first and use the container's own bindingdto, which is already set on cmd.
        cmd.setControlMetadatas(findControlMetaDataEltList(_metadataMap, cmd.bindingdto));
        cmd.setContainerMetaDatas(findCompositeList(_metadataMap));
    }

    /**
     * 构造出一个Composite的实体
     * 
     * @param _metadataMap 该Composite的实体Map
     * @return 一个Composite实体
     */
    private ContainerMetaData createComposite(Map _metadataMap) {
        // 首先取得composite节点
        Map compositeElementAttrMap = (Map) _metadataMap.get("composite");
        // 克隆一份Composite的默认的Define
        Map defaultMap = Cloner.getClonedDefineMap(metaDataDefineMap,"ContainerMetaData");
    	// 将其在ContainerMetaData节点的默认值注入到"composite"的实体中
        DefaultValueInjector.injecDefaultValues(defaultMap, compositeElementAttrMap, metaDataDefineMap, false);
        // 创建一个ContainerMetaData实体
        ContainerMetaData cmd = CreateMetaDataFactory.createCompositeMetaData(
        		compositeElementAttrMap, false);

        // Null when CreateMetaDataFactory's reflection step fails; build treats that the same as
        // an unknown id.
        return cmd;
    }

    /**
     * 构造该Composite所引用的所有Composites
     * 
     * @param _metadataMap 该Composite的实体Map
     * @return 该Composite所引用的Composite实体
     */
    private List findCompositeList(Map _metadataMap) {
        List list = new ArrayList();
        // 取得该Composite所管理的所有CompositeMetaData列表
        List refComposite = (List) _metadataMap.get("compositeList");
        // The "compositeList" entry must be present, even as an empty list, because iterator() is
        // called on it directly.
        Iterator iter = refComposite.iterator();
        while (iter.hasNext()) {
            Map elementMap = (Map) iter.next();
            String id = (String) elementMap.get("id");
            // Recursive build for each child id; a null result (unknown id) is still added, so the
            // list keeps one slot per entry.
            ContainerMetaData cmd = build(id);
            list.add(cmd);
        }
        return list;
    }


    /**
     * 构造一个Composite中所有的控件的实体,
     * 同时要注意给其中的ControlMetaData的binding增加bindingDto属性
     * 
     * @param _metadataMap 该Composite的实体Map
     * @param bindingDto 上级对应的Dto对象
     * @return 该Composite中所有的控件的实体.
     */
    private List findControlMetaDataEltList(Map _metadataMap, String bindingDto) {
        List list = new ArrayList();
        // 取得该composite的control信息
        List refControl = (List) _metadataMap.get("controlList");
        Iterator iter = refControl.iterator();
        while (iter.hasNext()) {
            Map elementMap = (Map) iter.next();
            // An entry holding "id" refers to a control defined elsewhere in metadataMap; an entry
            // without one carries the full control definition inline.
            if (elementMap.containsKey("id")) { // 间接方式
                getRelateControlMetaData(elementMap, bindingDto, list);
            } else {                             // 直接方式
                createNewControlMetaData(elementMap, list, bindingDto);
            }
        }
        return list;
    }

    private void createNewControlMetaData(Map elementMap, List list,
            String bindingDto) {
    	// The inline entry goes straight to the factory's create with superclass field search
    	// enabled, and no lookup by id takes place.
    	ControlMetaData cmd = cmdFactory.create(elementMap,true);
		addBindingDto(bindingDto, list, cmd);
	}

	/**
     * 获取通过id配置的元数据
     * @param elementMap 该元素的属性map
     * @param bindingDto 绑定Dto的key值
     * @param list 放置结果的list
     */
    private void getRelateControlMetaData(Map elementMap, String bindingDto,
			List list) {
    	String id = (String) elementMap.get("id");
		// Removing "id" leaves only override attributes, for example {id:"btnOk", label:"Save"}
		// becomes {label:"Save"}. This changes the element map inside the composite map obtained
		// in build.
		elementMap.remove("id");
		ControlMetaData cmd;
		// With no overrides left, the plain lookup is used; otherwise the remaining keys are put
		// over the referenced control's attributes.
		if(elementMap.isEmpty()){
			cmd = cmdFactory.createByValue(id);
		}else{
			cmd = cmdFactory.createByValue(id,elementMap);
		}
		addBindingDto(bindingDto, list, cmd);
	}

	/**
     * 增加BindingDto
     * @param bindingDto 绑定Dto的key值
     * @param list 放置结果的list
     * @param cmds 元数据
     */
	private void addBindingDto(String bindingDto, List list, ControlMetaData cmds) {
		// Null results, such as an id missing from metadataMap, are dropped, so unlike the
		// composite list this list holds only built controls.
		if (cmds != null) {
			if (bindingDto != null && !bindingDto.equals("")) {
		        // Example: bindingDto "order" and binding "amount" give "order.amount". With a
		        // null or empty bindingDto the binding is left unchanged.
		        cmds.binding = bindingDto + "." +cmds.binding;
		    }
			list.add(cmds);
		}
	}


	/**
     * @return Returns the cmdFactory.
     */
    public ControlMetaDataFactory getCmdFactory() {
        return cmdFactory;
    }

    /**
     * @param cmdFactory
     *            The cmdFactory to set.
     */
    public void setCmdFactory(ControlMetaDataFactory cmdFactory) {
        this.cmdFactory = cmdFactory;
    }

    /**
     * @return Returns the metaDataDefineMap.
     */
    public Map getMetaDataDefineMap() {
        return metaDataDefineMap;
    }

    /**
     * @param metaDataDefineMap
     *            The metaDataDefineMap to set.
     */
    public void setMetaDataDefineMap(Map metaDataDefineMap) {
        this.metaDataDefineMap = metaDataDefineMap;
    }

    /**
     * @return Returns the metadataMap.
     */
    public Map getMetadataMap() {
        return metadataMap;
    }

    /**
     * @param metadataMap
     *            The metadataMap to set.
     */
    public void setMetadataMap(Map metadataMap) {
        this.metadataMap = metadataMap;
    }
}
