/*
 * Menu item metadata: display text, kind, action type, images for the menu and toolbar, shortcut,
 * target, function code, permission checker class name, and flags for checkable and toolbar
 * display, plus a raw menulist.
 */
package com.talrelin.jaf.ui.metadata;

import java.util.List;

/**
 * 菜单项的元数据
 */
public class MenuItemMetaData extends ControlMetaData
{

  private static final long serialVersionUID = -6359753130301997327L;

  /**
   * 是否在工具栏显示
   */
  public boolean showontoolbar;

  /**
   * 菜单项种类
   */
  public String kind;

  /**
   * 显示名字
   */
  public String text;

  public List menulist;

  /**类名*/
  public String classname;

  /**
   * 功能码
   */
  public String functioncode;

  /**
   * 图片
   */
  public String image;

  /**
   * 动作类型
   */
  public String type;

  /**
   * 可否选择
   */
  public boolean checkable;

  /**
   * 快捷键
   */
  public String accelerate;

  /**
   * 菜单链接目标
   */
  public String target;

  /**
   * 菜单授权检查
   */
  public String permissionCheckerClassName;

  /**
   * 菜单工具栏图片
   */
  public String toolbarimage;

}
