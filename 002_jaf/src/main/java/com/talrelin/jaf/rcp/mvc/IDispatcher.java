package com.talrelin.jaf.rcp.mvc;

import com.talrelin.jaf.rcp.mvc.editors.ConfigurableEditorPart;

/**
 * 观察者角色模式中Dispantch的定义
 * 
 *  用通用的消息机制分派消息
 * 
 * 
 * <p>Title: MVC中的Dispatcher的角色 |  Description: typical MVC:Model->Dispacther->View </p>
 *
 * @see IModel
 */
public interface IDispatcher {

    /**
     * 分派消息
     * @param direction
     */
    public void dispatch( Direction direction );

    /**
     * 分派消息和数据
     * @param direction
     * @param data
     */
    public void dispatch( Direction direction , Object data);

    /**
     * 得到编辑器Part实例
     * @return
     */
    public ConfigurableEditorPart getConfigurableEditorPart();
}
