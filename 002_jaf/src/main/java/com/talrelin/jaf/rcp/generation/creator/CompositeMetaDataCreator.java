/*
 * Turns raw metadata maps into a CompositeMetaData tree. build clones the entry for one composite
 * id, fills in defaults from the define map and creates the object. It then resolves the
 * composite's controls through a shared ControlMetaDataFactory, and its nested composites by
 * calling build again for each referenced id. The factory is built once from the two maps given to
 * the constructor, so later calls to setMetadataMap or setMetaDataDefineMap do not reach it.
 */
package com.talrelin.jaf.rcp.generation.creator;

import com.talrelin.jaf.rcp.generation.metadata.CompositeMetaData;
import com.talrelin.jaf.rcp.generation.metadata.ControlMetaData;
import com.talrelin.jaf.rcp.generation.util.Cloner;
import com.talrelin.jaf.rcp.generation.util.DefaultValueInjector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CompositeMetaDataCreator {
    private static Log _logger = LogFactory.getLog(CompositeMetaDataCreator.class);

    protected ControlMetaDataFactory cmdFactory = null;
    protected Map metaDataDefineMap = null;
    protected Map metadataMap = null;

    public CompositeMetaDataCreator(Map metadataMap, Map metaDataDefineMap) {
        this.metadataMap = metadataMap;
        this.metaDataDefineMap = metaDataDefineMap;
        cmdFactory = new ControlMetaDataFactory(metadataMap, metaDataDefineMap);
    }

    /**
     * Returns null without logging when the metadata map or the factory is null. Otherwise it logs
     * and returns null if the id is unknown or the composite could not be created.
     */
    public CompositeMetaData build(String value) {
        if ((metadataMap != null) && (cmdFactory != null)) {
            Map aCompositeMap = Cloner.getClonedCompositeMetaDataMap(metadataMap, value);
            if (aCompositeMap != null) {
                CompositeMetaData cmd = createComposite(aCompositeMap);
                if (cmd != null) {
                    findRelateMetaData(aCompositeMap, cmd);
                    return cmd;// ok
                }
            }
            _logger.error(new StringBuilder("没有找到ID为[").append(value).append("]的Composite").toString());
        }
        return null;
    }

    /**
     * The "composite" entry of the cloned map holds the composite's own attributes. Defaults from
     * the "CompositeMetaData" define are injected into it before reflection fills the object.
     */
    private CompositeMetaData createComposite(Map metadataMap) {
        Map compositeElementAttrMap = (Map) metadataMap.get("composite");
        Map defaultMap = Cloner.getClonedDefineMap(this.metaDataDefineMap, "CompositeMetaData");
        DefaultValueInjector.injecDefaultValues(defaultMap, compositeElementAttrMap, this.metaDataDefineMap, false);
        CompositeMetaData cmd = CreateMetaDataFactory.createCompositeMetaData(compositeElementAttrMap, false);
        return cmd;
    }

    private void findRelateMetaData(Map metadataMap, CompositeMetaData cmd) {
        cmd.setControlMetaDatas(findControlMetaDataEltList(metadataMap, cmd.bindingDto));
        // Nested composites are read from the "compositeList" of the per-composite map as well.
        cmd.setCompostieMetaDatas(findCompositeList(metadataMap));
    }

    /**
     * Each entry must carry an "id", and the nested composite is built by recursion. A failed
     * build adds a null element rather than being skipped. A "compositeList" entry is required,
     * otherwise iterator() throws NullPointerException.
     */
    private List findCompositeList(Map metadataMap) {
        List list = new ArrayList();
        List refComposite = (List) metadataMap.get("compositeList");
        Iterator iter = refComposite.iterator();
        while (iter.hasNext()) {
            Map elementMap = (Map) iter.next();
            String id = (String) elementMap.get("id");
            CompositeMetaData cmd = this.build(id);
            list.add(cmd);
        }
        return list;
    }

    /**
     * An entry with an "id" refers to a shared control definition, possibly with overriding
     * attributes; an entry without one defines the control inline. A "controlList" entry is
     * required.
     */
    private List findControlMetaDataEltList(Map metadataMap, String bindingDto) {
        List list = new ArrayList();
        List refControl = (List) metadataMap.get("controlList");
        Iterator iter = refControl.iterator();
        while (iter.hasNext()) {
            Map elementMap = (Map) iter.next();
            if (elementMap.containsKey("id")) {
                getRelateControlMetaData(elementMap, bindingDto, list);
            } else {
                createNewControlMetaData(elementMap, list, bindingDto);
            }
        }
        return list;
    }

    private void createNewControlMetaData(Map elementMap, List list, String bindingDto) {
        ControlMetaData cmd = this.cmdFactory.create(elementMap, true);
        addBindingDto(bindingDto, list, cmd);
    }

    private void getRelateControlMetaData(Map elementMap, String bindingDto, List list) {
        String id = (String) elementMap.get("id");
        // Removing "id" leaves only the override attributes, so an empty map means the shared
        // definition is used unchanged. This also alters the element map itself.
        elementMap.remove("id");
        ControlMetaData cmd = null;
        if (elementMap.isEmpty())
            cmd = this.cmdFactory.createByValue(id);
        else
            cmd = this.cmdFactory.createByValue(id, elementMap);
        addBindingDto(bindingDto, list, cmd);
    }

    private void addBindingDto(String bindingDto, List list, ControlMetaData cmds) {
        if (cmds != null) { // 如果没有跟class匹配的定义就不生成，跳过
            // Prefixes the control's binding with the composite's DTO path; e.g. bindingDto
            // "order" and binding "amount" give "order.amount". A null or empty bindingDto leaves
            // the binding as it is.
            if ((bindingDto != null) && !bindingDto.equals("")) {
                cmds.binding = bindingDto + ("." + cmds.binding);
            }
            list.add(cmds);
        }
    }

    public ControlMetaDataFactory getCmdFactory() {
        return cmdFactory;
    }

    public void setCmdFactory(ControlMetaDataFactory cmdFactory) {
        this.cmdFactory = cmdFactory;
    }

    public Map getMetaDataDefineMap() {
        return metaDataDefineMap;
    }

    public void setMetaDataDefineMap(Map metaDataDefineMap) {
        this.metaDataDefineMap = metaDataDefineMap;
    }

    public Map getMetadataMap() {
        return metadataMap;
    }

    public void setMetadataMap(Map metadataMap) {
        this.metadataMap = metadataMap;
    }
}
