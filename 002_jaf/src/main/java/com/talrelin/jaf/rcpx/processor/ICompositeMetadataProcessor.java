package com.talrelin.jaf.rcpx.processor;

/**
 * 单容器的元数据处理器接口
 */
public interface ICompositeMetadataProcessor extends IMetaDataProcessor {

}
