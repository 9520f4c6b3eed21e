/*
 * Builds a labelled, scrollable SWT list from ListMetaData and binds it through a
 * DataBindingContext. createControl stores the metadata in the shared cmd field and adds an inner
 * composite and a label. It then places a ListViewer beside the label. Items are bound from a
 * static mapperlist, from a factory method through findEnumtype, or as a cascade that writes back
 * to a model value.
 */
package com.talrelin.jaf.rcpx.component;

import com.talrelin.jaf.rcp.databinding.support.DataBindingContext;
import com.talrelin.jaf.ui.metadata.MapperMetaData;
import com.talrelin.jaf.ui.util.ReflectiveUtil;
import com.talrelin.jaf.ui.metadata.ControlMetaData;
import com.talrelin.jaf.ui.metadata.ListMetaData;
import com.talrelin.jaf.ui.util.Mapper;

import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;

public class ListCreator extends ControlCreator {
	private static Log logger = LogFactory.getLog(ListCreator.class);

	public ListCreator() {
		super();
	}

	public ListCreator(DataBindingContext context) {
		super(context);
	}

	public ListCreator(DataBindingContext context, String EditorId) {
		super(context, EditorId);
	}

	public Object createControl(ControlMetaData metadata, Composite control) {
		if (metadata instanceof ListMetaData) {
			parent = control;
			cmd = metadata;
			Composite innerComposite = createDefaultInnerComposite(control);
			CLabel clabel = createDefaultCLabel(innerComposite);
			setFontAndBgForLabel(clabel, cmd);
			// A span of two widens the inner composite across both columns plus 3 pixels, so an
			// inner width of 200 gives a hint of 403. It also widens cmd.width before
			// setupInputBonds reads it.
			if(cmd.horizontalspan==2){
				((GridData)innerComposite.getLayoutData()).widthHint = cmd.innercompositewidth * cmd.horizontalspan+3;
				cmd.width =cmd.innercompositewidth +cmd.width;
			}
			int style = constants.asNumber(cmd.componentstyle).intValue() | SWT.V_SCROLL | SWT.H_SCROLL;
			if (((ListMetaData) cmd).mutisel) {
				style |= SWT.MULTI;
			}
			ListViewer listViewer = new ListViewer(innerComposite, style);
			List list = listViewer.getList();
			list.setEnabled(cmd.enable);
		    list.setVisible(cmd.visible);
			setupInputBonds(clabel, list);

			if (context != null && cmd.binding != null
					&& ((ListMetaData) cmd).mapperlist != null) {
				context.bindListViewer2(listViewer, cmd.binding, convertToMapper(((ListMetaData) cmd).mapperlist));
			}
			setFontAndBgForControl(list, cmd);
			setData(list, metadata);
			// This runs when context and binding are set and backtomodelvalue is null, or whenever
			// backtomodelvalue is the empty string. The mapper binding and the factory binding may
			// both apply.
			if ((context != null && cmd.binding != null && ((ListMetaData) cmd).backtomodelvalue == null)||"".equals(((ListMetaData) cmd).backtomodelvalue)) {
				if (((ListMetaData) cmd).mapperlist != null) {
					this.bindByMapper(listViewer);
				}
				if (((ListMetaData) cmd).factory != null
						&& !"".equals(((ListMetaData) cmd).factory)
						&& ((ListMetaData) cmd).underly != null
						&& ((ListMetaData) cmd).display != null) {
					this.bindByCustom(listViewer);
				}
			}
			if (((ListMetaData) metadata).backtomodelvalue != null
					&& ((ListMetaData) metadata).underly != null
					&& ((ListMetaData) metadata).display != null) {
				this.bindForCascade(listViewer);
			}
			process(control, list);
			return list;
		}
		return null;
	}

	private void setupInputBonds(CLabel leftcontrol, List list) {
		// Places the list labelrightspace pixels to the right of the label's right edge; a label
		// at x=5 with width 80 and spacing 10 gives x=95. The y value comes from the inherited
		// getheight.
		list.setSize(cmd.width, cmd.height);
		list.setLocation(leftcontrol.getSize().x + leftcontrol.getLocation().x
				+ cmd.labelrightspace, super.getheight(
				(GridData) list.getParent().getLayoutData(), list.getSize().y));
	}

	/**
	 * Splits factory on ':' into a method name and string arguments, with the reflectField value
	 * of constantname prepended, so 'build:a:b' calls build(value, 'a', 'b'). It reads cmd, not
	 * the parameter. An empty or null result becomes one Mapper of two empty strings, and failures
	 * are logged and rethrown as RuntimeException.
	 */
	public java.util.List findEnumtype(ControlMetaData metadata) {
		try {
			String[] strs = ((ListMetaData) cmd).factory.split(":");
			String factorymethodname = strs[0];
			Object[] args = new Object[strs.length];
			args[0] = ReflectiveUtil
					.reflectField(((ListMetaData) cmd).constantname);
			for (int i = 1; i < strs.length; i++) {
				args[i] = strs[i];
			}
			java.util.List rtList = (java.util.List) ReflectiveUtil
					.reflectMethod(factorymethodname, args);
			if (rtList == null || rtList.size() == 0) {
				rtList = new ArrayList<Mapper>();
				rtList.add(new Mapper("", ""));
			}
			return rtList;
		} catch (Exception e) {
			logger.error(e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * The first element decides the kind: MapperMetaData entries each become a Mapper through
	 * create(), and a Mapper list is returned as is. Null or any other kind gives an empty list,
	 * and a non-null list must not be empty.
	 */
	public java.util.List convertToMapper(java.util.List orilist) {
		java.util.List rtList = new ArrayList();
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

	private void bindForCascade(ListViewer listViewer) {
		this.getBindingContext().bindAbstractListViewerWithBackData(listViewer,
				((ListMetaData) cmd).modelsource,
				((ListMetaData) cmd).display, ((ListMetaData) cmd).underly);
		this.getBindingContext().bindAbstractListViewerForModelVaule(listViewer,((ListMetaData) cmd).backtomodelvalue);
	}

	private void bindByMapper(ListViewer listViewer) {
		this.getBindingContext().bindAbstractListViewer(listViewer,
				((ListMetaData) cmd).binding,
				this.convertToMapper(((ListMetaData) cmd).mapperlist));
	}

	private void bindByCustom(ListViewer listViewer) {
		this.getBindingContext().bindAbstractListViewer(listViewer,
				((ListMetaData) cmd).binding, ((ListMetaData) cmd).display,
				((ListMetaData) cmd).underly, this.findEnumtype(cmd));
	}
}
