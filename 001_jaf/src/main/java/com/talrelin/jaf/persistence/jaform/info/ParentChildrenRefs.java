/*
 * Indexes parent-to-child table references so a parent can be found either by table name or by its
 * DTO name. All state is static, so setRefs and init on any instance affect every instance and the
 * static lookups. init must run after setRefs and before any lookup. Each lookup tries the
 * table-name index first and falls back to the DTO index.
 */
package com.talrelin.jaf.persistence.jaform.info;

import com.talrelin.jaf.persistence.util.NamingConvention;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ParentChildrenRefs {
    static List refs;

    static Map parentTableNameKey; //按父表名索引

    static Map parentTableDtoKey; //按父表Dto名索引
    
    public void init(){
        parentTableNameKey=new HashMap();
        parentTableDtoKey=new HashMap();
        
        //初始化parentTableNameKey,parentTableDtoKey
        for(Iterator it=refs.iterator();it.hasNext();){
            ReferenceInfo ri=(ReferenceInfo)it.next();
            //找到ParentTableName，就知道其ChildTable等其它信息！
            String parentPartName=ri.getParentTableName();
            String parentDto = NamingConvention.getDtoNameFromTableName(parentPartName);
            
            parentTableNameKey.put(parentPartName, ri);
            parentTableDtoKey.put(parentDto, ri);
        }
    }

	public boolean isParent(String tableNameOrDto){
        if(parentTableNameKey.containsKey(tableNameOrDto)){
            return true;
        }
        if(parentTableDtoKey.containsKey(tableNameOrDto)){
            return true;
        }
        return false;
    }

	public static String getChildTableName(String tableNameOrDto){
        ReferenceInfo ri=null;
        if(parentTableNameKey.containsKey(tableNameOrDto)){
            ri=(ReferenceInfo)parentTableNameKey.get(tableNameOrDto);
        }else{
            ri=(ReferenceInfo)parentTableDtoKey.get(tableNameOrDto);
        }
        // Null when neither index holds the name.
        if(ri==null){
            return null;
        }
        return ri.getChildTableName();        
    }

	public static String getChildTableDto(String tableNameOrDto){
        String childTableName=getChildTableName(tableNameOrDto);
        if(childTableName==null){
            return null;
        }        
        return NamingConvention.getDtoNameFromTableName(childTableName);
    }

	/**
	 * Returns the key columns trimmed and upper-cased, as ReferenceInfo.getKeysList gives them, or
	 * null for an unknown parent.
	 */
	public static List getReferenceColumns(String tableNameOrDto){
        ReferenceInfo ri=null;
        if(parentTableNameKey.containsKey(tableNameOrDto)){
            ri=(ReferenceInfo)parentTableNameKey.get(tableNameOrDto);
        }else{
            ri=(ReferenceInfo)parentTableDtoKey.get(tableNameOrDto);
        }
        if(ri==null){
            return null;
        }
        return ri.getKeysList();  
        
    }

	public static List getReferenceKeys(String tableNameOrDto){
        ReferenceInfo ri=null;
        if(parentTableNameKey.containsKey(tableNameOrDto)){
            ri=(ReferenceInfo)parentTableNameKey.get(tableNameOrDto);
        }else{
            ri=(ReferenceInfo)parentTableDtoKey.get(tableNameOrDto);
        }
        if(ri==null){
            return null;
        }
        List keyList=ri.getKeysList();
        List keys=new ArrayList();
        // Each key column becomes a field name, keeping the order of the keys string.
        for(Iterator it=keyList.iterator();it.hasNext();){
            String keyName=(String)it.next();
            keys.add(NamingConvention.getFieldNameFromColumnName(keyName));
        }
        return keys;        
    }

    public ParentChildrenRefs() {
    }

    public List getRefs() {
        return refs;
    }

    public void setRefs(List refs) {
        ParentChildrenRefs.refs = refs;
    }
	    
}
