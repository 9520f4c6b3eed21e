/*
 * Serializable root type with no members of its own; every page, module and control metadata class
 * below extends it, directly or through ControlMetaData.
 */
package com.talrelin.jaf.ui.metadata;

import java.io.Serializable;

/**
 * 界面基础元数据，一切界面元数据的根
 * @see com.talrelin.jaf.ui.metadata.ControlMetaData
 * @see com.talrelin.jaf.ui.metadata.ContainerMetaData
 *
 */
public abstract class AbstractBasicMetaData implements Serializable{
	private static final long serialVersionUID = 2807418326877723849L;
	
	
}
