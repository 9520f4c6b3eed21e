package com.talrelin.jaf.rcp.mvc;

import com.talrelin.jaf.rcp.mvc.editors.ModelChangedListener;

/**
 * 模型的管理对象接口
 * 
 *  针对编辑器的模型管理对象,用来获取模型接口对象,以及连接到模型数据改变事件(模型的管理对象包含了模型),
 *  在企业级应用中一般代表了一个业务对象,
 *  由于本接口所要求的都是无状态的方法,所以可由EditorPart来实现(也有此可能)
 * 
 * <p>Title: model holder </p>
 *
 * @see IModel
 * @see ModelChangedListener
 */
public interface IModelHolder {

    /**
     * 得到模型对象
     * @return
     */
    public IModel getModel();

    /**
     * 添加模型的数据改变事件的监听
     * @param listener
     */
    public void addModelChangedListener( ModelChangedListener listener );
}
