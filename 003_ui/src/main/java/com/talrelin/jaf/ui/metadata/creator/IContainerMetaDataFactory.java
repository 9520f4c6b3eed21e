package com.talrelin.jaf.ui.metadata.creator;

import com.talrelin.jaf.ui.metadata.ContainerMetaData;

/**
 * 
 * MetaData工厂接口
 * 用于通过ID来获取相关的ContainerMetaData对象
 *
 */
public interface IContainerMetaDataFactory {

  /**
   * 根据ContainMetaData ID来查找对应的实例
   * @param id ContainMetaData的ID
   * @return ContainMetaData实例
   */
  public ContainerMetaData findContainerMetaData(String id);
}
