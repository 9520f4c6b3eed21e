/*
 * Binds a JFace ComboViewer or ListViewer to a model property, with the choices read from a second
 * model property that holds a list of objects. Each object supplies an underlying value and a
 * display value, both read by bean property name. The viewer's elements are the underlying values,
 * and the label provider maps each one back to its display text. A selection in the viewer writes
 * the underlying value into the model. Typing a value and pressing Enter selects the matching
 * entry, and synchronizedModelToTarget reloads the list and reselects the model's current value.
 */
package com.talrelin.jaf.rcp.databinding.binding;

import com.talrelin.jaf.rcp.databinding.validators.validator.DtosValidator;
import com.talrelin.jaf.rcp.mvc.IModelHolder;
import com.talrelin.jaf.rcp.mvc.editors.ModelChangedEvent;
import com.talrelin.jaf.rcp.util.SWTUtil;
import com.talrelin.jaf.ui.metadata.ControlMetaData;
import com.talrelin.jaf.ui.validator.ValidationError;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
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

public class AbstractListViewerCascadeBinding extends AbstractBinding {

	/**
	 * viewer
	 */
	private AbstractListViewer viewer;
	
	/**
	 * dtos对象名
	 */
	private String dtosName;
	
	/**
	 * 显示值名称
	 */
	private String displayValue;
	
	/**
	 * key底层值名称
	 */
	private String underlyValue;
	
	/**
	 * 选择值集合
	 */
	private List dtos;
	
	private Log log = LogFactory.getLog(AbstractListViewerCascadeBinding.class);
	 
	/**
	 * Key codes compared with KeyEvent.keyCode; they equal SWT's BS, ESC, DEL and CR codes.
	 */
	public static final int BACKSPACE = 8;
	public static final int ESC = 27;
	public static final int DELETE = 127;
	public static final int ENTER = 13;
	
	
	public AbstractListViewerCascadeBinding(IModelHolder model, 
			                                AbstractListViewer viewer, 
			                                String propertyName,
			                                String displayValue,
			                                String underlyValue,
			                                String dtosName
			                                ) {
		this.modelHolder = model;
		this.viewer = viewer;
		// The control metadata is read from the widget's "META_DATA_KEY" data. In this class it is
		// used only to add the control's caption to error logs. A ComboViewer may wrap either a
		// CCombo or a Combo, and SWTUtil.isCCombo() chooses which one, here and in every method
		// below.
		if(viewer instanceof ComboViewer) {
			if(SWTUtil.isCCombo()) {
			   this.metadata = (ControlMetaData) ((ComboViewer)viewer).getCCombo().getData("META_DATA_KEY");
			}
			else {
			   this.metadata = (ControlMetaData) ((ComboViewer)viewer).getCombo().getData("META_DATA_KEY");	
			}
		}
		else if(viewer instanceof ListViewer) {
			this.metadata = (ControlMetaData) ((ListViewer)viewer).getList().getData("META_DATA_KEY");
		}
		this.propertyName = propertyName;
		this.displayValue = displayValue;
		this.underlyValue = underlyValue;
		
		// Providers must be set before setInput, because JFace's setInput requires a content
		// provider. The label provider looks labels up in the dtos field, not in the viewer input.
		setupProviders(viewer);
		this.dtosName = dtosName;
		// The choice list is loaded only when dtosName has text; otherwise the viewer gets no
		// input here.
		if(StringUtils.hasText(this.dtosName)) {
			this.dtos = (List)invokeGetter(dtosName);
			if(this.dtos != null) {
			   viewer.setInput(this.dtos);
			}
			else {
				// A null list becomes an empty input, so the viewer starts with no items.
				viewer.setInput(new ArrayList());
			}
		}
		
		hookSynchronizedListener();
	}
	
	private boolean isDisposed() {
		if(viewer instanceof ComboViewer) {
			if(SWTUtil.isCCombo()) {
				if(((ComboViewer)viewer).getCCombo().isDisposed()){
					return true;
				}
			}
			else {
				if(((ComboViewer)viewer).getCombo().isDisposed()){
					return true;
				}
			}
		}
		else if (viewer instanceof ListViewer) {
			if(((ListViewer)viewer).getList().isDisposed()){
				return true;
			}
		}
		return false;
	}
	
	private void hookSynchronizedListener(){

		// Only a ComboViewer gets the typing support; a ListViewer gets just the selection
		// listener below.
		if(viewer instanceof ComboViewer) {
			if(SWTUtil.isCCombo()){
				((ComboViewer)viewer).getCCombo().addKeyListener(new KeyAdapter() {
					public void keyPressed(KeyEvent e) {
						// Enter with non-blank text is first checked by DtosValidator against the
						// current dtos. A failure goes to the error handler and the widget is
						// rewritten from the model, which drops the typed text.
						if (e.keyCode == ENTER || e.keyCode == SWT.KEYPAD_CR) {
							String inputString = ((ComboViewer)viewer).getCCombo().getText();
							if (!StringUtils.hasText(inputString))
								return;
							DtosValidator dtoValidator = new DtosValidator(dtos,displayValue,underlyValue);
							ValidationError error = dtoValidator.isValid(inputString);
							if (error != null) {
								cancelTypeAndHandleError(error);
								synchronizedModelToTarget();
								return;
							}
							// The first object whose underlying or display value, as a string,
							// equals the typed text wins. For example, with dtos [{code "01", name
							// "North"}] and the text "North", vaule is "01", searchIndex finds it
							// at 0, item 0 is selected and "01" is set on the property.
							for (int i = 0; i < dtos.size(); i++) {
								Object dto = dtos.get(i);
								Object vaule = get(underlyValue, dto);
								Object dvalue = get(displayValue, dto);
								if(vaule.toString().equals(inputString) || dvalue.toString().equals(inputString)) {
									// searchIndex compares against the viewer's elements, which
									// are underlying values, so it is given vaule rather than the
									// typed text.
									int index = searchIndex(vaule);
									((ComboViewer)viewer).getCCombo().select(index);
									invokeSetter(propertyName, vaule);
									break;
								}
							}
						}
						// Enter is not accepted here, so after a match the method returns. Only
						// Backspace, Escape and Delete reach the line that sets the selection to
						// null.
						if(!isAcceptable(e.character,e.keyCode))
							return;
						viewer.setSelection(null);
					}
				});
			}
			else {
				((ComboViewer)viewer).getCombo().addKeyListener(new KeyAdapter() {
					public void keyPressed(KeyEvent e) {
						// Same flow as the CCombo branch, on a plain Combo.
						if (e.keyCode == ENTER || e.keyCode == SWT.KEYPAD_CR) {
							String inputString = ((ComboViewer)viewer).getCombo().getText();
							if (!StringUtils.hasText(inputString))
								return;
							DtosValidator dtoValidator = new DtosValidator(dtos,displayValue,underlyValue);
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
								if(vaule.toString().equals(inputString) || dvalue.toString().equals(inputString)) {
									int index = searchIndex(vaule);
									((ComboViewer)viewer).getCombo().select(index);
									invokeSetter(propertyName, vaule);
									break;
								}
							}
						}
						if(!isAcceptable(e.character,e.keyCode))
							return;
						viewer.setSelection(null);
					}
				});
			}
		}
		
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {

			// Every selection change, including one made by the key handling above, writes the
			// selected underlying value to the model and then reports REFRESH_COMBO_EVENT to the
			// binding context.
			public void selectionChanged(SelectionChangedEvent event) {
				synchronizedTargetToModel();
				context.modelChanged(ModelChangedEvent.REFRESH_COMBO_EVENT);
			}
		});
	}
	
	/**
	 * Only keyCode is checked; keyChar plays no part.
	 */
	public boolean isAcceptable(char keyChar, int keyCode) {
		
		if( keyCode == BACKSPACE ||
  		    keyCode == ESC       ||
  		    keyCode == DELETE
			)
		    return true;
		
		return false;
	}
	
	/**
	 * The error is reported against the concrete SWT control, so the handler receives the widget
	 * rather than the viewer.
	 */
	private void cancelTypeAndHandleError(ValidationError error) {
		if (viewer instanceof ListViewer) {
			getContext().getValidationErrorHandler().handleValidationgError(((ListViewer)viewer).getList(), error);
		} else {
			if(SWTUtil.isCCombo()) {
			   getContext().getValidationErrorHandler().handleValidationgError(((ComboViewer)viewer).getCCombo(), error);
			}
			else {
			   getContext().getValidationErrorHandler().handleValidationgError(((ComboViewer)viewer).getCombo(), error);
			}
		}
	}
	
	private void setupProviders(AbstractListViewer viewer) {
		viewer.setContentProvider(new IStructuredContentProvider() {
			// Maps the input list to the underlying value of each object, in list order. If any
			// read fails, the error is logged and the viewer gets no elements at all.
			public Object[] getElements(Object inputElement)  {
				Object elements[] = null;					
				try {
					elements = new Object[((List) inputElement).size()];
					for (int i = 0; i < elements.length; i++) {
						Object o = ((List) inputElement).get(i);
						elements[i] = get(underlyValue, o);					
					}
					return elements;
				} catch (Exception e) {
					if(metadata != null){
					    log.error("\u540d\u79f0\u4e3a"+metadata.caption+"\u7684combo\u6216list\u7684\u63a7\u4ef6\u7ed1\u5b9a\u65f6\u51fa\u9519,\u5f02\u5e38\u539f\u56e0\u662f\uff1a"+e.getMessage());
					}
					else {
					    log.error("\u5f02\u5e38\u539f\u56e0\u662f\uff1a"+e.getMessage());
					}					
				}
				return new Object[0];			    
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
	
			// Finds the display text by scanning dtos for the first object whose underlying value
			// equals the element. It returns an empty string when nothing matches and null when a
			// property read throws.
			public String getText(Object element){				
				try {
					for(int i = 0; i < dtos.size(); i++) {
						Object o = dtos.get(i);
						Object value = get(underlyValue, o);
						if(value.equals(element)) {
							Object displayName = get(displayValue, o);
							return displayName.toString();
						}
					}
				} catch (Exception e) {
					if(metadata != null){
					    log.error("\u540d\u79f0\u4e3a"+metadata.caption+"\u7684combo\u6216list\u7684\u63a7\u4ef6\u7ed1\u5b9a\u65f6\u51fa\u9519,\u5f02\u5e38\u539f\u56e0\u662f\uff1a"+e.getMessage());
					}
					else {
					    log.error("\u5f02\u5e38\u539f\u56e0\u662f\uff1a"+e.getMessage());
					}
					return null;
				}		
				return "";			    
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
	 * Does nothing on a disposed widget. A null list leaves the previous input and selection as
	 * they were.
	 */
	public void synchronizedModelToTarget() {
	
		if (isDisposed()) return;
	
		Object listValue =  invokeGetter(dtosName);
		if(listValue == null)
			return;
		
		// dtos is replaced before setInput, so the label provider looks labels up in the new list
		// while the viewer refreshes.
		dtos = ((List)listValue);
		viewer.setInput(listValue);
		
		Object modelValue = invokeGetter(propertyName);
		// A null model value leaves the viewer with no selection set here.
		if (modelValue == null)
			return;
		
		// searchIndex returns -1 when the value is not among the items; that index is still passed
		// to select.
		int index = searchIndex(modelValue);
		if(viewer instanceof ComboViewer) {
			if(SWTUtil.isCCombo()) {
			   ((ComboViewer)viewer).getCCombo().select(index);
			}
			else {
			   ((ComboViewer)viewer).getCombo().select(index);
			}
		}
		if(viewer instanceof ListViewer) {
		   ((ListViewer)viewer).getList().select(index);
		}
		
	}

	public void synchronizedTargetToModel() {
		// getFirstElement is null for an empty selection, so clearing the selection writes null to
		// the property.
		StructuredSelection seleted = (StructuredSelection)viewer.getSelection();
		Object result = seleted.getFirstElement();
		invokeSetter(propertyName, result);
	}	
	
	/**
	 * Gets the position of the first viewer element equal to modelValue, counting up to the
	 * widget's item count. It returns -1 when nothing matches or when any step throws, after
	 * logging the error.
	 */
	private int searchIndex(Object modelValue) {
		
		try {			
			if (viewer instanceof ComboViewer) {
				int itemCount = SWTUtil.isCCombo() ? ((ComboViewer) viewer).getCCombo()
						.getItemCount() : ((ComboViewer) viewer).getCombo()
						.getItemCount();
				for (int i = 0; i < itemCount; i++) {
					Object o = viewer.getElementAt(i);
					if(modelValue.equals(o)) {
						return i;
					}
				}
			}
			if (viewer instanceof ListViewer) {
				for (int i = 0; i < ((ListViewer) viewer).getList().getItemCount(); i++) {
					Object o = viewer.getElementAt(i);
					if(modelValue.equals(o)) {
						return i;
					}
				}
			}
			return -1;
		} catch (Exception e) {
			if(this.metadata != null){
			   log.error("\u540d\u79f0\u4e3a"+this.metadata.caption+"\u7684combo\u6216list\u7684\u63a7\u4ef6\u7ed1\u5b9a\u65f6\u51fa\u9519,\u5f02\u5e38\u539f\u56e0\u662f\uff1a"+e.getMessage());
			}
			else {
				log.error("\u5f02\u5e38\u539f\u56e0\u662f\uff1a"+e.getMessage());
			}
			return -1;
		}
	 }
	
	/**
	 * 根据属性名name来获取目标对象o的属性值
	 * @param name
	 * @param o
	 * @return
	 */
	private Object get(String name, Object o) {
		// Reads property name of o through commons-beanutils' descriptor and read method. Any
		// failure is logged and then thrown again as a RuntimeException, which the content and
		// label providers catch.
		try {
			PropertyDescriptor pd = PropertyUtils.getPropertyDescriptor(o, name);
			Method getter = PropertyUtils.getReadMethod(pd);
			return getter.invoke(o, null);		
		} catch (Exception e) {
			if(this.metadata != null){
			   log.error("\u540d\u79f0\u4e3a"+this.metadata.caption+"\u7684combo\u6216list\u7684\u63a7\u4ef6\u7ed1\u5b9a\u65f6\u51fa\u9519,\u5f02\u5e38\u539f\u56e0\u662f\uff1a"+e.getMessage());
			}
			else {
				log.error("\u5f02\u5e38\u539f\u56e0\u662f\uff1a"+e.getMessage());
			}
			throw new RuntimeException("Fail to Invoke method: " + e);
		}		
	}

	public Object getWidget() {
		return viewer;
	}
}
