/*
 * Describes a list input with a caption. create builds a null-layout inner composite, a CLabel
 * caption on the left and a JFace ListViewer to its right, both vertically centred on the
 * composite's heightHint. When a binding context, a binding expression and a mapper list are all
 * present, the viewer is bound through bindListViewer2 with the mappers converted to Mapper
 * objects. The SWT List is returned after setData and the configured processors have run on it.
 */
package com.talrelin.jaf.rcp.generation.metadata;

import com.talrelin.jaf.rcp.mvc.IModel;
import com.talrelin.jaf.ui.util.Mapper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * List元数据定义
 */
public class ListMetaData extends ControlMetaData {
    public boolean multi = false;//是否支持多项选择
    /**
     * Holds either MapperMetaData descriptions or ready Mapper objects, as decided by
     * convertToMapper.
     */
    public List mapperList;//固有属性的映射关系列表

    public ListMetaData() {
        super("list", "", 1, 1);

        // The default size is 180 by 35, though setupInputBonds later replaces the height; the x/y
        // constructor uses the given size instead.
        this.width = 180;
        this.height = 35;
    }

    /**
     * 构造函数
     * 
     * @param x
     *            X坐标
     * @param y
     *            Y坐标
     * @param width
     *            宽度
     * @param height
     *            高度
     */
    public ListMetaData(int x, int y, int width, int height) {
        super("list", x, y, width, height, "");
    }

    /**
     * 构造函数
     * 
     * @param horizontalSpan
     *            所占的列数
     * @param verticalSpan
     *            所占的行数
     */
    public ListMetaData(int horizontalSpan, int verticalSpan) {
        super("list", "", horizontalSpan, verticalSpan);

        this.width = 180;
        this.height = 35;
    }

    @Override
    public Control create(Composite parent) {
        Composite innerComposite = new Composite(parent, SWT.NONE);
        GridData gridData = new GridData();

        gridData.horizontalSpan = this.horizontalSpan;
        gridData.verticalSpan = this.verticalSpan;
        gridData.widthHint = this.innercompositewidth;
        gridData.heightHint = this.innercompositeheight;
        innerComposite.setLayoutData(gridData);
        innerComposite.setLayout(null);

        // A two-column span widens the cell to innercompositewidth * 2 + 3 and the list by
        // innercompositewidth: with defaults 400 * 2 + 3 = 803 and 180 + 400 = 580.
        if (this.horizontalSpan == 2) {
            ((GridData) innerComposite.getLayoutData()).widthHint = this.innercompositewidth * this.horizontalSpan + 3;
            this.width = this.innercompositewidth + this.width;
        }

        //创建左侧的Label
        CLabel clabel = super.createDefaultCLabel(innerComposite);

        //创建右侧的list
        int style = SWT.BORDER | SWT.V_SCROLL;
        if (this.multi) {
            style = style | SWT.MULTI;
        }
       
        ListViewer listViewer = new ListViewer(innerComposite, style | cmd.alignment);
        org.eclipse.swt.widgets.List list = listViewer.getList();
        list.setEnabled(this.enable);

        this.setupInputBonds(clabel, list);

        // Binding needs a context, a non-null binding (empty by default) and a mapper list; any
        // missing piece leaves the list unbound without error.
        if (getBindingContext() != null && this.binding != null) {
            if (this.mapperList != null) {
                getBindingContext().bindListViewer2(listViewer, this.binding, convertToMapper(this.mapperList));
            }
        }
        
        listViewer.addSelectionChangedListener(new ISelectionChangedListener(){

			public void selectionChanged(SelectionChangedEvent event) {
				if (getBindingContext() == null) {
					return;
				}
				IModel model=getBindingContext().getModelHolder().getModel();
		        model.toString();
			}
        	
        });
        
        setData(list, this);
        // Processors receive the outer parent, not the inner composite that holds the list.
        this.process(parent, list);

        return list;
    }

    private void setupInputBonds(CLabel leftcontrol, org.eclipse.swt.widgets.List list) {
        // The list is 6 pixels shorter than the inner composite: with defaults height 34, top 40 /
        // 2 - 34 / 2 = 3, and x = 10 + 100 + 20 = 130 after the caption.
        this.height = this.innercompositeheight - 6;
        list.setSize(this.width, this.height);
        list.setLocation(leftcontrol.getSize().x + leftcontrol.getLocation().x + this.labelrightspace, super.getheight((GridData) list.getParent().getLayoutData(), list.getSize().y));
    }

    /**
     * A list of Mapper entries comes back as the same list object, while MapperMetaData entries
     * each go through create, which throws IllegalStateException on failure.
     */
    private java.util.List convertToMapper(List orilist) {
        java.util.List rtList = new ArrayList();
        if (orilist != null && !orilist.isEmpty()) {
            // The element type is decided from the first entry alone, and an empty list yields
            // an empty result. Entries of any other type yield an empty result.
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

    public List getMapperList() {
        return mapperList;
    }

    public void setMapperList(List mapperList) {
        this.mapperList = mapperList;
    }

}
