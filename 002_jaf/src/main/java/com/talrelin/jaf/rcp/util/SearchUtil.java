/*
 * Searches two kinds of trees: the generated metadata tree, where a CompositeMetaData holds either
 * child composites or ControlMetaData leaves, and live SWT widget trees. The metadata searches
 * recurse depth-first. The widget searches either walk an explicit Stack (the findGeneratedControl
 * pair) or recurse through findControl, which findLastText, findTextExceptLast, findCombo and
 * findRequiredControl all build on. findRequiredControl reads each found control's ControlMetaData
 * under "META_DATA_KEY" to report empty required Text or Combo fields. findBindings filters a
 * DataBindingContext's bindings by widget identity. Every method is static and no state is kept
 * between calls.
 */
package com.talrelin.jaf.rcp.util;

import com.talrelin.jaf.common.util.ArrayUtil;
import com.talrelin.jaf.rcp.databinding.binding.Binding;
import com.talrelin.jaf.rcp.databinding.support.DataBindingContext;
import com.talrelin.jaf.rcp.generation.metadata.CompositeMetaData;
import com.talrelin.jaf.rcp.generation.metadata.ControlMetaData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * 提供界面元素常用的查询和搜索方法的功能类
 */
public class SearchUtil {

    /**
     * 查找指定id的 ControlMetaData
     *
     * @param cmd 根CompositeMetaData,即搜索的起点
     * @param id  ControlMetaData的 id，控件的名称
     * @return id相符的 ControlMetaData
     */
    public static ControlMetaData findControlMetaDataById(
            CompositeMetaData cmd, String id) {
        // 是容器还是控件
        if (cmd.getCompostieMetaDatas() != null
                && cmd.getCompostieMetaDatas().size() != 0) {
            // A node with child composites is treated purely as a container: its own control list
            // is never examined in that case, because the else-if branch is skipped. The first
            // match in child order wins.
            for (int i = 0; i < cmd.getCompostieMetaDatas().size(); i++) {
                ControlMetaData found = findControlMetaDataById((CompositeMetaData) cmd
                        .getCompostieMetaDatas().get(i), id);
                if (found != null) {
                    return found;
                }
            }
            return null;
        } else if (cmd.getControlMetaDatas() != null
                && cmd.getControlMetaDatas().size() != 0) {
            for (int i = 0; i < cmd.getControlMetaDatas().size(); i++) {
                ControlMetaData conmd = (ControlMetaData) cmd
                        .getControlMetaDatas().get(i);
                // Both id and alias are compared with the search key. Across controls, list order
                // decides, so an earlier control's alias beats a later control's id.
                if (conmd.id != null){
                    if (conmd.id.equals(id)) return conmd;
                }
                if (conmd.alias != null){
                    if(conmd.alias.equals(id)) return conmd;
                }
                
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * 查找所有的 ControlMetaData
     *
     * @param cmd 根CompositeMetaData,即搜索的起点
     * @return 含所有ControlMetaData的Map， key为各控件的名称，
     *         Value为该控件对应的ControlMetaData
     */
    public static Map findAllControlMetaData(CompositeMetaData cmd) {
        // Follows the same container-or-leaf rule as findControlMetaDataById. Child maps are
        // merged with putAll, so on a duplicate key the entry from a later subtree overwrites the
        // earlier one. An empty or leafless node yields an empty map, never null.
        Map map = new HashMap();
        if (cmd.getCompostieMetaDatas() != null
                && cmd.getCompostieMetaDatas().size() != 0) {
            for (int i = 0; i < cmd.getCompostieMetaDatas().size(); i++) {
                CompositeMetaData ncmd = (CompositeMetaData) cmd
                        .getCompostieMetaDatas().get(i);
                map.putAll(findAllControlMetaData(ncmd));
            }
            return map;
        } else if (cmd.getControlMetaDatas() != null
                && cmd.getControlMetaDatas().size() != 0) {
            for (int i = 0; i < cmd.getControlMetaDatas().size(); i++) {
                ControlMetaData conmd = (ControlMetaData) cmd
                        .getControlMetaDatas().get(i);
                putToMap(map, conmd);
            }
            return map;
        } else {
            return map;
        }
    }

    /**
     * The key is the alias when it is non-empty, otherwise the id. For example, alias "name" with
     * id "txt1" is stored under "name", while alias "" with id "txt1" is stored under "txt1". A
     * null id becomes a null HashMap key, so such controls overwrite one another.
     */
    private static void putToMap(Map map, ControlMetaData conmd) {
        if (conmd.alias != null && !conmd.alias.equals("")) {
            map.put(conmd.alias, conmd);
        } else {
            map.put(conmd.id, conmd);
        }
    }

    /**
     * 返回所有设置了"jaf"标识的控件
     *
     * @param composite 被搜索的composite
     * @return 本composite内所有带"jaf"标识的控件的Map
     */
    public static Map findGeneratedControl(Composite composite) {
        // Only descendants are examined, never the root itself. The keys are whatever objects are
        // stored under "jaf". When two controls share a tag, the one visited later replaces the
        // earlier one.
        Map map = new HashMap();
        Stack stack = new Stack();
        stack.add(composite);
        // 堆栈用于保存节点，当查找到一个子控件时，判断这个控件里面还有没有子控件，
        // 如果有，需要把它的孩子的节点也在stack记录下来，直到找到的子控件中没有子控件为止。
        while (!stack.empty()) {
            Object pc = stack.pop();// stack之中取出栈顶元素
            if (pc instanceof Composite) {
                Control[] comps = ((Composite) pc).getChildren();
                for (int i = 0; i < comps.length; i++) {
                    if (comps[i].getData("jaf") != null) {
                        map.put(comps[i].getData("jaf"), comps[i]);
                    }
                    if (comps[i] instanceof Composite) {
                        stack.add(comps[i]);
                    }
                }
            }

        }
        return map;
    }

    /**
     * Unlike the map version, this also tests the root. Children are pushed in order, so the last
     * child is popped and searched first. Because the comparison is getData("jaf").equals(id), a
     * null id never matches.
     */
    public static Control findGeneratedControl(Composite composite, String id) {
        Stack stack = new Stack();
        Object o = null;
        stack.add(composite);
        while (!stack.empty()) {
            o = stack.pop();
            if (o instanceof Composite) {
                Control c = (Control) o;
                if (c.getData("jaf") != null && c.getData("jaf").equals(id)) {
                    return c;
                } else {
                    Control[] cons = ((Composite) o).getChildren();
                    for (int i = 0; i < cons.length; i++) {
                        stack.push(cons[i]);
                    }
                }
            } else if (o instanceof Control) {
                Control c = (Control) o;
                if (c.getData("jaf") != null && c.getData("jaf").equals(id)) {
                    return c;
                }
            }
        }
        return null;
    }

    /**
     * 查找composite下面存在的配置的Control。
     */

    public static Control[] findControl(Composite composite, Class[] clas) {

        // A control whose class matches is added without being descended into, so the children of
        // a matching Composite are skipped. Results grow one element at a time through
        // ArrayUtil.insert, and their order is whatever that helper produces.
        Control[] controls = new Control[0];
        Control[] cs = composite.getChildren();
        for (int i = 0; i < cs.length; i++) {
            if (isAssignableFrom(clas, cs[i].getClass()))
                controls = (Control[]) ArrayUtil.insert(controls,cs[i],Control.class);
                
            else if (cs[i] instanceof Composite) {
                Control[] ncs = findControl((Composite) cs[i], clas);
                for (Control nc : ncs)
                    controls = (Control[]) ArrayUtil.insert(controls,nc,Control.class);
            }

        }
        return controls;

    }


    public static Control[] findControl(Composite composite, Class clazz) {
        return findControl(composite, new Class[] {clazz});

    }
    /**
     * Returns true when any target class equals the source class or is a supertype of it. An empty
     * target array gives false.
     */
    static boolean isAssignableFrom(Class[] targetClas,Class sourceClass){
        for(Class clz:targetClas){
            if(clz.isAssignableFrom(sourceClass)){
                return true;
            }
           
        }
        return false;
    }


    /**
     * Returns element 0 of findControl's result. With no Text in the tree, the array is empty and
     * this throws ArrayIndexOutOfBoundsException.
     */
    public static Control findLastText(Composite composite) {
        Control[] controls = findControl(composite, Text.class);
        return controls[0];
    }

    public static List findTextExceptLast(Composite composite) {
        List list = new ArrayList();
        Control[] controls = findControl(composite, Text.class);
        // Starting at 1 skips exactly the element findLastText returns, so the two methods
        // together cover every Text found.
        for (int i = 1; i < controls.length; i++) {
            Control control = controls[i];
            list.add(control);
        }
        return list;
    }

    public static Control[] findCombo(Composite composite) {
        Control[] controls = findControl(composite, Combo.class);
        return controls;
    }

    /**
     * Appends to the caller's buffer and returns that same buffer, so calls for several control
     * classes can share one report.
     */
    public static StringBuffer findRequiredControl(Composite composite,
            Class clazz, StringBuffer stringbuffer) {
        Control[] cs = findControl(composite, clazz);
        for (int i = 0; i < cs.length; i++) {
            Control control = cs[i];
            // Each control found must carry a ControlMetaData under "META_DATA_KEY", because
            // required is read from it without a null check.
            ControlMetaData cmd = (ControlMetaData) control
                    .getData("META_DATA_KEY");

            // Only Text and Combo are checked. A required control of any other class adds no
            // message. Each message is the caption followed by "不能为空" and a newline.
            if (cmd.required == true) {
                if (control instanceof Text) {
                    if (((Text) control).getText() == null
                            || "".equals(((Text) control).getText())) {
                        stringbuffer.append(cmd.caption + "不能为空" + "\n");
                    }
                }
                if (control instanceof Combo) {
                    if (((Combo) control).getText() == null
                            || "".equals(((Combo) control).getText())) {
                        stringbuffer.append(cmd.caption + "不能为空" + "\n");
                    }
                }
            }

        }
        return stringbuffer;
    }

    /**
     * 通过给定的控件，在控制各绑定中找结果中找相关的绑定设置
     *
     * @param control  可能并绑了的控件.
     * @param context  一个关于控件绑定的上下文对象。
     * @return 与该控件相关的Binding数组，可能为空，但保证返回对象不是null。
     */
    public static Binding[] findBindings(Control control,
            DataBindingContext context) {
        List widgetBindingsList = new ArrayList();
        List bindingList = context.getBindings();
        for (int i = 0; i < bindingList.size(); i++) {

            Binding binding = (Binding) bindingList.get(i);
            Control widget = control;
            // Uses reference equality, so only bindings whose widget is this exact control
            // instance match. Context order is preserved.
            if (widget == (Control) binding.getWidget()) {
                widgetBindingsList.add(binding);
            }
        }
        // Copies into a typed array whose length is 0 when nothing matched, so the result is never
        // null.
        Binding[] bindings = new Binding[widgetBindingsList.size()];
        for (int j = 0; j < widgetBindingsList.size(); j++) {
            bindings[j] = (Binding) widgetBindingsList.get(j);
        }
        return bindings;
    }

}
