/*
 * Base for every single-control metadata class: a flat set of public, mutable fields covering
 * identity, data binding, validation, labels, component sizing and alignment, fonts, colours,
 * events and database details. Subclasses change defaults in their constructors, most often width
 * and height, and add control-specific fields. The class has no methods, so nothing checks that
 * fields agree with each other; the values are taken as they are set.
 */
package com.talrelin.jaf.ui.metadata;

import com.talrelin.jaf.ui.metadata.database.DataBaseMetaData;

import java.io.Serializable;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

/**
 * 单个编辑元素的元数据
 *
 */
public abstract class ControlMetaData extends AbstractBasicMetaData
		implements Serializable {

  /**
   * ID
   */
  public String id;

  /**
   * 标记控件的唯一id，可用来进行数据绑定
   */
  public String name;

  /**
   * 是否可用
   */
  public boolean enable = true;

  /**
   * 创建者(创建控件的类名)
   */
  public String creator;

  /**
   * 命名前缀
   */
  public String constantname;

  private static final long serialVersionUID = -4886298407721509955L;

  /**
   * LABEL模式
   */
  public byte haslabel = 1;

  /**
   * 需要的Validtors
   */
  public java.util.List<String> validatorclassnames;

  /**
   * 控件上的标签
   */
  public String caption;

  /**
   * 数据绑定
   */
  public String binding;

  /**
   * A single validator, its message and a binding pattern are plain strings, kept separately from
   * the validatorclassnames list above.
   */
  public String validator;

  public String message;

  public String bindpattern;

  /**
   * 业务处理逻辑
   */
  public String processors;

  /**
   * 显示顺序
   */
  public int ordernum;

  /**
   * 数据字段名
   */
  public String fieldname;

  /**
   * 编辑器id
   */
  public String editorid;

  /**
   * 分组标题
   */
  public String grouptitle;

  /**
   * 控件的布局方式
   */
  public String style;

  /**
   * 控件的样式
   */
  public String styleclass;

  /**
   * Default label box of 130 by 20, with 10 of space before it and 40 after; none of the
   * subclasses here change these four values.
   */
  public int labelwidth = 130;
  public int labelheight = 20;
  public int labelleftspace = 10;
  public int labelrightspace = 40;

  /**
   * Label style is held as a name string such as NONE, like the other style and alignment fields
   * in this class.
   */
  public String clabelstyle = "NONE";

  /**
   * 组件的宽度
   */
  public int componentwidth;

  /**
   * 组件的高度
   */
  public int componentheight;
  /**
   * 辅助df风格布局第一格的水平对齐
   */
  public String componenthorizontalalignment = "LEFT";

  /**
   * 组件的样式
   */
  public String componentstyle = "BORDER";

  /**
   * 辅助df风格布局第一格跨列数
   */
  public int horizontalspan;

  /**
   * 辅助df风格布局第一格跨行数
   */
  public int verticalspan;

  /**
   * 控件的输入格式
   */
  public String pattren;

  /**
   * 初始值
   */
  public String value;

  /**
   * 控件要达的行高
   */
  public int rowheighthint;

  /**
   * 控件要达的行宽
   */
  public int rowwidthhint;

  /**
   * Default width hint of 250; no subclass here overrides it. ButtonMetaData uses its own
   * buttonwidthhint instead.
   */
  public int widthhint = 250;

  /**
   * The height hint defaults to -1, unlike the positive width hint, and no subclass here changes
   * it.
   */
  public int heighthint = -1;

  /**
   * 内部容器的高度
   */
  public int innercompositeheight = 40;

  /**
   * 内部容器的宽度
   */
  public int innercompositewidth = 450;

  /**
   * 控件的竖直对齐
   */
  public String innerverticalalignment = "BEGINNING";

  /**
   * 控件的水平对齐
   */
  public String innerhorizontalalignment = "LEFT";

  /**
   * 控件的布局
   */
  public String innerstyle = "NONE";

  /**
   * 辅助df风格布局label的水平对齐
   */
  public String align;

  /**
   * 控件的宽度
   */
  public int width;

  /**
   * 控件的高度
   */
  public int height;

  /**
   * 别名
   */
  public String alias;

  /**
   * 辅助df风格布局labelField是否是只读
   */
  public boolean editable = true;

  /**
   * 辅助df风格布局labelField是否是必输项
   */
  public boolean required = false;

  /**
   * 辅助df风格布局labelField是否获取焦点
   */
  public boolean focus = false;

  /**
   * 辅助df风格布局labelStyleCalss
   */
  public String labelstyleclass;

  /**
   * 辅助df风格布局labelStyle
   */
  public String labelstyle;

  /**
   * 辅助df风格布局fontname
   */
  public String fontname;

  /**
   * 辅助df风格布局fontstyle
   */
  public String fontstyle;

  /**
   * 辅助df风格布局fontheight
   */
  public String fontheight;

  /**
   * 辅助df风格布局labelFontheight
   */
  public String labelFontheight;

  /**
   * 辅助df风格布局labelFontname
   */
  public String labelFontname;

  /**
   * 辅助df风格布局labelFontstyle
   */
  public String labelFontstyle;

  /**
   * 辅助df风格布局labelBackgroundcolor
   */
  public String labelBackgroundcolor;

  /**
   * 辅助df风格布局labelForegroundcolor
   */
  public String labelForegroundcolor;

  /**
   * 辅助df风格布局labelBackgroundimagepath
   */
  public String labelBackgroundimagepath;

  /**
   * 辅助df风格布局visible
   */
  public boolean visible = true;

  /**
   * 辅助df风格布局backgroundcolor
   */
  public String backgroundcolor;

  /**
   * 控件背景图片路径
   */
  public String backgroundimagepath;

  /**
   * 控件前景色
   */
  public String foregroundcolor;

  /**
   * 控件扩展属性
   */
  public String extpoperties;

  /**
   * 控件data属性
   */
  public String data;

  /**
   * Event handlers are stored only as strings; nothing in this class checks or resolves them.
   */
  public String action;

  public String onclick;

  /**
   * 组元在绑定值转换的converter
   */
  public String converter;

  /**
   * 对应的组元List
   */
  public java.util.List<String> bindlist;

  /**
   * dataBaseMetaData
   */
  public DataBaseMetaData databaseMetadata;

  /**
   * 组元组合的名字
   */
  public String namelist;

  /**
   * References an Eclipse Modeling Framework object, so this class needs that library at compile
   * time and for serialization.
   */
  public EObject eobject;

}
