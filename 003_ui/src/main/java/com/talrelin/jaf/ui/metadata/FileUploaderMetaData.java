/*
 * File uploader metadata with no fields beyond the inherited control settings.
 */
package com.talrelin.jaf.ui.metadata;

public class FileUploaderMetaData extends ControlMetaData {

    private static final long serialVersionUID = 6029272659815722288L;



}
