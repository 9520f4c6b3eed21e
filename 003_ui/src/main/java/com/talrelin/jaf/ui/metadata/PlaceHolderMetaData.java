/*
 * Placeholder control metadata with no fields beyond the inherited control settings.
 */
package com.talrelin.jaf.ui.metadata;

/**
 * PlaceHolder的元数据
 *
 */
public class PlaceHolderMetaData extends ControlMetaData
{

    private static final long serialVersionUID = 8600623102632648675L;

}
