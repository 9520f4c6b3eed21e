/*
 * Page metadata: id, name, image, function code, an ordering index, the owning module and a raw
 * list of views; ViewMetaData holds a reference back to its page.
 */
package com.talrelin.jaf.ui.metadata;

import java.util.List;

/**
 * 页面元数据
 *
 */
public class PageMetaData extends AbstractBasicMetaData
{

  private static final long serialVersionUID = 6329926105635484955L;

  /**
   * 页面对应的模块元数据
   */
  public ModuleMetaData moduleMetadata;

  /**
   * 页面的图片
   */
  public String image;

  /**
   * 页面上包含的视图元数据
   */
  public List viewlist;

  public String id;

  /**
   * 页面名称
   */
  public String name;

  /**
   * 页面对应的功能码
   */
  public String functioncode;

  /**
   * 顺序
   */
  public int index;

}
