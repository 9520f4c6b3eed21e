package com.talrelin.jaf.rcp.generation.metadata;

import com.talrelin.jaf.rcp.databinding.support.DataBindingContext;
import com.talrelin.jaf.rcp.generation.metadata.helper.ButtonCompositGenerator;
import com.talrelin.jaf.rcp.generation.metadata.helper.ContentCompositeGenerator;
import com.talrelin.jaf.rcp.generation.metadata.helper.ViewCompostieGenerator;
import com.talrelin.jaf.rcp.generation.processor.ICompositeProcessor;
import com.talrelin.jaf.rcp.generation.processor.ProcessorGenerator;
import com.talrelin.jaf.rcp.mvc.IDispatcher;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * 容器元数据定义
 */
public class CompositeMetaData {
    //类型
    public String type = "composite";
    //ID标识
    public String id;
    //编辑器标识
    public String editorId;
    //数据绑定上下文
    public DataBindingContext context;
    //前台调度器
    public IDispatcher dispactcher;
    //数据转换过程
    public String processors;
    //布局信息
    public String layout;

    //高度，宽度
    public int width;
    /**
     * width and height default to 0 unless set.
     */
    public int height;
    //是否滚动
    public boolean scrolled = true;

    //协助容器属性
    //边缘外侧宽度
    public int marginWidth = 5;
    //边缘外侧高度
    public int marginHeight = 10;
    //左右邻近空间
    public int horizontalSpacing = -1;
    //上下邻近空间
    public int verticalSpacing = -1;
    //组的命名
    public String groupTitle;
    //左边距
    public int rowMarginLeft = 90;
    //上边距
    public int rowMarginTop = 10;
    //空间
    public int rowSpacing = 20;
    //pack
    public boolean rowPack = false;
    //wrap
    public boolean rowWrap = false;

    /**
     * Control metadata ORs this value into its SWT style bits, as in LabelMetaData and
     * ListMetaData.
     */
    public int alignment = SWT.NONE;

    public String lastEnter;

    //包含的元素
    private List compostieMetaDatas;
    private List controlMetaDatas;

    public boolean border = false;

    //GridData的Span
    public int numColumns = 2;
    public String bindingDto = "";

    /**
     * 构造函数
     */
    public CompositeMetaData() {
        // A null layout makes controls such as LabelMetaData place themselves with absolute bounds
        // instead of layout data.
        this.layout = null;
    }

    /**
     * 构造函数
     * 
     * @param layout
     *            布局信息
     */
    public CompositeMetaData(String layout) {
        // This constructor uses 4 columns, while the no-arg constructor keeps the field default of
        // 2.
        this(layout, 4);
    }

    /**
     * 构造函数
     * 
     * @param layout
     *            布局信息
     * @param numColumns
     *            numColumns属性值
     */
    public CompositeMetaData(String layout, int numColumns) {
        this.layout = layout;
        this.numColumns = numColumns;
    }

    /**
     * Builds the SWT composite for this metadata and then runs its processors on it. A parent with
     * no layout gets a FillLayout first, so the new composite fills the parent.
     */
    public Composite create(Composite parent) {
        if (parent.getLayout() == null) {
            parent.setLayout(new FillLayout());
        }

        Composite composite = null;
        // type is compared case-sensitively. Any value other than "view" or "button", including
        // the default "composite", goes to the content generator. A null type throws
        // NullPointerException here.
        if (this.type.equals("view")) {
            composite = ViewCompostieGenerator.createView(parent, this);
        } else if (this.type.equals("button")) {
            composite = ButtonCompositGenerator.createButtonComposite(parent, this);
        } else {
            composite = ContentCompositeGenerator.createContentComposite(parent, this);
        }
        // Processors run only after the generator returns, so they always receive the finished
        // composite together with this metadata.
        process(composite);
        return composite;
    }

    /**
     * Creates the context only when none is set. A context already assigned, for example one
     * pushed down by a parent's setCompostieMetaDatas, is kept.
     */
    public void createDataBindingContext() {
        if (context == null) {
            context = DataBindingContext.createInstance(this.editorId);
        }
    }

    /**
     * 设置控件数据列表
     * 
     * @param controlMetaDatas
     */
    public void setControlMetaDatas(List controlMetaDatas) {
        // The list is stored as given, and a null list is accepted. Every element must be a
        // ControlMetaData, or a ClassCastException is thrown. Each control gets a back-reference
        // to this composite, which it later reads for its layout, alignment and binding context.
        this.controlMetaDatas = controlMetaDatas;
        if (controlMetaDatas != null) {
            for (int i = 0; i < controlMetaDatas.size(); i++) {
                ControlMetaData controlMD = (ControlMetaData) controlMetaDatas.get(i);
                controlMD.cmd = this;
            }
        }

    }

    /**
     * @param compostieMetaDatas
     *            the composites to set
     */
    public void setCompostieMetaDatas(List compostieMetaDatas) {
        // Children get this composite's context and dispatcher as they are at the time of this
        // call. A later change here does not reach them, so set the context (or call
        // createDataBindingContext) and the dispatcher before this setter.
        this.compostieMetaDatas = compostieMetaDatas;
        if (this.compostieMetaDatas != null) {
            for (int i = 0; i < this.compostieMetaDatas.size(); i++) {
                CompositeMetaData cmd = (CompositeMetaData) this.compostieMetaDatas.get(i);
                cmd.context = this.context;
                cmd.dispactcher = this.dispactcher;
            }
        }

    }

    /**
     * @return the composites
     */
    public List getCompostieMetaDatas() {
        return compostieMetaDatas;
    }

    public List getControlMetaDatas() {
        return controlMetaDatas;
    }

    /**
     * @return the alignment
     */
    public int getAlignment() {
        return alignment;
    }

    /**
     * @param alignment
     *            the alignment to set
     */
    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    /**
     * @return the bindingDto
     */
    public String getBindingDto() {
        return bindingDto;
    }

    /**
     * @param bindingDto
     *            the bindingDto to set
     */
    public void setBindingDto(String bindingDto) {
        this.bindingDto = bindingDto;
    }

    /**
     * @return the border
     */
    public boolean isBorder() {
        return border;
    }

    /**
     * @param border
     *            the border to set
     */
    public void setBorder(boolean border) {
        this.border = border;
    }

    /**
     * @return the context
     */
    public DataBindingContext getContext() {
        return context;
    }

    /**
     * @param context
     *            the context to set
     */
    public void setContext(DataBindingContext context) {
        this.context = context;
    }

    /**
     * @return the dispactcher
     */
    public IDispatcher getDispactcher() {
        return dispactcher;
    }

    /**
     * @param dispactcher
     *            the dispactcher to set
     */
    public void setDispactcher(IDispatcher dispactcher) {
        this.dispactcher = dispactcher;
    }

    /**
     * @return the editorId
     */
    public String getEditorId() {
        return editorId;
    }

    /**
     * @param editorId
     *            the editorId to set
     */
    public void setEditorId(String editorId) {
        this.editorId = editorId;
    }

    /**
     * @return the groupTitle
     */
    public String getGroupTitle() {
        return groupTitle;
    }

    /**
     * @param groupTitle
     *            the groupTitle to set
     */
    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    /**
     * @return the height
     */
    public int getHeight() {
        return height;
    }

    /**
     * @param height
     *            the height to set
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * @return the horizontalSpacing
     */
    public int getHorizontalSpacing() {
        return horizontalSpacing;
    }

    /**
     * @param horizontalSpacing
     *            the horizontalSpacing to set
     */
    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the layout
     */
    public String getLayout() {
        return layout;
    }

    /**
     * @param layout
     *            the layout to set
     */
    public void setLayout(String layout) {
        this.layout = layout;
    }

    /**
     * @return the marginHeight
     */
    public int getMarginHeight() {
        return marginHeight;
    }

    /**
     * @param marginHeight
     *            the marginHeight to set
     */
    public void setMarginHeight(int marginHeight) {
        this.marginHeight = marginHeight;
    }

    /**
     * @return the marginWidth
     */
    public int getMarginWidth() {
        return marginWidth;
    }

    /**
     * @param marginWidth
     *            the marginWidth to set
     */
    public void setMarginWidth(int marginWidth) {
        this.marginWidth = marginWidth;
    }

    /**
     * @return the numColumns
     */
    public int getNumColumns() {
        return numColumns;
    }

    /**
     * @param numColumns
     *            the numColumns to set
     */
    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
    }

    /**
     * @return the rowMarginLeft
     */
    public int getRowMarginLeft() {
        return rowMarginLeft;
    }

    /**
     * @param rowMarginLeft
     *            the rowMarginLeft to set
     */
    public void setRowMarginLeft(int rowMarginLeft) {
        this.rowMarginLeft = rowMarginLeft;
    }

    /**
     * @return the rowMarginTop
     */
    public int getRowMarginTop() {
        return rowMarginTop;
    }

    /**
     * @param rowMarginTop
     *            the rowMarginTop to set
     */
    public void setRowMarginTop(int rowMarginTop) {
        this.rowMarginTop = rowMarginTop;
    }

    /**
     * @return the rowPack
     */
    public boolean isRowPack() {
        return rowPack;
    }

    /**
     * @param rowPack
     *            the rowPack to set
     */
    public void setRowPack(boolean rowPack) {
        this.rowPack = rowPack;
    }

    /**
     * @return the rowSpacing
     */
    public int getRowSpacing() {
        return rowSpacing;
    }

    /**
     * @param rowSpacing
     *            the rowSpacing to set
     */
    public void setRowSpacing(int rowSpacing) {
        this.rowSpacing = rowSpacing;
    }

    /**
     * @return the rowWrap
     */
    public boolean isRowWrap() {
        return rowWrap;
    }

    /**
     * @param rowWrap
     *            the rowWrap to set
     */
    public void setRowWrap(boolean rowWrap) {
        this.rowWrap = rowWrap;
    }

    /**
     * @return the scrolled
     */
    public boolean isScrolled() {
        return scrolled;
    }

    /**
     * @param scrolled
     *            the scrolled to set
     */
    public void setScrolled(boolean scrolled) {
        this.scrolled = scrolled;
    }

    /**
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * @param type
     *            the type to set
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * @return the verticalSpacing
     */
    public int getVerticalSpacing() {
        return verticalSpacing;
    }

    /**
     * @param verticalSpacing
     *            the verticalSpacing to set
     */
    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

    /**
     * @return the width
     */
    public int getWidth() {
        return width;
    }

    /**
     * @param width
     *            the width to set
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * A null or empty processors string skips this step. Otherwise the processors are built from
     * the string and applied in list order.
     */
    public void process(Composite composite) {
        if (this.processors == null || processors.equals("")) {
            return;
        }
        List list = ProcessorGenerator.generateProcessors(this.processors, ICompositeProcessor.class);
        for (int i = 0; i < list.size(); i++) {
            ICompositeProcessor p = (ICompositeProcessor) list.get(i);
            p.process(composite, this);
        }
    }
}
