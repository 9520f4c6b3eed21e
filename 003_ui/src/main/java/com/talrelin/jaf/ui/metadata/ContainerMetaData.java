/*
 * Describes a container: lists of nested container and control metadata, plus grid and row layout
 * settings such as a column count of 2, spacing, margins and scrolling. Because it extends
 * ControlMetaData, a container can sit in another container's lists. The constructor changes the
 * inherited label mode from 1 to 0 and keeps the container enabled.
 */
package com.talrelin.jaf.ui.metadata;

import java.util.List;

/**
 * 容器类元数据，包括容器自身信息及其中的控件元数据信息
 *
 */
public class ContainerMetaData extends ControlMetaData {

  private static final long serialVersionUID = 4312529603877523118L;

  /**
   * 构造函数
   */
  public ContainerMetaData() {
  	super();
  	// 容器默认不带标签
  	this.haslabel =0;
    this.enable = true;
  }

  /**
   * Both lists are raw and start null; they are filled through the setters below or by assigning
   * the public fields directly.
   */
  public List containerMetaDatas;
  public List controlMetadatas;

  public String columnclasses;
  public String alignment = "SWT.NONE";
  public String bindingdto = "";
  public boolean border = false;
  public int horizontalspacing = -1;
  public String lastenter;
  public String layout;

  public int marginheight = 0;
  public int marginwidth = 0;

  /**
   * 列数
   */
  public int columnnum = 2;

  public int rowmarginleft = 90;
  public int rowmargintop = 10;
  public boolean rowpack = false;
  public int rowspacing = 20;
  public boolean rowwrap = false;

  public boolean scrolled = true;
  public String type = "composite";
  public int verticalspacing = -1;

  public List processorClassNames;
  public String metadataProcessorClass;

  public List getContainerMetaDatas() {
    return containerMetaDatas;
  }

  public void setContainerMetaDatas(List containerMetaDatas) {
    this.containerMetaDatas = containerMetaDatas;
  }

  public List getControlMetadatas() {
    return controlMetadatas;
  }

  public void setControlMetadatas(List controlMetadatas) {
    this.controlMetadatas = controlMetadatas;
  }

}
