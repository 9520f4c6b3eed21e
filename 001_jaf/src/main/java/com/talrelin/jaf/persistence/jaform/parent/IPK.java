package com.talrelin.jaf.persistence.jaform.parent;

import java.io.Serializable;

/**
 * Primary Key，数据库主键
 * 
 */
public interface IPK extends Serializable,Cloneable {
	/**
	 * 用于查询时检查PK范围是否正确
	 */
	public String checkValid();
}
