/*
 * Describes one table column: title or text, bound property, number and date formats, editor type
 * and the option list a combo editor offers. Each constructor fills a different subset of these
 * fields, and the rest keep their declared defaults. getMapperList decides where options come
 * from. When no list is stored but factory, display and underly are all non-empty, findEnumtype
 * calls a factory method by reflection and convertToMapper turns the MapperMetaData results into
 * Mapper objects. Otherwise the stored list is returned as is, or converted through
 * MapperMetaData.convert.
 */
package com.talrelin.jaf.ui.metadata;

import com.talrelin.jaf.ui.util.ReflectiveUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 表格列的元数据
 *
 */
public class ColumnMetaData extends ControlMetaData {

  private static final long serialVersionUID = 24458836811286805L;

  /**
   * 列标题
   */
  public String title;

  /**
   * column 是否是编号列（用于在前台显示时，下标编号）
   */
  public boolean isIndex = false;



  /**
   * 小数位数
   */
  public int fractionDigits = 2;

  /**
   * 编辑器类型
   */
  public String editorType;

  /**
   * columns 中的某一项javabean binding显示在grid的某一列，此列的下拉框编辑时选择的可选值
   */
  public List mapperlist;

  /**
   * 类似于textmetadata的枚举类性
   */
  public String enumParam;

  /**
   * columns 中的某一项javabean binding显示在grid的某一列，从代码加载
   */
  public boolean fromcode;

  /**
   * 生成代码的方式一
   */
  public String factory;
  /**
   * 生成代码的方式一 的显示属性
   */
  public String display;
  /**
   * 生成代码的方式一的实际值类型
   */
  public String underlyvalueclass;
  /**
   * 生成代码的方式一的实际值
   */
  public String underly;

  /**
   * 枚举工厂
   */
  public Object enumFactory;

  /**
   * 日期格式
   */
  public String datePattren = "";

  /**
   * 排序的比较器
   */
  public String sorter;
  /**
   * 排序的顺序
   */
  public String sortrule;
  /**
   * 列名
   */
  public String text;

  /**
   * displaymap显示（下标:显示值）
   */
  public String displaymap;

  /**
   * 构造函数
   * @param title
   * @param width
   */
  public ColumnMetaData(String title,int width){
    // This form stores the title in text rather than title, and sets the inherited width.
    this.text = title;
    this.width = width;
  }

  public ColumnMetaData(){

      // Only sets the inherited input pattern to an empty string; the other constructors leave it
      // null unless they set it explicitly.
      this.pattren = "";
  }

  /**
   * 构造函数
   *
   * @param title
   * @param propertyName
   */
  public ColumnMetaData(String title, String propertyName) {
    // Sets title, not text, and keeps the property name in the inherited binding field.
    this.title = title;
    binding = propertyName;
  }

  /**
   * 构造函数
   *
   * @param title
   * @param propertyName
   * @param fractionDigits
   */
  public ColumnMetaData(String title, String propertyName, int fractionDigits) {
    this.title = title;
    binding = propertyName;
    this.fractionDigits = fractionDigits;
  }

  /**
   * 构造函数，数值格式的表格
   *
   * @param title
   * @param propertyName
   * @param fractionDigits
   * @param pattren
   */
  public ColumnMetaData(String title, String propertyName, int fractionDigits, String pattren) {
    this.title = title;
    binding = propertyName;
    this.fractionDigits = fractionDigits;
    this.pattren = pattren;
  }


  public ColumnMetaData(String title, String propertyName, String editorType) {
    this.title = title;
    binding = propertyName;
    this.editorType = editorType;
  }

  /**
   * 构造函数，日期格式的表格
   *
   * @param title
   * @param propertyName
   * @param pattren
   */
  public ColumnMetaData(String title, String propertyName, String pattren, boolean isDateObject) {
    this.title = title;
    binding = propertyName;
    // The pattern goes to datePattren, not the inherited pattren, and isDateObject is not stored;
    // the extra boolean only keeps this signature apart from the three-String editorType
    // constructor.
    datePattren = pattren;
  }

  /**
   * 构造函数
   *
   * @param title
   * @param propertyName
   * @param mapperList
   */
  public ColumnMetaData(String title, String propertyName, List mapperList) {
    this.title = title;
    binding = propertyName;
    mapperlist = mapperList;
    // Marking the list as coming from code makes getMapperList return it unchanged instead of
    // converting it, and the editor becomes a combo.
    fromcode = true;
    editorType = "combo";
  }

  /**
   * 得到mapperlist
   *
   * @return
   */
  public List getMapperList() {
    //生成代码的方式一
    if (mapperlist == null && factory != null && !factory.equals("") && display != null && !display.equals("") && underly != null && !underly.equals("")) {
      // This is the only branch that ignores the stored list; a non-empty factory with an empty
      // display or underly falls through to the later branches.
      List resultlist = this.findEnumtype(this);
      return convertToMapper(resultlist);
    } else if (this.enumFactory != null) {
      // With an enum factory or a code-supplied list, the stored list is returned without
      // conversion, even if it is null.
      return mapperlist;
    } else if (fromcode) {
      return mapperlist;
    } else {
      // Every stored element must be a MapperMetaData for the conversion to succeed; a null or
      // empty list yields a new empty list.
      return MapperMetaData.convert(mapperlist);
    }
  }

  /**
   * 设置mapperlist
   *
   * @param mapperList
   */
  public void setMapperList(List mapperList) {
    mapperlist = mapperList;
  }

  public int getFractionDigits() {
    return fractionDigits;
  }

  public void setFractionDigits(int fractionDigits) {
    this.fractionDigits = fractionDigits;
  }

  public String getPattren() {
    return pattren;
  }

  public void setPattren(String pattren) {
    this.pattren = pattren;
  }

  public List findEnumtype(ControlMetaData metadata) {
    try {
      // The factory string is split on colons: the first part names the method, and the rest
      // become string arguments after the first. For example, "load:A:B" gives three arguments:
      // the value of the field named by constantname, then "A" and "B". constantname must
      // therefore be set whenever factory is.
      String[] strs = factory.split(":");
      String factorymethodname = strs[0];
      Object[] args = new Object[strs.length];
      args[0] = ReflectiveUtil.reflectField(this.constantname);
      for (int i = 1; i < strs.length; i++) {
        args[i] = strs[i];
      }
      List rtList = (List) ReflectiveUtil.reflectMethod(factorymethodname, args);
      return rtList;

    } catch (Exception e) {
      // Any failure, including a result that is not a List, is rethrown unchecked with the
      // original exception as cause.
      throw new RuntimeException(e);
    }
  }

  /**
   * Returns an empty list for null input. It returns the input itself when the input is empty or
   * its first element is not a MapperMetaData, and otherwise a new list of created Mappers. Only
   * the first element is type-checked, so all others must then be MapperMetaData too.
   */
  private List convertToMapper(List orilist) {
    List rtList = new ArrayList();
    if (orilist != null) {
      if (!orilist.isEmpty() && orilist.get(0) instanceof MapperMetaData) {
        for (int i = 0; i < orilist.size(); i++) {
          MapperMetaData mmd = (MapperMetaData) orilist.get(i);
          rtList.add(mmd.create());
        }
        return rtList;
      }
      else {
        return orilist;
      }
    }
    return rtList;
  }


}
