/*
 * Abstract base for control descriptions that subclasses turn into SWT widgets through
 * create(parent). The shared helpers build a null-layout inner composite sized by GridData hints.
 * They place a caption label labelleftspace pixels in from the left, vertically centred on the
 * parent's heightHint, and place the input control labelrightspace pixels to its right. setData
 * ties the widget and this metadata to each other, and process runs the configured processors on
 * the result. Binding and alignment are read from cmd, the owning CompositeMetaData, which that
 * class assigns in setControlMetaDatas.
 */
package com.talrelin.jaf.rcp.generation.metadata;

import com.talrelin.jaf.rcp.databinding.support.DataBindingContext;
import com.talrelin.jaf.rcp.generation.processor.IControlProcessor;
import com.talrelin.jaf.rcp.generation.processor.ProcessorGenerator;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.springframework.core.Constants;

/**
 * 控件元数据定义
 * 继承003的ControlMetaData：绑定把控件上META_DATA_KEY的元数据当作003的类读取
 */
public abstract class ControlMetaData extends com.talrelin.jaf.ui.metadata.ControlMetaData {
    //std
    public String id;
    public String alias;

    //swt
    public String widget;
    public Control control;
    /**
     * Absolute position and size, applied by setBounds in subclasses when the owning composite has
     * no layout; the span-only constructors set all four to -1.
     */
    public int x;
    public int y;
    public int width;
    public int height;
    //caption (with label)
    public String text = "";//text in the control
    public String caption = "";//label text

    /**
     * Copied into the GridData spans of both the inner composite and the control's own layout
     * data.
     */
    public int horizontalSpan;
    public int verticalSpan;

    //group 
    public String groupTitle;
    //所属容器元数据
    public CompositeMetaData cmd;
    //binding
    public String binding = "";//数据绑定信息
    public String bindpattern; //数据绑定模式
    public String processors; //数据转换过程
    public String data;  //静态数据源索引
    public String constantname; //静态数据源名称
    public String namelist; //属性名字列表
    public List bindlist;  //静态数据
    public String underly;  //关键字
    public String display;  //显示信息
    public String validate; //输入控件的校验公式

    //editable
    public boolean editable = true;
    //enable
    public boolean enable = true;
    //required
    public boolean required = false;//是否必填
    //widthhint
    public int widthHint = 250;//宽度提示
    /**
     * Passed with widthHint to RowData; -1 is SWT.DEFAULT, so with the defaults a RowLayout gives
     * a 250-pixel width and the control's preferred height.
     */
    public int heightHint = -1;//高度提示

    /**
     * 以下为内嵌元件的默认属性字段，在标准的组件中并不使用这些字段
     */
    public int labelwidth = 100;//标签宽度
    public int labelheight = 20;//标签高度
    public int labelleftspace = 10;//标签相对于组件左侧的距离
    public int labelrightspace = 20;//标签相对于输入控件左侧控件的距离
    public int innercompositeheight = 40;//内嵌Composite高度
    public int innercompositewidth = 400;//内嵌Composite宽度
    /**
     * Both names are looked up as field names of SWT through constants, so they must match an SWT
     * constant exactly or asNumber throws.
     */
    public String innerhorizontalAlignment = "LEFT";//内嵌Composite水平对齐方式
    public String innerstyle = "NONE";//默认内部组件的风格
    public int clabelstyle;//label的风格

    /**
     * Leaves widget null and both spans at 0, so GridData built later carries zero spans unless a
     * subclass sets them.
     */
    protected ControlMetaData() {
    }

    //constants for functions use
    protected static final Constants constants = new Constants(SWT.class);

    /**
     * 构造函数
     * 
     * @param widget
     *            控件类型
     * @param x
     *            X坐标
     * @param y
     *            Y坐标
     * @param width
     *            宽度
     * @param height
     *            高度
     * @param text
     *            控件文本
     * @param horizontalSpan
     *            所占的列数
     * @param verticalSpan
     *            所占的行数
     */
    public ControlMetaData(String widget, int x, int y, int width, int height, String text, int horizontalSpan, int verticalSpan) {
        this.widget = widget;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.text = text;
        this.horizontalSpan = horizontalSpan;
        this.verticalSpan = verticalSpan;
    }

    public ControlMetaData(String widget, int x, int y, int width, int height, String text) {
        this(widget, x, y, width, height, text, 1, 1);
    }

    /**
     * 构造函数
     * 
     * @param widget
     *            控件类型
     * @param horizontalSpan
     *            所占的列数
     * @param verticalSpan
     *            所占的行数
     */
    protected ControlMetaData(String widget, int horizontalSpan, int verticalSpan) {
        // Grid-only form: position and size are -1 and text is empty, for controls placed by a
        // layout rather than by setBounds.
        this(widget, -1, -1, -1, -1, "", horizontalSpan, verticalSpan);
    }

    /**
     * 构造函数
     * 
     * @param widget
     *            控件类型
     * @param text
     *            控件文本
     * @param horizontalSpan
     *            所占的列数
     * @param verticalSpan
     *            所占的行数
     */
    protected ControlMetaData(String widget, String text, int horizontalSpan, int verticalSpan) {
        this(widget, -1, -1, -1, -1, text, horizontalSpan, verticalSpan);
    }

    /**
     * Label and list subclasses read cmd.alignment while creating, so the owning CompositeMetaData
     * must have assigned cmd first.
     */
    public abstract Control create(Composite parent);

    /**
     * 创建默认内部Composite
     * 
     * @param parent
     *            composite
     * @return Composite
     */
    protected Composite createDefaultInnerComposite(Composite parent) {
        // The style comes from the innerstyle name, NONE by default; the null layout means the
        // label and control inside are placed only by their explicit locations and sizes.
        Composite innerComposite = new Composite(parent, constants.asNumber(innerstyle).intValue());
        innerComposite.setLayoutData(setupInnerCompositeGridData());
        innerComposite.setLayout(null);

        return innerComposite;
    }

    /**
     * 创建默认内部标签
     * 
     * @param parent
     *            composite
     * @return Label
     */
    protected Label createDefaultLabel(Composite parent) {
        Label label = new Label(parent, SWT.RIGHT);

        label.setText(caption);
        // The parent's layout data must be a GridData or the cast throws; its heightHint is what
        // the label is centred on.
        label.setLocation(getLabelLocation((GridData) parent.getLayoutData()));
        label.setSize(getLabelsize());
        label.setBackground(label.getDisplay().getSystemColor(SWT.COLOR_RED));

        return label;
    }

    /**
     * 创建左边带*的label
     * 
     * @param parent
     *            composite
     * @return Clabel
     */
    protected CLabel createDefaultCLabel(Composite parent) {
        CLabel label = new CLabel(parent, SWT.LEFT);
        // Required captions get a leading asterisk and others a leading space, so the caption text
        // starts at the same offset either way.
        if (required) {
            label.setText("*" + caption);
        } else {
            label.setText(" " + caption);
        }

        label.setLocation(getLabelLocation((GridData) parent.getLayoutData()));

        label.setSize(getLabelsize());

        return label;
    }

    protected Point getLabelsize() {
        return new Point(this.labelwidth, this.labelheight);
    }

    protected Point getLabelLocation(GridData dg) {
        //采取左上方对齐
        Point p = new Point(this.labelleftspace, getheight(dg, this.getLabelsize().y));
        return p;
    }

    protected int getheight(GridData parentGridData, int controlMetatDataHeight) {
        // Top offset that vertically centres a child in the parent cell using integer division:
        // heightHint 40 and child height 20 give 20 - 10 = 10, while heightHint 39 gives 19 - 10 =
        // 9.
        return parentGridData.heightHint / 2 - controlMetatDataHeight / 2;
    }

    protected void setupRightControlLocation(Control leftcontrol, Control control, GridData controlparentGridData) {
        // The control starts labelrightspace pixels past the left control's right edge: a label at
        // x 10 with width 100 and spacing 20 puts it at x 130; the control must already be sized
        // for the vertical centring.
        control.setLocation(leftcontrol.getSize().x + leftcontrol.getLocation().x + this.labelrightspace, this.getheight(controlparentGridData, control.getSize().y));
    }

    /**************************************************************************
     * GridLayout布局逻辑
     **************************************************************************/
    protected GridData setupInnerCompositeGridData() {
        // Layout data for the inner composite: its spans, innercompositewidth by
        // innercompositeheight hints (400 by 40 by default) and an alignment resolved from
        // innerhorizontalAlignment.
        GridData gridData = new GridData();
        gridData.horizontalSpan = this.horizontalSpan;
        gridData.verticalSpan = this.verticalSpan;
        gridData.widthHint = this.innercompositewidth;
        gridData.heightHint = this.innercompositeheight;
        gridData.horizontalAlignment = constants.asNumber(this.innerhorizontalAlignment).intValue();

        return gridData;
    }

    /**
     * 进行默认GridData生成
     * 
     * @param control
     */
    protected void setupLayoutData(Control control) {
        GridData layoutData = this.createLayoutData();
        control.setLayoutData(layoutData);
    }

    /**
     * 进行默认GridData生成
     * 
     * @return GridData
     */
    protected GridData createLayoutData() {
        // Base grid data that subclasses extend with alignment and width; grabbing excess
        // horizontal space lets the cell widen with the parent.
        GridData layoutData = new GridData();
        layoutData.horizontalSpan = this.horizontalSpan;
        layoutData.verticalSpan = this.verticalSpan;
        layoutData.grabExcessHorizontalSpace = true;

        return layoutData;
    }

    /**************************************************************************
     * RowLayout布局逻辑
     **************************************************************************/

    /**
     * 生成RowData
     * 
     * @param control
     */
    protected void setupRowLayoutData(Control control) {
        RowData layoutData = this.createRowLayoutData();
        control.setLayoutData(layoutData);
    }

    /**
     * 生成RowData
     * 
     * @return RowData
     */
    protected RowData createRowLayoutData() {
        RowData layoutData = new RowData(this.widthHint, this.heightHint);

        return layoutData;
    }

    /**************************************************************************
     * 数据绑定支持
     **************************************************************************/
    protected DataBindingContext getBindingContext() {
        // Throws when cmd was never assigned, and returns null when the owning composite has no
        // context yet.
        return cmd.context;
    }

    /**************************************************************************
     * data save
     **************************************************************************/
    protected void setData(Control control, ControlMetaData cmd) {
        // The parameter shadows the cmd field. The widget's jaf data is the alias when non-empty,
        // otherwise the id; META_DATA_KEY holds this metadata, and control points back at the
        // widget.
        if (cmd.alias == null || cmd.alias.equals("")) {
            control.setData("jaf", cmd.id);
        } else {
            control.setData("jaf", cmd.alias);
        }
        control.setData("META_DATA_KEY", cmd);
        cmd.control = control;
    }

    /**************************************************************************
     * 数据转换器支持
     **************************************************************************/
    protected void process(Composite composite, Control control) {
        // Null or empty means nothing runs; otherwise the processor list is rebuilt from the
        // string on every call, and each processor gets the composite, the control and this
        // metadata in list order.
        if (this.processors == null || processors.equals("")) {
            return;
        }
        List list = ProcessorGenerator.generateProcessors(this.processors, IControlProcessor.class);
        for (int i = 0; i < list.size(); i++) {
            IControlProcessor p = (IControlProcessor) list.get(i);
            p.process(composite, control, this);
        }
    }
}
