/*
 * Describes a plain caption label: create builds an SWT Label showing caption, places it by
 * setBounds when the owning composite has no layout string and by grid layout data otherwise, then
 * tags it through setData.
 */
package com.talrelin.jaf.rcp.generation.metadata;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * 普通标签元数据
 */
public class LabelMetaData extends ControlMetaData {

    public LabelMetaData() {
        super();

        this.widthHint = 200;
    }

    /**
     * 构造函数
     * 
     * @param text
     *            文本
     * @param x
     *            X坐标
     * @param y
     *            Y坐标
     * @param width
     *            宽度
     * @param height
     *            高度
     */
    public LabelMetaData(String text, int x, int y, int width, int height) {
        super("label", x, y, width, height, text);
    }

    /**
     * 构造函数
     * 
     * @param text
     *            文本
     * @param horizontalSpan
     *            所占的列数
     * @param verticalSpan
     *            所占的行数
     */
    public LabelMetaData(String text, int horizontalSpan, int verticalSpan) {
        super("label", text, horizontalSpan, verticalSpan);

        this.widthHint = 200;
    }

    /**
     * 构造函数
     * 
     * @param text
     *            文本
     */
    public LabelMetaData(String text) {
        super("label", text, 1, 1);

        this.widthHint = 200;
    }

    @Override
    public Control create(Composite parent) {
        // Right alignment is ORed with the owning composite's alignment bits, so cmd must already
        // be set.
        Label label = new Label(parent, SWT.RIGHT | cmd.alignment);

        label.setText(this.caption);

        if (cmd.layout == null) {
            label.setBounds(this.x, this.y, this.width, this.height);
        } else {
            this.setupLayoutData(label);
        }

        setData(label, this);

        return label;
    }

    @Override
    protected GridData createLayoutData() {
        GridData layoutData = super.createLayoutData();

        // Text is pushed to the end of the cell; the width hint is 200 from most constructors, but
        // the x/y constructor keeps the inherited 250.
        layoutData.horizontalAlignment = SWT.END;
        layoutData.widthHint = this.widthHint;

        return layoutData;
    }

}
