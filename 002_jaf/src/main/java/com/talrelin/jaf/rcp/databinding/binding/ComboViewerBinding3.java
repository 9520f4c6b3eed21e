/*
 * Binds a model property to a ComboViewer fed from a list of DTOs, where each DTO contributes an
 * underlying value and a display text through two bean property names. The content provider turns
 * the DTO list into a list of underlying values, so the viewer's elements and its selection are
 * those values. The label provider maps each value back to its DTO to show the display property.
 * The underlying property name doubles as the model property name. Selection changes write the
 * selected value straight into the model, and model-to-combo selects the item equal to the model
 * value.
 */
package com.talrelin.jaf.rcp.databinding.binding;

import com.talrelin.jaf.rcp.mvc.IModelHolder;
import com.talrelin.jaf.rcp.util.SWTUtil;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

public class ComboViewerBinding3 extends AbstractBinding {

	private ComboViewer viewer;
	private String displayValue;
	private String underlyValue;
	private List dtos;
	private Log log = LogFactory.getLog(ComboViewerBinding3.class);

	public ComboViewerBinding3(IModelHolder model, ComboViewer viewer,
			String underlyValue, String displayValue, List dtos) {
			this.modelHolder = model;
			this.viewer = viewer;
			this.propertyName = underlyValue;
			this.displayValue = displayValue;
			this.underlyValue = underlyValue;

			// Providers are installed before setInput so the input is first rendered through them;
			// dtos is assigned before setInput because the label provider reads it while
			// rendering.
			setupProviders(viewer);
			this.dtos = dtos;
			viewer.setInput(dtos);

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

	private void setupProviders(ComboViewer viewer) {
			viewer.setContentProvider(new IStructuredContentProvider() {

				public Object[] getElements(Object inputElement) {
					try {
						// Any bean access failure is logged and yields an empty item list instead
						// of propagating.
						Object[] elements = new Object[((List) inputElement)
								.size()];

						for (int i = 0; i < elements.length; i++) {
							Object o = ((List) inputElement).get(i);
							elements[i] = get(underlyValue, o);
						}

						return elements;
					} catch (Exception e) {
						log.error("异常原因是：" + e.getMessage());
						return new Object[0];
					}

				}

				public void dispose() {

				}

				public void inputChanged(Viewer viewer, Object oldInput,
						Object newInput) {

				}
			});

			viewer.setLabelProvider(new ILabelProvider() {

				public Image getImage(Object element) {
					return null;
				}

				public String getText(Object element) {
					try {
						// 元素是下层值，找到对应的dto并返回其显示值
						for (int i = 0; i < dtos.size(); i++) {
							Object o = dtos.get(i);
							if (element != null && element.equals(get(underlyValue, o))) {
								Object displayName = get(displayValue, o);
								return displayName.toString();
							}
						}
						return null;
					} catch (Exception e) {
						log.error("异常原因是：" + e.getMessage());
						return null;
					}

				}

				public void addListener(ILabelProviderListener listener) {

				}

				public void dispose() {

				}

				public boolean isLabelProperty(Object element, String property) {
					return false;
				}

				public void removeListener(ILabelProviderListener listener) {

				}
			});
	}

	public void synchronizedModelToTarget() {
			Object modelValue = invokeGetter(propertyName);
			if (modelValue == null)
				return;
			int index = searchIndex(modelValue);
			if (SWTUtil.isCCombo()) {
				viewer.getCCombo().select(index);
			} else {
				viewer.getCombo().select(index);
			}
	}

	public void synchronizedTargetToModel() {
			StructuredSelection seleted = (StructuredSelection) viewer
					.getSelection();
			Object result = seleted.getFirstElement();
			// Writes the first selected underlying value, or null when the selection is empty,
			// without comparing it to the current model value.
			invokeSetter(propertyName, result);
	}

	private int searchIndex(Object modelValue) {
		try {
			int itemCount = 0;
			if (SWTUtil.isCCombo()) {
				itemCount = viewer.getCCombo().getItemCount();
			} else {
				itemCount = viewer.getCombo().getItemCount();
			}

			for (int i = 0; i < itemCount; i++) {
				Object o = viewer.getElementAt(i);
				// Compares the model value directly with each element, which are already
				// underlying values, so no converter is involved.
				if (modelValue.equals(o)) {
					return i;
				}
			}
			return -1;
		} catch (Exception e) {
			log.error("异常原因是：" + e.getMessage());
		}
		return -1;
	}

	/**
	 * Reads a named bean property through its commons-beanutils read method. Failures are logged
	 * and rethrown as RuntimeException, which the provider and searchIndex callers catch and log
	 * again.
	 */
	private Object get(String property, Object o) {
		try {
			PropertyDescriptor pd = PropertyUtils.getPropertyDescriptor(o,
					property);
			Method getter = PropertyUtils.getReadMethod(pd);

			return getter.invoke(o, null);
		} catch (Exception e) {
			log.error("异常原因是：" + e.getMessage());
			throw new RuntimeException("Fail to Invoke method: " + e);
		}
	}

	public Object getWidget() {
		return viewer;
	}

}
