/*
 * Describes a drop-down field and builds it as a ComboViewer beside a caption label inside an
 * inner composite. create chooses a CCombo or a Combo through SWTUtil, applies read-only behaviour
 * and places the control right of the label. It then binds the viewer in one of two ways. Without
 * backToModelValue, it binds directly to binding from mapperList or a factory. With it, it binds
 * as a cascade that takes items from modelSource and writes the selection back. findEnumtype and
 * convertToMapper supply the item lists.
 */
package com.talrelin.jaf.rcp.generation.metadata;

import com.talrelin.jaf.rcp.util.SWTUtil;
import com.talrelin.jaf.ui.util.ReflectiveUtil;
import com.talrelin.jaf.ui.util.Mapper;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * 通用下拉框元数据
 * 
 * 
 */
public class ComboMetaData extends ControlMetaData {

	private static Log logger = LogFactory.getLog(ComboMetaData.class);

	//下拉属性名称
	public String propertyName;

	public int visibleItemCount = 10;

	// 当联动时填充的父元数据中的属性值
	public String backToModelValue;

	// 当联动时从父元数据中取数据的键值
	public String modelSource;

	public List mapperList;

	// 只读时不能输入
	public boolean readonly = true;

	// 扩展的工厂法
	public String factory;

	/**
	 * Holds the viewer built by the most recent create call. The read-only key listener clears
	 * this viewer's selection.
	 */
	public ComboViewer comboViewer;

	public ComboMetaData() {
		super();
		this.width = 180;
		this.height = 20;
	}

	public ComboMetaData(int horizontalSpan, int verticalSpan) {
		super("combo", horizontalSpan, verticalSpan);
	}

	public ComboMetaData(int x, int y, int width, int height) {
		super("combo", x, y, width, height, "");
	}

	@Override
	public Control create(Composite parent) {
		Composite innerComposite = super.createDefaultInnerComposite(parent);
		// 画左边的CLabel
		CLabel clabel = super.createDefaultCLabel(innerComposite);

		int style = SWT.BORDER;
		if (readonly) {
			style |= SWT.READ_ONLY;
		}
		// 绑定按SWTUtil.isCCombo()取下拉框，与新生成器一样纵向缩放时用CCombo
		if (SWTUtil.isCCombo()) {
			comboViewer = new ComboViewer(new CCombo(innerComposite, style));
			comboViewer.getCCombo().setVisibleItemCount(visibleItemCount);
		} else {
			comboViewer = new ComboViewer(innerComposite, style);
			comboViewer.getCombo().setVisibleItemCount(visibleItemCount);
		}
		Control combo = comboViewer.getControl();
		//是否enable设置?
		combo.setEnabled(enable);
		setData(combo, this);

		// A read-only combo cannot be typed into, but Esc, Backspace or Delete clear its
		// selection.
		if (readonly) {
			combo.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent event) {
					if (event.keyCode == SWT.ESC || event.keyCode == SWT.BS
							|| event.keyCode == SWT.DEL) {
						comboViewer.setSelection(null);
					}
				}
			});

		}
		setupInputBonds(clabel, combo);
		
		// The direct bindings run only when backToModelValue is null, so a combo is bound either
		// directly or as a cascade, never both. When both mapperList and factory are set, both
		// direct bindings are applied.
		if (getBindingContext()!=null && binding != null && backToModelValue == null) {

			if (mapperList != null)
				bindByMapper(comboViewer);

			if (factory != null && !"".equals(factory) && underly != null
					&& display != null) {

				bindByCustom(comboViewer);
			}

		}

		//联动情况下
		if (backToModelValue != null && underly != null && display != null) {
			this.bindForCascade(comboViewer);
		}

		return combo;

	}

	/**
	 * 设置下拉框相对左边标签的大小和位置
	 * 
	 * @param leftcontrol 左边的标签
	 * @param combo 下拉框
	 */
	private void setupInputBonds(CLabel leftcontrol, Control combo) {
		
		combo.setSize(width, height);
		// The combo is placed labelrightspace to the right of the label. Its y offset comes from
		// the inherited getheight on the parent's grid data.
		combo.setLocation(
				leftcontrol.getSize().x + leftcontrol.getLocation().x
						+ labelrightspace, super.getheight((GridData) combo
						.getParent().getLayoutData(), combo.getSize().y));
	}

	public List findEnumtype() {

		try {
			// factory has the form method:arg1:arg2. For "m:a:b", method m is called with args
			// [reflectField(constantname), "a", "b"], because slot 0 is always filled from
			// constantname.
			String[] strs = factory.split(":");
			// 拿到factoy方法名称
			String factorymethodname = strs[0];
			// 拿到方法的参数
			Object[] args = new Object[strs.length];
			args[0] = ReflectiveUtil.reflectField(constantname);
			if (strs.length > 1) {
				for (int i = 1; i < strs.length; i++) {
					args[i] = strs[i];
				}
			}

			List rtList = (List) ReflectiveUtil.reflectMethod(factorymethodname,
					args);
			
			// A null or empty result is replaced by a one-entry list holding a blank Mapper, so
			// the viewer always gets at least one item.
			if(rtList==null || rtList.size()==0){
				rtList = new ArrayList();
				rtList.add(new Mapper("",""));
				return rtList;
			}
				
			return rtList;
		} catch (Exception e) {
			// Failures are logged and rethrown unchecked, so a failing factory aborts create.
			logger.error(e);
			throw new RuntimeException(e);
		}

	}

	/**
	 * A list of MapperMetaData is turned into Mappers through create, and a list of Mappers is
	 * returned unchanged. The element type is judged by the first entry only, and any other type
	 * yields an empty list.
	 */
	public List convertToMapper(List orilist) {
		List rtList = new ArrayList();
		if (orilist != null) {
			if (orilist.get(0) instanceof MapperMetaData) {
				for (int i = 0; i < orilist.size(); i++) {
					MapperMetaData mmd = (MapperMetaData) orilist.get(i);
					rtList.add(mmd.create());
				}
				return rtList;
			} else if (orilist.get(0) instanceof Mapper) {
				return orilist;
			}
		}
		return rtList;
	}

	private void bindForCascade(ComboViewer viewer) {

		// The cascade first binds the viewer's items to modelSource using display and underly. It
		// then binds the selection back to backToModelValue.
		getBindingContext().bindAbstractListViewerWithBackData(viewer,
				modelSource, display, underly);
		getBindingContext()
				.bindAbstractListViewerForModelVaule(viewer, backToModelValue);
	}

	private void bindByMapper(ComboViewer viewer) {

		getBindingContext().bindAbstractListViewer(viewer, binding,
				convertToMapper(mapperList));

	}

	private void bindByCustom(ComboViewer viewer) {

		getBindingContext().bindAbstractListViewer(viewer, binding, display,
				underly, findEnumtype());

	}

	public List getMapperList() {
		return mapperList;
	}

	public void setMapperList(List mapperList) {
		this.mapperList = mapperList;
	}

	public String getBackToModelValue() {
		return backToModelValue;
	}

	public void setBackToModelValue(String backToModelValue) {
		this.backToModelValue = backToModelValue;
	}

	public String getModelSource() {
		return modelSource;
	}

	public void setModelSource(String modelSource) {
		this.modelSource = modelSource;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}
}
