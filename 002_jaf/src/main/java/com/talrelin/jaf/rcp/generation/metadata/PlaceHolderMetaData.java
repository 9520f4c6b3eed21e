/*
 * Describes an empty cell filler: create adds only a default inner composite, sized by the
 * inner-composite hints and styled by innerstyle, tags it through setData and runs the processors
 * on it.
 */
package com.talrelin.jaf.rcp.generation.metadata;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class PlaceHolderMetaData extends ControlMetaData {

    public PlaceHolderMetaData() {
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
    public PlaceHolderMetaData(String text, int x, int y, int width, int height) {
        super("placeholder", x, y, width, height, text);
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
    public PlaceHolderMetaData(String text, int horizontalSpan, int verticalSpan) {
        super("placeholder", text, horizontalSpan, verticalSpan);

        this.widthHint = 200;
    }

    /**
     * 构造函数
     * 
     * @param text
     *            文本
     */
    public PlaceHolderMetaData(String text) {
        super("placeholder", text, 1, 1);

        this.widthHint = 200;
    }

    @Override
    public Control create(Composite parent) {
        // The composite gets setupInnerCompositeGridData, not this class's createLayoutData, so
        // its width comes from innercompositewidth.
        Composite innerComposite = super.createDefaultInnerComposite(parent);

        setData(innerComposite, this);
        // Processors receive the outer parent together with the filler composite.
        this.process(parent, innerComposite);

        return innerComposite;
    }

    /**
     * Start-aligned cell with width hint 200, or the inherited 250 from the x/y constructor;
     * create here does not call it, so it applies only where setupLayoutData is used.
     */
    @Override
    protected GridData createLayoutData() {
        GridData layoutData = super.createLayoutData();

        layoutData.horizontalAlignment = GridData.BEGINNING;
        layoutData.widthHint = this.widthHint;

        return layoutData;
    }

}
