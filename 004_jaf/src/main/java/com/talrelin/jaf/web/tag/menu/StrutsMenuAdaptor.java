/*
 * Converts menu data into StrutsMenuItem arrays from either a JSTL SQL result, read by column
 * name, or a Menus collection of WebMenuDefine. For Menus, each menu path is split into generated
 * parent entries linked by parent_name. menuFilter can prune Menus by text and privilege before
 * conversion. The load methods set the shared static titles table that conversion reads, so load
 * must be called before convertToArray(Menus) creates any parent.
 */
package com.talrelin.jaf.web.tag.menu;

import com.talrelin.jaf.common.ui.menu.Menus;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.servlet.jsp.jstl.sql.Result;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 将菜单数据转换成StrutsMenuItem[].
 */
public class StrutsMenuAdaptor {

    private static Log _logger = LogFactory
            .getLog(com.talrelin.jaf.web.tag.menu.StrutsMenuAdaptor.class);

    /**
     * Shared by all callers; null until a load method runs, and read only when a generated parent
     * needs a title.
     */
    private static Properties _properties = null;

    /**
     * ResultSet to Menu
     * @param result
     * @return
     */
    public static StrutsMenuItem[] convertToArray(Result result) {
        Map[] rows = result.getRows();
        StrutsMenuItem[] smis = (StrutsMenuItem[]) Array.newInstance(StrutsMenuItem.class,
                rows.length);

        for (int i = 0; i < rows.length; i++) {
            Map row = rows[i];

            // Columns are cast to String, so a non-String column value throws ClassCastException;
            // a missing column gives null.
            String name = (String) row.get("name");
            String parent = (String) row.get("parent_name");
            String title = (String) row.get("title");
            String location = (String) row.get("location");
            smis[i] = new StrutsMenuItem();
            smis[i].setParent_name(parent);
            smis[i].setTitle(title);
            smis[i].setName(name);
            smis[i].setLocation(location);
        }
        return smis;
    }

    /**
     * 全部Menu转换成StrutsMenuItem[]
     * @param menus
     * @return
     */
    public static StrutsMenuItem[] convertToArray(Menus menus) {
        // Starts empty and grows by one slot per define and per new parent, through expend.
        StrutsMenuItem smis[] = (StrutsMenuItem[]) Array.newInstance(StrutsMenuItem.class, 0);

        //为了查询父节点，保留一个map
        Map keyMap = new HashMap();

        Iterator it = menus.getMenuDefines().iterator();
        while (it.hasNext()) {
            //增一个新空间
            WebMenuDefine md = (WebMenuDefine) it.next();
            // basic stays this define's slot even after parents are appended behind it.
            smis = expend(smis);
            //数据关联，目标指向smis已存的对象
            int basic = smis.length - 1;
            smis[basic].setName(md.getName());
            smis[basic].setTitle(md.getText());
            smis[basic].setLocation(md.getController());

            //计算和添加parent
            Iterator pathIt = md.getMenuItemList().iterator();
            // Holds the previous segment's node, so each newly created parent is linked to the one
            // above it.
            StrutsMenuItem grandparentMenu = null;
            // Moves past each matched segment, so a repeated segment name matches its next
            // occurrence in the path.
            int from = 0;
            while (pathIt.hasNext()) {
                String parentName = (String) pathIt.next();
                String path = md.getMenuPath();//   /enroll.roll/roll/add
                // The key runs from the start of the path to the end of the segment's first
                // occurrence after the previous segment: path /a/b/c with segment b gives /a/b.
                int index = path.indexOf(parentName, from);
                // A segment absent from the path is skipped and leaves the chain unchanged.
                if (index < 0) {
                    continue;
                }
                from = index + parentName.length();
                String parent = path.substring(0, index)
                        + parentName;
                // An empty first segment matches at index 0 and yields an empty key, which is
                // skipped here.
                if (parent == null || parent.trim().equals("")) {
                    continue;
                }

                // A prefix shared by several defines is created only once and reused.
                StrutsMenuItem parentMenu = (StrutsMenuItem) keyMap.get(parent);
                if (parentMenu == null) {
                    smis = expend(smis);
                    int parentId = smis.length - 1;
                    parentMenu = smis[parentId]; //只设置name和title，location不设置

                    //设置name
                    parentMenu.setName(parent);
                    //得到title，
                    String title = _properties.getProperty(parentName);
                    // The title is looked up by segment name and falls back to the segment itself.
                    if(title==null){
                        parentMenu.setTitle(parentName);
                    }else{
                        parentMenu.setTitle(title);
                    }
                    //如果有grandparent，设置parent
                    if(grandparentMenu != null){
                        parentMenu.setParent_name(grandparentMenu.getName());
                    }

                    keyMap.put(parentMenu.getName(), parentMenu);
                }
                grandparentMenu = parentMenu; //更新祖父节点
                //设置本节点的父节点
                smis[basic].setParent_name(parentMenu.getName());
            }
            // Registered by name, so a later path prefix equal to this name reuses the define as
            // its parent.
            keyMap.put(smis[basic].getName(), smis[basic]);
        }

        return smis;
    }

    /**
     * 过滤Menus：Text为空的不加入；FunctionCode为空，或者有FunctionCode且
     * 此代码在Privileges中才加入
     * @param menus
     * @return
     */
    public static Menus menuFilter(Menus menus,Collection privs){
        Iterator it = menus.getMenuDefines().iterator();
        Menus rtn = new Menus();
        while (it.hasNext()) {
            WebMenuDefine md = (WebMenuDefine) it.next();
            String fc = md.getFunctionCode();
            // Blank or missing text drops the define whatever its function code.
            if(md.getText()==null ||md.getText().trim().length()==0){
                continue;
            }
            // A non-blank code is kept only if privs contains it; a blank code is always kept, and
            // privs is not touched for it.
            if(fc!=null &&fc.trim().length()!=0){
                if(privs.contains(fc)){
                    rtn.addMenuDefine(md);
                }
            }else{
                rtn.addMenuDefine(md);
            }
        }

        return rtn;
    }

    /**
     * Copies into an array one longer with a fresh item in the last slot, so n additions cost
     * quadratic time.
     */
    private static StrutsMenuItem[] expend(StrutsMenuItem smis[]) {
        int size = smis.length;
        StrutsMenuItem[] rtn = (StrutsMenuItem[]) Array.newInstance(StrutsMenuItem.class, size + 1);
        for (int i = 0; i < size; i++) {
            rtn[i] = smis[i];
        }
        rtn[rtn.length - 1] = new StrutsMenuItem();
        return rtn;
    }

    public static void load(String file) {
        // The old table is replaced before reading, so a missing resource throws with the table
        // left empty, and an IO error is only logged, leaving it empty or partial.
        _properties = new MenusProperties();
        InputStream input = StrutsMenuAdaptor.class.getClassLoader()
                .getResourceAsStream(file);
            if (input == null) {
                String message = "系统找不到资源文件: " + file;
                throw new RuntimeException(message);
            }
            try {
                _properties.load(input);
            } catch (IOException e) {
                _logger.error("加载文件" + file + "时出错");
            } finally {
                try {
                    input.close();
                } catch (IOException e) {
                    _logger.error("加载文件" + file + "时出错");
                }
            }
    }

    /**
     * Replaces the shared titles table used for generated parents.
     */
    public static void load(Properties properties) {
        _properties = properties;
    }
}
