/*
 * One-way binding in which the model property itself is a List that becomes the combo's input,
 * with each element shown by the bean property named displayValue. Loading the list always selects
 * the first item. Nothing flows back to the model, since synchronizedTargetToModel is empty and no
 * listeners are attached.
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
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

/**
 * 在jface提供的viewer上构建Binding, 只支持ComboViewer，模型值作为列表输入，默认选中第一项
 */
public class ComboViewerBinding5 extends AbstractBinding {

	private ComboViewer viewer;
	private String displayValue;
	private Log log = LogFactory.getLog(ComboViewerBinding5.class);


	public ComboViewerBinding5(IModelHolder model, ComboViewer viewer,
			String propertyName , String displayValue) {
			this.modelHolder = model;
			this.viewer = viewer;
			this.propertyName = propertyName;
			this.displayValue = displayValue;

			setupProviders(viewer);			

			// Called from the constructor so the combo is filled immediately; a null model value
			// leaves it empty.
			synchronizedModelToTarget();   
	}

	private void setupProviders(ComboViewer viewer) {
			viewer.setContentProvider(new IStructuredContentProvider() {

				public Object[] getElements(Object inputElement) {
					try {
						Object[] elements = new Object[((List) inputElement)
								.size()];

						for (int i = 0; i < elements.length; i++) {
							Object o = ((List) inputElement).get(i);
							// Elements become the display property values themselves, not the
							// DTOs, so the viewer's selection yields those values; a failure on
							// any one element empties the whole list.
							elements[i] = get(displayValue, o);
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
						// Null elements show as an empty string; anything else uses toString.
						if(element==null) return "";
						return element.toString();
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
			
			viewer.setInput(modelValue);
			
			if(SWTUtil.isCCombo()){
				// Index 0 on an empty list is out of range, which SWT's select ignores.
				viewer.getCCombo().select(0);
			}
			else{
				viewer.getCombo().select(0);				
			}
	}

	public void synchronizedTargetToModel() {
	}

	/**
	 * Reads a named bean property through its read method, logging and rethrowing any failure as
	 * RuntimeException; inside getElements that exception is caught and turns into an empty list.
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
