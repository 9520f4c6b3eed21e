package com.talrelin.jaf.rcp.mvc;

import java.util.Properties;

/**
 * 编辑器的模型(model)接口
 * 
 *  模型接口主要提供将交由界面View处理的数据以及处理方法,是MVC模式中的模型的角色(M)
 *  用来改变/获取模型数据;
 *  通过调用IModelHolder 得到当前环境对象参考(one to one)
 * 
 * 
 * <p>Title: Model模型角色 |  Description: 去除了与页面这种较直接的关系,添加了事件机制后,实现了MVC</p>
 *
 * @see IModelHolder
 */
public interface IModel {

    /**
     * 得到当前环境对象参考
     *  此为one to one关系
     *  即当前环境对象  ---> IModel(接口) ---> IModelHolder(接口)
     *  通过IModelHolder 接口可取得任何想要的环境信息
     * @return
     */
    public IModelHolder getModelHolder();

    /**
     * 设置模型的持有者
     * @param modelHolder
     */
    public void setModelHolder( IModelHolder modelHolder );


    /**
     * 获得getResString闭合 
     * @param type
     * @param msgkey
     * @return
     */
    public String getMessage(String type , String msgkey);
    
    /** 
     * 获得message.properties中的所有属性 
     * 
     * @return 
     */  
    public Properties getMESSAGE_PROPERTIES(); 
}
