/*
 * Binds a Date model property to a DateChooser, pushing the model date into the chooser and
 * parsing the chooser's text back into the model. Both text edits and focus events on the
 * chooser's text control trigger the model update.
 */
package com.talrelin.jaf.rcp.databinding.binding;

import com.talrelin.jaf.rcp.control.date.DateChooser;
import com.talrelin.jaf.rcp.mvc.IModelHolder;

import java.util.Date;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * 起到模型数据与UI数据沟通的桥梁
 * 
 */
public class DateChooserBinding extends AbstractBinding {
    private final DateChooser dateChooser;

    public DateChooserBinding(IModelHolder modelHolder,
            DateChooser dateChooser, String propertyName) {
        this.modelHolder = modelHolder;
        this.dateChooser = dateChooser;
        this.propertyName = propertyName;
        this.propertyType = derivePropertyType();

        dateChooser.getTextControl().addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                try {
                    synchronizedTargetToModel();
                } catch (IllegalArgumentException ex) {
                    // Incomplete date text; the model keeps its value until the text parses.
                }
            }
        });

        dateChooser.getTextControl().addFocusListener(
                synchronizedListener);
    }

    public void synchronizedModelToTarget() {
        Date modelValue = (Date)invokeGetter(propertyName);
        // A null model date leaves the chooser showing its current text.
        if (modelValue != null) {
            dateChooser.setDate(modelValue);
        }

    }

    public void synchronizedTargetToModel() {
          String dateText= dateChooser.getText();
            String dataTime = dateText;
            // Empty or whitespace-only text clears the model property to null.
            if (dataTime == null || dataTime.trim().length() == 0) {
                invokeSetter(propertyName, null);
            } else {
                // java.sql.Date.valueOf accepts only the yyyy-[m]m-[d]d form and throws
                // IllegalArgumentException otherwise; the modify listener swallows that exception,
                // while any other caller receives it. The result is a java.sql.Date, which is a
                // subclass of java.util.Date.
                Date d = java.sql.Date.valueOf(dataTime);
                invokeSetter(propertyName, d);
            }
    }

    public Object getWidget() {
        return dateChooser;
    }
}
