/*
 * One-way binding that sets a model property's value as the TableViewer's input. Target-to-model
 * sync is empty, since the table is read-only here.
 */
package com.talrelin.jaf.rcp.databinding.binding;

import com.talrelin.jaf.rcp.mvc.IModelHolder;

import org.eclipse.jface.viewers.TableViewer;

public class TableViewerBinding extends AbstractBinding 
{
	private final TableViewer tableViewer;
	
	public TableViewerBinding(IModelHolder editor, TableViewer tableViewer, String propertyName) {
		this.modelHolder = editor;
		this.tableViewer = tableViewer;
		this.propertyName = propertyName;
		this.propertyType = derivePropertyType();
	}

	/**
	 * 从模型往目标（表格）同步.
	 */
	public void synchronizedModelToTarget() {
		if (this.tableViewer.getTable().isDisposed()) {
			return;
		}

		// A null or empty property name skips the getter, leaving the viewer's current input in
		// place.
		if (this.propertyName == null || "".equals(this.propertyName) )
			return;
		else {
			Object modelValue = invokeGetter(this.propertyName);

			this.tableViewer.setInput(modelValue);
		}
	}

	/**
	 * 从目标（表格）往模型同步. TableViewer是只读的，不需要同步
	 */
	public void synchronizedTargetToModel() {
	}

	/**
	 * 得到控件.
	 */
	public Object getWidget() {
		return this.tableViewer;
	}
}
