/*
 * Binds a model property to a JFace combo or list viewer whose items come from a list of beans.
 * The viewer's elements are each bean's underlyValue property, and the label provider maps an
 * element back to the matching bean's displayValue for display. A selection change writes the
 * selected element into the model property through the selection listener, then notifies the
 * context. synchronizedModelToTarget moves the other way, selecting the item equal to the model's
 * current value. On combos, Enter commits typed text by matching it against either property, and
 * Backspace, Esc or Delete clear the selection.
 */
package com.talrelin.jaf.rcp.databinding.binding;

import com.talrelin.jaf.common.util.StringUtil;
import com.talrelin.jaf.rcp.databinding.validators.validator.DtosValidator;
import com.talrelin.jaf.rcp.mvc.IModelHolder;
import com.talrelin.jaf.rcp.mvc.editors.ModelChangedEvent;
import com.talrelin.jaf.rcp.util.SWTUtil;
import com.talrelin.jaf.ui.metadata.ControlMetaData;
import com.talrelin.jaf.ui.validator.ValidationError;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.viewers.AbstractListViewer;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Image;
import org.springframework.util.StringUtils;

/**
 * Implementation class which bind data from model to widget:combo or list,and get data which is
 * set by user interaction from widget and store it in model<br>
 */
public class AbstractListViewerBindingWithList extends AbstractBinding {

	/**
	 * 封装的combo或list
	 */
	private AbstractListViewer viewer;

	/**
	 * Source beans. The label provider and the Enter handler read this field, while the content
	 * provider reads the viewer input, which is this same list when it is not null.
	 */
	private List	 dtos;

	/**
	 * Bean property name whose value is shown as each item's text.
	 */
	private String displayValue;

	/**
	 * Bean property name whose value becomes the viewer element and is the value written to the
	 * model.
	 */
	private String underlyValue;

	private Log	 log	= LogFactory.getLog(AbstractListViewerBindingWithList.class);

	/**
	 * These four constants are compared against KeyEvent.keyCode, never against the typed
	 * character.
	 */
	public static final int BACKSPACE = 0x08;

	public static final int ESC = 0x1B;

	public static final int DELETE = 0x7F;

	public static final int ENTER = 0x0D;

	@SuppressWarnings("unchecked")
	public AbstractListViewerBindingWithList(IModelHolder model, AbstractListViewer viewer, String propertyName, String displayValue, String underlyValue,
			List dtos) {
		// Control metadata is fetched from the widget's data under "META_DATA_KEY" and is used
		// only to add the control's caption to error logs; it may be null.
		this.modelHolder = model;
		this.viewer = viewer;

		if (viewer instanceof ComboViewer) {

			if (SWTUtil.isCCombo()) {

				metadata = (ControlMetaData) ((ComboViewer) viewer).getCCombo().getData("META_DATA_KEY");
			} else {

				metadata = (ControlMetaData) ((ComboViewer) viewer).getCombo().getData("META_DATA_KEY");
			}
		} else if (viewer instanceof ListViewer) {

			metadata = (ControlMetaData) ((ListViewer) viewer).getList().getData("META_DATA_KEY");
		}
		this.propertyName = propertyName;
		this.displayValue = displayValue;
		this.underlyValue = underlyValue;
		// Providers must be installed before setInput, because the viewer asks them for elements
		// and labels when the input is set.
		this.setupProviders(viewer);
		this.dtos = dtos;
		if (dtos != null) {
			viewer.setInput(dtos);
		}
		this.hookSynchronizedListener();
	}
	
	

	/**
	 * Reports the state of the underlying SWT widget, so sync calls arriving after the UI is
	 * closed are dropped; viewers other than ComboViewer or ListViewer count as not disposed.
	 */
	private boolean isDisposed() {
		if (viewer instanceof ComboViewer) {
			if (SWTUtil.isCCombo()) {
				if (((ComboViewer) viewer).getCCombo().isDisposed()) {
					return true;
				}
			} else {
				if (((ComboViewer) viewer).getCombo().isDisposed()) {
					return true;
				}
			}
		} else if (viewer instanceof ListViewer) {
			if (((ListViewer) viewer).getList().isDisposed()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Register key listeners on combos, which select the typed item on Enter or keypad Enter, and a
	 * selection listener,when selection changed,the selected item will be synchronized to model .<br>
	 */
	private void hookSynchronizedListener() {

		if (viewer instanceof ComboViewer) {
			if (SWTUtil.isCCombo()) {
				((ComboViewer) viewer).getCCombo().addKeyListener(new KeyAdapter() {

					// Enter with a validation error shows the error and reverts the widget to the
					// model value. Otherwise the first bean whose underlyValue or displayValue
					// string equals the typed text is selected and its underlyValue is written to
					// the model directly. For example, with a bean (underly 1, display "Red"),
					// typing "1" or "Red" both set the model to 1.
					public void keyPressed(KeyEvent e) {
						// Enter or keypad Enter commits the typed text. Empty text is
						// ignored, and control returns before the clear-selection step below.
						if ((e.keyCode == ENTER || e.keyCode == SWT.KEYPAD_CR)) {
							String inputString = ((ComboViewer) viewer).getCCombo().getText();
							if (!StringUtil.hasText(inputString)) {
								return;
							}
							DtosValidator dtoValidator = new DtosValidator(dtos, displayValue, underlyValue);
							ValidationError error = dtoValidator.isValid(inputString);
							if (error != null) {
								cancelTypeAndHandleError(error);
								synchronizedModelToTarget();
								return;
							}
							for (int i = 0; i < dtos.size(); i++) {
								Object dto = dtos.get(i);
								Object vaule = get(underlyValue, dto);
								Object dvalue = get(displayValue, dto);
								if (vaule.toString().equals(inputString) || dvalue.toString().equals(inputString)) {
									int index = searchIndex(vaule);
									((ComboViewer) viewer).getCCombo().select(index);
									invokeSetter(propertyName, vaule);
									break;
								}
							}
						}
						// Enter never reaches the clear step because isAcceptable rejects its key
						// code; only Backspace, Esc and Delete clear the selection.
						if (!isAcceptable(e.character, e.keyCode)) {
							return;
						}
						viewer.setSelection(null);

					}
				});
			} else {
				((ComboViewer) viewer).getCombo().addKeyListener(new KeyAdapter() {

					// Same logic as the CCombo listener above, applied to a native Combo.
					public void keyPressed(KeyEvent e) {
						if ((e.keyCode == ENTER || e.keyCode == SWT.KEYPAD_CR)) {
							String inputString = ((ComboViewer) viewer).getCombo().getText();
							if (!StringUtils.hasText(inputString)) {
								return;
							}
							DtosValidator dtoValidator = new DtosValidator(dtos, displayValue, underlyValue);
							ValidationError error = dtoValidator.isValid(inputString);
							if (error != null) {
								cancelTypeAndHandleError(error);
								synchronizedModelToTarget();
								return;
							}
							for (int i = 0; i < dtos.size(); i++) {
								Object dto = dtos.get(i);
								Object vaule = get(underlyValue, dto);
								Object dvalue = get(displayValue, dto);
								if (vaule.toString().equals(inputString) || dvalue.toString().equals(inputString)) {
									int index = searchIndex(vaule);
									((ComboViewer) viewer).getCombo().select(index);
									invokeSetter(propertyName, vaule);
									break;
								}
							}
						}
						if (!isAcceptable(e.character, e.keyCode)) {
							return;
						}
						viewer.setSelection(null);

					}
				});
			}
		}

		viewer.addSelectionChangedListener(new ISelectionChangedListener() {

			// The element passed to the model is an underlyValue, since those are the viewer's
			// elements; the REFRESH_COMBO_EVENT notification follows every selection change.
			public void selectionChanged(SelectionChangedEvent event) {
				synchronizedTargetToModel();

				context.modelChanged(ModelChangedEvent.REFRESH_COMBO_EVENT);

			}
		});
	}

	/**
	 * Sends the error to the context's handler together with whichever concrete widget the viewer
	 * wraps.
	 */
	private void cancelTypeAndHandleError(ValidationError error) {
		if (viewer instanceof ListViewer) {
			getContext().getValidationErrorHandler().handleValidationgError(((ListViewer) viewer).getList(), error);
		} else {
			if (SWTUtil.isCCombo()) {
				getContext().getValidationErrorHandler().handleValidationgError(((ComboViewer) viewer).getCCombo(), error);
			} else {
				getContext().getValidationErrorHandler().handleValidationgError(((ComboViewer) viewer).getCombo(), error);
			}
		}
	}

	/**
	 * Only the key code decides; BACKSPACE, ESC and DELETE return true and every other code
	 * returns false.
	 */
	public boolean isAcceptable(char keyChar, int keyCode) {
		if (keyCode == BACKSPACE || keyCode == ESC || keyCode == DELETE) {
			return true;
		}
		return false;
	}

	/**
	 * setup content provider & label provider
	 * 
	 * @param viewer
	 */
	@SuppressWarnings("unchecked")
	private void setupProviders(AbstractListViewer viewer) {
		viewer.setContentProvider(new IStructuredContentProvider() {

			// The input must be a List; if reading a property fails, the error is logged and the
			// viewer shows no items.
			public Object[] getElements(Object inputElement) {
				try {
					Object elements[] = new Object[((List) inputElement).size()];
					for (int i = 0; i < elements.length; i++) {
						Object o = ((List) inputElement).get(i);
						elements[i] = get(underlyValue, o);
					}
					return elements;
				} catch (Exception e) {
					if (metadata != null) {
						log.error("名称为" + metadata.caption + "的combo或list的控件绑定时出错,异常原因是：" + e.getMessage());
					} else {
						log.error("异常原因是：" + e.getMessage());
					}
					return new Object[] {};
				}

			}

			public void dispose() {
			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}
		});

		viewer.setLabelProvider(new ILabelProvider() {

			public Image getImage(Object element) {

				return null;
			}

			// Finds the bean by a linear scan comparing underlyValue with equals. It returns that
			// bean's displayValue text, "" when no bean matches, and null when reading a property
			// throws.
			public String getText(Object element) {
				try {
					for (int i = 0; i < dtos.size(); i++) {
						Object o = dtos.get(i);
						Object value = get(underlyValue, o);
						if (value.equals(element)) {
							Object displayName = get(displayValue, o);
							return displayName.toString();
						}
					}
					return "";
				} catch (Exception e) {
					if (metadata != null) {
						log.error("名称为" + metadata.caption + "的combo或list的控件绑定时出错,异常原因是：" + e.getMessage());
					} else {
						log.error("异常原因是：" + e.getMessage());
					}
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

	/**
	 * When the model changed,the selected item of the combo or list will be changed.
	 */

	public void synchronizedModelToTarget() {
		// A null model value leaves the current widget selection untouched.
		if (this.isDisposed()) {
			return;
		}
		Object modelValue = this.invokeGetter(this.propertyName);

		if (modelValue == null) {
			return;
		}
		// searchIndex returns -1 when the value is not among the items, and that index is still
		// passed to select.
		int index = searchIndex(modelValue);

		if (viewer instanceof ComboViewer) {
			if (SWTUtil.isCCombo()) {

				((ComboViewer) viewer).getCCombo().select(index);
			} else {
				((ComboViewer) viewer).getCombo().select(index);
			}
		}

		if (viewer instanceof ListViewer) {
			((ListViewer) viewer).getList().select(index);
		}

	}

	/**
	 * When selection changed,the newly selected item will be set to the model
	 */

	public void synchronizedTargetToModel() {
		if (this.isDisposed()) {
			return;
		}
		// The cast assumes the viewer returns a StructuredSelection; an empty selection gives a
		// null first element, which is then written to the model.
		StructuredSelection seleted = (StructuredSelection) viewer.getSelection();

		Object result = seleted.getFirstElement();

		this.invokeSetter(this.propertyName, result);
	}

	/**
	 * Returns the position of the first element equal to modelValue. For elements [10, 20, 30] and
	 * a model value of 20 it returns 1. It returns -1 when nothing matches, for other viewer
	 * types, or after logging an exception.
	 */
	private int searchIndex(Object modelValue) {
		try {
			if (viewer instanceof ComboViewer) {
				int itemCount;
				if (SWTUtil.isCCombo()) {
					itemCount = ((ComboViewer) viewer).getCCombo().getItemCount();
				} else {
					itemCount = ((ComboViewer) viewer).getCombo().getItemCount();
				}
				for (int i = 0; i < itemCount; i++) {
					Object o = viewer.getElementAt(i);
					if (modelValue.equals(o)) {
						return i;
					}
				}
			}
			if (viewer instanceof ListViewer) {
				for (int i = 0; i < ((ListViewer) viewer).getList().getItemCount(); i++) {
					Object o = viewer.getElementAt(i);
					if (modelValue.equals(o)) {
						return i;
					}
				}
				return -1;
			}
			return -1;
		} catch (Exception e) {
			if (metadata != null) {
				log.error("名称为" + metadata.caption + "的combo或list的控件绑定时出错,异常原因是：" + e.getMessage());
				return -1;
			} else {
				log.error("异常原因是：" + e.getMessage());
				return -1;
			}
		}
	}

	/**
	 * Reads a bean property reflectively through commons-beanutils. Any failure is logged and
	 * rethrown as a RuntimeException, so callers without their own catch, such as the Enter
	 * handlers, let it propagate.
	 */
	private Object get(String property, Object o) {
		try {
			PropertyDescriptor pd = PropertyUtils.getPropertyDescriptor(o, property);
			Method getter = PropertyUtils.getReadMethod(pd);
			return getter.invoke(o, null);
		} catch (Exception e) {
			if (metadata != null) {
				log.error("名称为" + metadata.caption + "的combo或list的控件绑定时出错,异常原因是：" + e.getMessage());
			} else {
				log.error("异常原因是：" + e.getMessage());
			}
			throw new RuntimeException("Fail to Invoke method: " + e);
		}

	}

	/**
	 * Returns the JFace viewer itself, not the SWT control it wraps.
	 */
	public Object getWidget() {
		return this.viewer;
	}

}
