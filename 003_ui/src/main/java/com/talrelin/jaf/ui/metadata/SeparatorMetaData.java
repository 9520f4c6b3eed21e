/*
 * A separator, modelled as a container so it inherits container defaults and child lists.
 */
package com.talrelin.jaf.ui.metadata;

public class SeparatorMetaData extends ContainerMetaData
{

  private static final long serialVersionUID = 1L;

}
