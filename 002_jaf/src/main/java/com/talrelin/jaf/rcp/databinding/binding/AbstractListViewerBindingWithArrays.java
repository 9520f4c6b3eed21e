/*
 * Binds a JFace combo or list viewer to one model property, using a fixed array of choices. The
 * constructor installs content and label providers, sets the copied array as the viewer input, and
 * registers a selection listener. After that, each user selection calls synchronizedTargetToModel,
 * which writes the selected element through invokeSetter, and then notifies the context.
 * synchronizedModelToTarget goes the other way: it reads the property with invokeGetter, finds it
 * among the viewer elements with searchIndex, and selects that row in the underlying Combo, CCombo
 * or List. Both directions return early once the widget is disposed.
 */
package com.talrelin.jaf.rcp.databinding.binding;

import com.talrelin.jaf.rcp.mvc.IModelHolder;
import com.talrelin.jaf.rcp.mvc.editors.ModelChangedEvent;
import com.talrelin.jaf.rcp.util.SWTUtil;
import com.talrelin.jaf.ui.metadata.ControlMetaData;

import java.util.ArrayList;
import java.util.List;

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
import org.eclipse.swt.graphics.Image;

public class AbstractListViewerBindingWithArrays extends AbstractBinding {

	// 控件对象,是list或者是combo
	private AbstractListViewer viewer;

	// 绑定时使用的list
	private List list;

	/**
	 * Logs provider and lookup failures; the message includes the metadata caption when metadata
	 * was found.
	 */
	private Log log = LogFactory.getLog(AbstractListViewerBindingWithArrays.class);

	/**
	 * 进行viewer与model的绑定
	 * 
	 * @param model
	 * @param viewer
	 * @param propertyName
	 * @param arrays
	 */
	public AbstractListViewerBindingWithArrays(IModelHolder model,
			AbstractListViewer viewer, String propertyName, Object[] arrays) {
		this.modelHolder = model;
		this.viewer = viewer;
		
		// Metadata is read from the "META_DATA_KEY" data slot of the widget behind the viewer and
		// only feeds the caption into error logs; for other viewer types it is left as inherited.
		if(viewer instanceof ComboViewer){
			// SWTUtil.isCCombo decides whether a ComboViewer wraps a CCombo or a plain Combo; the
			// same check is repeated wherever the widget is touched.
			if (SWTUtil.isCCombo()){
				this.metadata = (ControlMetaData) ((ComboViewer)viewer).getCCombo().getData("META_DATA_KEY");
			}else {
				this.metadata = (ControlMetaData) ((ComboViewer)viewer).getCombo().getData("META_DATA_KEY");
			}
		}else if(viewer instanceof ListViewer) {
			this.metadata = (ControlMetaData) ((ListViewer)viewer).getList().getData("META_DATA_KEY");
		}

		this.propertyName = propertyName;

		// Providers must be installed before setInput, because the viewer asks the content
		// provider for its elements when the input is set.
		setupProviders(viewer);

		// arrays must not be null, since its length is read directly during the copy.
		list = this.changeArraysToList(arrays);

		if (list != null)
			viewer.setInput(list);

		hookSynchronizedListener();
	}

	/**
	 * <pre>
	 * 前端的顺序：
	 * 当用户选择一个值的时候，马上同步面模型
	 * </pre>
	 */
	private void hookSynchronizedListener() {
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {
				// The model is written before the context is notified, so anything reacting to
				// REFRESH_COMBO_EVENT reads the new value.
				synchronizedTargetToModel();
				context
						.modelChanged(ModelChangedEvent.REFRESH_COMBO_EVENT);
			}
		});
	}

	private boolean isDisposed() {
		if (viewer instanceof ComboViewer) {
			if (SWTUtil.isCCombo()){
				if (((ComboViewer)viewer).getCCombo().isDisposed())
					return true;
			}else {
				if (((ComboViewer)viewer).getCombo().isDisposed())
					return true;
			}
		} else if (viewer instanceof ListViewer) {
			if (((ListViewer) viewer).getList().isDisposed())
				return true;
		}

		// Viewers of any other type are never treated as disposed.
		return false;
	}

	/**
	 * 将数组转化为list
	 * 
	 * @param arrays
	 * @return
	 */
	private List changeArraysToList(Object[] arrays) {
		// 用特定长度来初始化list，对效率有提高
		List result = new ArrayList(arrays.length);
		// Copies in order, so index i in the list matches index i in the array; an empty array
		// gives an empty list.
		for (int i = 0; i < arrays.length; i++)
			result.add(i, arrays[i]);
		return result;
	}

	private void setupProviders(AbstractListViewer viewer) {
		viewer.setContentProvider(new IStructuredContentProvider() {
			public Object[] getElements(Object inputElement) {
				try {
					// Each element is replaced by its toString form, so the viewer holds strings
					// rather than the original objects: for input {1, 2} the elements become "1"
					// and "2". A null entry or a non-List input throws, is logged and yields no
					// elements.
					Object[] elements = new Object[((List) inputElement).size()];

					for (int i = 0; i < elements.length; i++) {
						Object o = ((List) inputElement).get(i);
						elements[i] = o.toString();
					}

					return elements;
				} catch (Exception e) {
					if(metadata != null) {
						String log_species = "名称为" + metadata.caption + "的ombo或list的控件绑定时出错,异常原因是："
						+ e.getMessage() ;
						log.error(log_species);
					}else {
						String log_species = "异常原因是："
							+ e.getMessage() ;
					log.error(log_species);
					}
					return new Object[]{};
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

			// The elements are already strings from the content provider, so the label is the
			// element itself; null shows as empty text.
			public String getText(Object element) {
				try {
					if (element == null)
						return "";
					else
						return element.toString();
				} catch (Exception e) {
					if(metadata != null) {
						String log_species = "名称为" + metadata.caption + "的ombo或list的控件绑定时出错,异常原因是："
						+ e.getMessage() ;
						log.error(log_species);
					}else {
						String log_species = "异常原因是："
							+ e.getMessage() ;
					log.error(log_species);
					}
					return null;
				}
			}

			public boolean isLabelProperty(Object element, String property) {
				return false;
			}

			public void dispose() {
			}

			public void addListener(ILabelProviderListener listener) {
			}

			public void removeListener(ILabelProviderListener listener) {
			}

		});
	}

	/**
	 * 模型层向目标层推送
	 */
	public void synchronizedModelToTarget() {
		if (isDisposed())
			return;

		// A null model value leaves the current selection untouched.
		Object modelValue = invokeGetter(propertyName);
		if(modelValue == null)
			return;
		// Matching is against the string elements, so a model value "2" finds row 1 of input {1,
		// 2}; SWT ignores select with an out-of-range index such as -1.
		int index = searchIndex(modelValue);

		if (viewer instanceof ComboViewer){
			if (SWTUtil.isCCombo()){
				((ComboViewer)viewer).getCCombo().select(index);
			}else {
				((ComboViewer)viewer).getCombo().select(index);
			}
		}

		if (viewer instanceof ListViewer)
			((ListViewer) viewer).getList().select(index);
	}

	/**
	 * 目标层向模型层推送
	 */
	public void synchronizedTargetToModel() {
		if (isDisposed())
			return;

		// The first selected element is written as is, so the model receives the string form made
		// by the content provider; with nothing selected, getFirstElement gives null and that is
		// written.
		StructuredSelection seleted = (StructuredSelection) viewer
				.getSelection();
		Object result = seleted.getFirstElement();

		invokeSetter(propertyName, result);
	}

	/**
	 * 搜索modelValue在viewer list或combo中的索引位置
	 * 
	 * @param modelValue
	 * @return
	 */
	private int searchIndex(Object modelValue) {
		try {
			// 适用于Combo
			if (viewer instanceof ComboViewer) {
				int itemCount;
				if (SWTUtil.isCCombo())
					itemCount = ((ComboViewer)viewer).getCCombo().getItemCount();
				else
					itemCount = ((ComboViewer)viewer).getCombo().getItemCount();
				// Scans rows from 0 and returns the first whose element equals modelValue; when no
				// combo row matches, control skips the list branch and reaches the final -1.
				for (int i = 0; i < itemCount; i++) {
					Object o = viewer.getElementAt(i);
					if (modelValue.equals(o))
						return i;
				}
			}
	
			// 适用于List
			if (viewer instanceof ListViewer) {
				for (int i = 0; i < ((ListViewer) viewer).getList().getItemCount(); i++) {
					Object o = viewer.getElementAt(i);
					if (modelValue.equals(o))
						return i;
				}
				return -1;
			}
	
			return -1;
		} catch (Exception e) {
			if(metadata != null) {
				String log_species = "名称为" + metadata.caption + "的combo或list的控件绑定时出错,异常原因是："
				+ e.getMessage() ;
			log.error(log_species);
			}else {
				String log_species = "异常原因是："
					+ e.getMessage() ;
			log.error(log_species);
			}
			// Any failure during the scan is logged and reported as -1, which the caller passes
			// straight to select.
			return -1;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.talrelin.jaf.rcp.databinding.binding.AbstractBinding#getWidget()
	 */
	public Object getWidget() {
		// Returns the JFace viewer, not the SWT widget inside it.
		return this.viewer;
	}

}
