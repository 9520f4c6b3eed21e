/*
 * Holds an editor's configuration: a name, a dispatcher class name, a model class name and an
 * ordered list of PageDefine objects, each of which carries its own CompositeDefine list. Lookups
 * walk this two-level tree in list order and return the first match or null. The verify entry
 * points run a fixed sequence of private checks.
 */
package com.talrelin.jaf.rcp.define;

import java.util.ArrayList;
import java.util.List;

public class EditorDefine {
    //configurator元件名
    private String name;

    //事件分发类名
    private String dispatcherName;
    
    //用于标识该EditorDefine所对应的model类名称
    private String modelName;

    /**
     * Raw list that must hold only PageDefine instances, because the lookups cast every element
     * and would throw ClassCastException on anything else.
     */
    private List pageDefines = new ArrayList();

    public List getPageDefines() {
        return pageDefines;
    }

    public void setPageDefines(List pageDefines) {
        this.pageDefines = pageDefines;
    }

    /**
     * Linear scan that returns the first page whose title equals the argument, or null when none
     * does. Every stored page needs a non-null title, since equals is called on it.
     */
    public PageDefine getPageDefineByTitle(String title) {
        for (int i = 0; i < pageDefines.size(); i++) {
            PageDefine pageDefine = (PageDefine) pageDefines.get(i);
            if (pageDefine.getTitle().equals(title))
                return pageDefine;
        }
        return null;
    }

    public int getPageCount() {
        return pageDefines.size();
    }

    /**
     * Searches pages in list order and, within each page, its composites in order, so with
     * duplicate ids the first one met wins. Returns null when no composite matches.
     */
    public CompositeDefine searchDefineByCompositeId(String compositeId) {
        List pds = getPageDefines();
        for (int i = 0; i < pds.size(); i++) {
            PageDefine pd = (PageDefine) pds.get(i);
            List cds = pd.getCompositeDefines();
            for (int j = 0; j < cds.size(); j++) {
                CompositeDefine cd = (CompositeDefine) cds.get(j);
                if (cd.getID().equals(compositeId))
                    return cd;
            }
        }
        return null;
    }

    public void verify() throws Exception {
        verifyPageTitle();
        verifyDefalutProperty();
        verifyInstnaceCompositeClass();
        verifyIDExclusive();
    }
    
    /**
     * Runs the same sequence as verify, minus the composite-class check.
     */
    public void verifyIgnoreClassName() throws Exception {
        verifyPageTitle();
        verifyDefalutProperty();
        verifyIDExclusive();
    }

    private void verifyIDExclusive() throws Exception {
        
    }

    private void verifyInstnaceCompositeClass() throws Exception {
        
    }

    private void verifyDefalutProperty() throws Exception {
        
    }

    private void verifyPageTitle() throws Exception {
    }

    /**
     * @param dispatcherName - dispatcherName to set
     */
    public void setDispatcherName(String dispatcherName) {
        this.dispatcherName = dispatcherName;
    }

    /**
     * @param modelName - 用于标识该EditorDefine所对应的model类名称
     */
    public void setModelName(String modelName) {
		this.modelName = modelName;
	}

    /**
     * @return - dispatcherName to get
     */
    public String getDispatcherName() {
        return dispatcherName;
    }

    /**
     * @return - modelName to get
     */
    public String getModelName() {
        return modelName;
    }

    public String getName() {
        return name;
    }

    /**
     * @param name - name to set
     */
    public void setName(String name) {
        this.name = name;
    }
}
