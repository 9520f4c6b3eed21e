package com.talrelin.jaf.core.interfaces;

/**
 * 所有提供给spring代理入口的service实现都应该实现此service接口
 */
public interface IService {

}
