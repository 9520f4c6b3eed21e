package com.talrelin.jaf.persistence.jaform.parent;

import java.io.Serializable;

/**
 * JAForm 对应 DataObject 的接口。
 */
public interface IDto extends Serializable, Cloneable {

	/**
	 * 获取主键。
	 * @return
	 */
	public IPK getPK();

	/**
	 * 校验。
	 * @return 如果有错返回错误信息，如无错返回 null。
	 */
	public String checkValid();

    /**
     * 只校验指定字段。
     * @param columnNames
     * @return 如果有错返回错误信息，如无错返回 null。
     */
    public String checkValid(String[] columnNames);

    /**
     * 校验除指定字段外所有字段。
     * @param columnNames
     * @return 如果有错返回错误信息，如无错返回 null。
     */
    public String checkValidExcept(String[] columnNames);

	/**
	 * 是否有子对象。
	 * @return
	 */
	public boolean isParent();

	/**
	 * 获取子对象列表。
	 * @return
	 */
	public IDto[] getChildren();

	/**
	 * 设置子对象列表。
	 * @param children
	 */
	public void setChildren(IDto[] children);

}
