/*
 * Records which rows of a checkbox table are checked and writes that selection to the model
 * property toPropertyName on every check change. The rows come from the List property named by
 * propertyName. The binding remembers that list, and when the model later holds a list that is not
 * equal to it, a new selection is started. This class never sets the viewer's input or check
 * marks, and both synchronization methods are empty.
 */
package com.talrelin.jaf.rcp.databinding.binding;

import com.talrelin.jaf.rcp.mvc.IModelHolder;
import com.talrelin.jaf.ui.metadata.ControlMetaData;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;

public class CheckboxTableViewerBindingForPaging extends AbstractBinding {

	private CheckboxTableViewer tableViewer;

	/**
	 * Selection gathered across check events; this same list object is passed to the model setter
	 * each time.
	 */
	private List dtoList = new ArrayList();

	/**
	 * The row list seen at the last check event; null until the first event.
	 */
	private List backDataList = null;

	protected String toPropertyName;

	@SuppressWarnings("unchecked")
	private final ICheckStateListener listener = new ICheckStateListener() {

		public void checkStateChanged(CheckStateChangedEvent event) {
			if (tableViewer.getTable().isDisposed()) {
				return;
			}
			Object selectDto = event.getElement();
			if (event.getChecked()) {
				List list = addListdata(selectDto);
				invokeSetter(toPropertyName, list);
			} else {
				List list = removeListdata(selectDto);
				invokeSetter(toPropertyName, list);
			}
		}
	};

	public CheckboxTableViewerBindingForPaging(IModelHolder modelHolder,
			CheckboxTableViewer tableViewer, String propertyName,
			String toPropertyName) {
		this.modelHolder = modelHolder;
		this.tableViewer = tableViewer;
		this.metadata = (ControlMetaData) tableViewer.getData("META_DATA_KEY");
		this.toPropertyName = toPropertyName;
		this.propertyName = propertyName;
		this.propertyType = derivePropertyType();
		tableViewer.addCheckStateListener(this.listener);
	}

	@SuppressWarnings("unchecked")
	protected List addListdata(Object selectDto) {

		// The first event adopts the current model list as the reference.
		if (backDataList == null) {
			backDataList = findBindingList();
		}
		List list = findBindingList();
		// List.equals compares element by element, so a new list with the same rows keeps the
		// selection; a list with different rows becomes the new reference and drops earlier
		// selections.
		if (backDataList.equals(list)) {
			dtoList.add(selectDto);
			return dtoList;
		}
		backDataList = list;
		dtoList.clear();
		dtoList.add(selectDto);
		return dtoList;
	}

	@SuppressWarnings("unchecked")
	protected List removeListdata(Object selectDto) {
		if (backDataList == null) {
			backDataList = findBindingList();
		}
		List list = findBindingList();
		if (backDataList.equals(list)) {
			dtoList.remove(selectDto);
			return dtoList;
		}
		backDataList = list;
		dtoList.clear();
		dtoList.remove(selectDto);
		return dtoList;
	}

	@SuppressWarnings("unchecked")
	protected List findBindingList() {
		Object modelValue = invokeGetter(propertyName);
		// A null or non-List value throws a RuntimeException, so every check event needs the model
		// property to hold a list.
		if ((modelValue != null) && (modelValue instanceof List)) {
			List list = (List) modelValue;
			return list;
		} else {
			throw new RuntimeException(
					propertyName
							+ " in model must be instanceof List.(As a property that binding of a checkboxtable.)");
		}
	}

	public Object getWidget() {
		return this.tableViewer;
	}

	/**
	 * Empty: only the selection gathered by the listener is managed here, not the viewer's input
	 * or check marks.
	 */
	public void synchronizedModelToTarget() {
	}

	public void synchronizedTargetToModel() {
	}

}
