/*
 * Binds a model property to a ComboViewer whose elements are display values, translating between
 * model and display form with a pair of converters. A converter passed in is used as given; a null
 * one is replaced with a repository default looked up by the property's type. Model-to-combo finds
 * the item whose converted value equals the model value and selects it. Combo-to-model runs on
 * every selection change and writes the converted selection only when it differs from the current
 * model value. Focus events on the underlying Combo or CCombo go to the inherited
 * synchronizedListener.
 */
package com.talrelin.jaf.rcp.databinding.binding;

import com.talrelin.jaf.rcp.databinding.conversion.converter.ConverterRepository;
import com.talrelin.jaf.rcp.databinding.conversion.converter.IConverter;
import com.talrelin.jaf.rcp.mvc.IModelHolder;
import com.talrelin.jaf.rcp.util.SWTUtil;
import com.talrelin.jaf.ui.metadata.ControlMetaData;

import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * 在jface提供的viewer上构建Binding, 只支持ComboViewer
 * 
 * 
 */
public class ComboViewerBinding extends AbstractBinding {
    private final ComboViewer viewer;

    /**
     * Initialized before the constructor body runs, so the default converter lookups in the
     * constructor can already use it.
     */
    protected final ConverterRepository converterRepository = new ConverterRepository();

    /**
     * 如果打算使用自定义的转换器, 显示的格式同时需要符合viewer的labelProvider。 <br/>
     * t2mConverter实现了从显示值 到 下层值转换。
     */
    @SuppressWarnings("unchecked")
    public ComboViewerBinding(IModelHolder model, ComboViewer viewer,
            String propertyName, IConverter t2mConverter,
            IConverter m2tConverter) {
        this.modelHolder = model;
        this.viewer = viewer;
        this.metadata = (ControlMetaData)viewer
                .getData("META_DATA_KEY");
        this.propertyName = propertyName;
        // Must come before the converter defaults below, because the repository lookups are keyed
        // by propertyType.
        this.propertyType = derivePropertyType();
        this.m2tConverter = m2tConverter == null ? createM2TConverter()
                : m2tConverter;
        this.t2mConverter = t2mConverter == null ? createT2MConverter()
                : t2mConverter;

        hookSynchronizedListener();
    }

    private void hookSynchronizedListener() {
        // SWTUtil.isCCombo() decides whether the viewer wraps a CCombo or a plain Combo; the same
        // check is repeated wherever the raw control is touched.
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

    private IConverter createT2MConverter() {
        return converterRepository.findT2MConverter(propertyType);
    }

    private IConverter createM2TConverter() {
        return converterRepository.findM2TConverter(propertyType);
    }

	public void synchronizedModelToTarget() {
        Object modelValue = invokeGetter(propertyName);
        if (modelValue != null) {
            // When no item matches, searchIndex gives -1, which SWT's select ignores; the
            // setSelection call below still applies the m2t-converted display value to the viewer.
            int index = searchIndex(modelValue);
            if (SWTUtil.isCCombo()) {
                viewer.getCCombo().select(index);
            } else {
                viewer.getCombo().select(index);
            }

            viewer.setSelection(new StructuredSelection(m2tConverter.convert(modelValue)));
        }
    }

    public void synchronizedTargetToModel() {
        StructuredSelection seleted = (StructuredSelection)viewer.getSelection();
        Object displayValue = seleted.getFirstElement();
        Object underlyValue = t2mConverter.convert(displayValue);
        Object modelValue = invokeGetter(propertyName);
        // The setter runs only when there is a converted value and it differs, so re-selecting the
        // same item or having no selection does not write to the model.
        if (underlyValue != null && !underlyValue.equals(modelValue)) {
            invokeSetter(propertyName, underlyValue);
        }
    }

    /**
     * Matches by converting each displayed element back to model form with t2mConverter and
     * comparing with equals. For example, with items "Low" and "High" converting to 1 and 2, a
     * model value of 2 yields index 1. The first match wins, and -1 means none.
     */
    private int searchIndex(Object modelValue) {
        int itemCount = 0;
        if (SWTUtil.isCCombo()) {
            itemCount = viewer.getCCombo().getItemCount();
        } else {
            itemCount = viewer.getCombo().getItemCount();
        }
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
