/*
 * Describes one parent-child table link and the comma-separated columns that join the two tables.
 */
package com.talrelin.jaf.persistence.jaform.info;

import java.util.ArrayList;
import java.util.List;

public class ReferenceInfo {

    String parentTableName;

    String childTableName;

    String keys; //用逗号分隔

    public ReferenceInfo() {
    }

    public String getChildTableName() {
        return childTableName;
    }

    public String getParentTableName() {
        return parentTableName;
    }

    public String getKeys() {
        return keys;
    }

    public void setChildTableName(String string) {
        childTableName = string;
    }

    public void setParentTableName(String string) {
        parentTableName = string;
    }

    public void setKeys(String string) {
        keys = string;
    }
    
    public List getKeysList(){
        // Splits on commas, then trims and upper-cases each part: keys "id, org_code" gives [ID,
        // ORG_CODE]. A trailing comma adds no entry, since split drops trailing empty strings.
        String [] str =keys.split(",");
        List ret=new ArrayList();
        for(int i=0;i<str.length;i++){
            ret.add(str[i].trim().toUpperCase());
        }
        return ret;
    }
    
    public String toString(){
        return "paretn:"+parentTableName+",child:"+childTableName;
    }
}
