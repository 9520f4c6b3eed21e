/*
 * Shows a model property holding a List or an array as the items of a ComboViewer or ListViewer.
 * Model to target turns a List into an Object[] and sets it as the viewer input, because the
 * content provider simply casts the input to Object[]. Each label is the element's toString().
 * Target to model writes the current input back, as an ArrayList when the property is a List.
 * Syncing is driven by the shared synchronizedListener, which is attached as a focus listener on
 * the underlying widget.
 */
package com.talrelin.jaf.rcp.databinding.binding;

import com.talrelin.jaf.rcp.databinding.conversion.converter.IConverter;
import com.talrelin.jaf.rcp.mvc.IModelHolder;
import com.talrelin.jaf.common.util.Assert;
import com.talrelin.jaf.rcp.util.SWTUtil;
import com.talrelin.jaf.ui.metadata.ControlMetaData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.AbstractListViewer;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

public class AbstractListViewerListBinding extends AbstractBinding {

	/**
	 * list
	 */
	private final AbstractListViewer viewer;

	public AbstractListViewerListBinding(IModelHolder editor,
			                            AbstractListViewer viewer,
			                            String propertyName,
			                            IConverter m2tConverter,
			                            IConverter t2mConverter
			                            ) {
		this.modelHolder = editor;
		this.viewer = viewer;
		// Metadata comes from the "META_DATA_KEY" data of whichever widget the viewer wraps;
		// SWTUtil.isCCombo() chooses between CCombo and Combo.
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
		this.propertyType = derivePropertyType();
		// The property must be a List or an array, which are the only two shapes the sync methods
		// convert between.
		Assert.isTrue(List.class.isAssignableFrom(propertyType)||propertyType.isArray());
		configProviders(viewer);
		hookListeners(viewer);
	}

	private void configProviders(AbstractListViewer viewer) {
		viewer.setContentProvider(new IStructuredContentProvider() {

			public Object[] getElements(Object inputElement) {
				// The input is always an Object[] here, because synchronizedModelToTarget converts
				// List values before calling setInput.
				return  (Object[])inputElement;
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
				// Labels use toString(), so a null element would throw here.
				return element.toString();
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
	
	private void hookListeners(AbstractListViewer viewer) {		
		if(viewer instanceof ComboViewer) {
			if(SWTUtil.isCCombo()) {
				((ComboViewer)viewer).getCCombo().addFocusListener(synchronizedListener);
			}
			else {
                ((ComboViewer)viewer).getCombo().addFocusListener(synchronizedListener);
			}
		}
		if(viewer instanceof ListViewer) {
		   ((ListViewer)viewer).getList().addFocusListener(synchronizedListener);
		}
	}

	public void synchronizedModelToTarget() {
		if(isDisposed()) return;
		Object modelValue = invokeGetter(propertyName);
		// A null model value leaves the previous input in place. For example, a List of [a, b]
		// becomes the array [a, b] before it is set as input.
		if(modelValue != null) {
		    if(!propertyType.isArray()) {
		       modelValue = ((List)modelValue).toArray();
		    }
			viewer.setInput(modelValue);
		}	
	}

	public void synchronizedTargetToModel() {
		if(isDisposed()) return;
		// Writes back the viewer's input, turning the Object[] set by
		// synchronizedModelToTarget back into a List for List-typed properties.
		Object input = viewer.getInput();
		if(!propertyType.isArray() && input instanceof Object[]) {
			input = new ArrayList(Arrays.asList((Object[])input));
		}
		invokeSetter(propertyName, input);		
	}

	public Object getWidget() {
		return viewer;
	}
}
