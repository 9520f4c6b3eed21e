/*
 * Checks that the Text and Combo fields in a widget tree are filled and collects one message per
 * empty required field. A field counts as required either through its ControlMetaData under
 * "META_DATA_KEY" or through a caption stored under "CONTROL_MARK_REQUIRED" by markRequired.
 * checkRequired walks the tree with an explicit Stack, and the metadata flag takes precedence over
 * the mark. The other helpers test or read those same two data keys.
 */
package com.talrelin.jaf.rcp.util;

import com.talrelin.jaf.common.util.StringUtil;
import com.talrelin.jaf.ui.factory.IEnumFactory;
import com.talrelin.jaf.ui.metadata.ComboMetaData;
import com.talrelin.jaf.ui.metadata.ControlMetaData;

import java.util.Stack;

import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public abstract class UIUtils {
    /**
     * 检查容器内所有Text和Combo控件是否满足非空要求，包括元数据中定义为required的控件和通过markRequired标记的控件。
     * @return 所有未填写的必填项提示信息
     */

    public static String checkRequired(Composite _composite) {
        // Returns an empty string when nothing is missing. Otherwise each line names one empty
        // field.
        StringBuffer sb = new StringBuffer();
        Stack stack = new Stack();
        stack.push(_composite);
        //使用堆栈循环所有的容器。
        while (!stack.empty()) {
            Composite comp = (Composite) stack.pop();
            // Only the visible top control of a StackLayout is checked. It is pushed only when it
            // is a non-null Composite, because every popped item is cast to Composite.
            if (comp.getLayout() instanceof StackLayout) {
                //如果是stack，由于stack采用很隐秘的switch，这里产生了一个复杂的问题。目前的解决办法是，避免通过stack
                //使用，但允许其存在。
                //所有对隐藏的stack层，不进行检查。
                Control top = ((StackLayout) comp.getLayout()).topControl;
                if (top instanceof Composite) {
                    stack.push(top);
                }
            } else {
                //子容器（Combo除外）入栈继续检查，Text和Combo直接检查。
                Control[] ctrls = comp.getChildren();
                for (int i = 0; i < ctrls.length; i++) {
                    // SWT's Combo is itself a Composite subclass. Without this exclusion a Combo
                    // would be pushed as a container and its own text would never be checked.
                    if (ctrls[i] instanceof Composite && !(ctrls[i] instanceof Combo)) {
                        stack.push(ctrls[i]);
                    } else if (ctrls[i] instanceof Text) {
                        ControlMetaData cmd = (ControlMetaData) ctrls[i].getData("META_DATA_KEY");
                        Control control = ctrls[i];

                        // The mark is consulted only when the metadata does not require the field,
                        // so a field that is both required and marked yields one message, using
                        // the metadata caption. A field counts as empty when StringUtil.hasText
                        // rejects its text.
                        if (cmd != null && cmd.required)
                        {
                            if (!StringUtil.hasText(((Text) control).getText())) {
                                sb.append(cmd.caption + "不能为空" + "\n");
                            }
                        }else if(isRequired(control)){
                            if (!StringUtil.hasText(((Text) control).getText())) {
                                sb.append(getCaption(control) + "不能为空" + "\n");
                            }
                        }
                    } else if (ctrls[i] instanceof Combo) {
                        ControlMetaData cmd = (ControlMetaData) ctrls[i].getData("META_DATA_KEY");
                        Control control = ctrls[i];
                        if (cmd != null && cmd.required) {
                            // Re-reads the same data as cmd, so cmd2 is the same object.
                            ControlMetaData cmd2 = (ControlMetaData) ctrls[i].getData("META_DATA_KEY");
                            if (!StringUtil.hasText(((Combo) control).getText())) {
                                sb.append(cmd2.caption + "不能为空" + "\n");
                            }
                        }else if(isRequired(control)){
                            if (!StringUtil.hasText(((Combo) control).getText())) {
                                sb.append(getCaption(control) + "不能为空" + "\n");
                            }
                        }
                    }
                }
            }
        }
        return sb.toString();
    }

    public static void markRequired(Label label, Control control){
        // Stores the label's text as it is at this moment. Later changes to the label do not
        // change the caption used in messages.
        control.setData("CONTROL_MARK_REQUIRED",label.getText());
    }
    public static void markRequired(String strname, Control control){
        control.setData("CONTROL_MARK_REQUIRED",strname);
    }
    public static boolean isRequired(Control control){
        // Any non-null value counts as a mark, whatever its text.
        return control.getData("CONTROL_MARK_REQUIRED")!=null;
    }
    protected static String getCaption(Control control){
        return (String)(control.getData("CONTROL_MARK_REQUIRED"));
    }
    /**
     * 通过框架配置好的控件,用以CLient界面中那些通过设置的控件。
     * @return boolean
     */

    public static boolean isDefined(Control control) {

        // True only for controls that carry generated metadata under "META_DATA_KEY".
        return control.getData("META_DATA_KEY") != null;
    }

    /**
     * 返回Combo的枚举工厂。如果本控件没有枚举工厂，则返回空。
     * @return IEnumFactory
     */

    public static IEnumFactory getEnumFactory(Combo control) {
        // A null control, or a Combo without metadata, yields null. Any data stored under
        // "META_DATA_KEY" on a Combo must be a ComboMetaData for the cast to succeed.
        if (control != null) {
            ComboMetaData comboMetaData = (ComboMetaData) control.getData("META_DATA_KEY");
            if (comboMetaData != null) {
                return (IEnumFactory) comboMetaData.enumFactory;
            }
        }
        return null;
    }

}
