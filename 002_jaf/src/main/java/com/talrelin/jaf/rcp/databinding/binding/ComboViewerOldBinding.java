/*
 * Binds a model property to a ComboViewer of display values through two converters supplied by the
 * caller, with no default lookup, so both must be non-null for the sync methods to work.
 * Model-to-combo selects the item whose t2m-converted element equals the model value and also sets
 * the viewer selection to the m2t-converted value. Each selection change writes the converted
 * selection to the model. Focus events on the Combo or CCombo go to the inherited
 * synchronizedListener.
 */
package com.talrelin.jaf.rcp.databinding.binding;

import com.talrelin.jaf.rcp.databinding.conversion.converter.IConverter;
import com.talrelin.jaf.rcp.mvc.IModelHolder;
import com.talrelin.jaf.rcp.util.SWTUtil;

import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

public class ComboViewerOldBinding extends AbstractBinding {
    private final ComboViewer viewer;

    public ComboViewerOldBinding(IModelHolder model, ComboViewer viewer,
            String propertyName, IConverter t2mConverter,
            IConverter m2tConverter) {
        this.modelHolder = model;
        this.viewer = viewer;
        this.propertyName = propertyName;
        this.m2tConverter = m2tConverter;
        this.t2mConverter = t2mConverter;
        this.propertyType = derivePropertyType();

        hookSynchronizedListener();
    }

    private void hookSynchronizedListener() {
        if (SWTUtil.isCCombo()) {
            viewer.getCCombo().addFocusListener(synchronizedListener);
        } else {
            viewer.getCombo().addFocusListener(synchronizedListener);
        }
        viewer.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                synchronizedTargetToModel();
            }
        });
    }

    public void synchronizedModelToTarget() {
        Object modelValue = invokeGetter(propertyName);
        if (modelValue != null) {
            int index = searchIndex(modelValue);
            if (SWTUtil.isCCombo()) {
                viewer.getCCombo().select(index);
            } else {
                viewer.getCombo().select(index);
            }

            viewer.setSelection(new StructuredSelection(m2tConverter
                    .convert(modelValue)));
        }
    }

    public void synchronizedTargetToModel() {
        StructuredSelection seleted = (StructuredSelection)viewer
                .getSelection();
        Object displayValue = seleted.getFirstElement();
        Object underlyValue = t2mConverter.convert(displayValue);
        // Writes on every selection change without comparing to the current model value, so
        // reselecting the same item still calls the setter with whatever the converter returns.
        invokeSetter(propertyName, underlyValue);
    }

    private int searchIndex(Object modelValue) {
        int itemCount = 0;
        if (SWTUtil.isCCombo()) {
            itemCount = viewer.getCCombo().getItemCount();
        } else {
            itemCount = viewer.getCombo().getItemCount();
        }

        // Scans items in order, converting each displayed element with t2mConverter; the first
        // equal value wins, and -1, which SWT's select ignores, means no match.
        for (int i = 0; i < itemCount; i++) {
            Object displayValue = viewer.getElementAt(i);
            Object underlyValue = t2mConverter.convert(displayValue);
            if (modelValue.equals(underlyValue)) {
                return i;
            }
        }
        return -1;
    }

    public String toString() {
        return "DataBinding for ComboViewer";
    }

    public Object getWidget() {
        return viewer;
    }
}
