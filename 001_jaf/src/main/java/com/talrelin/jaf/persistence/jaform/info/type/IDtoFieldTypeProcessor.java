package com.talrelin.jaf.persistence.jaform.info.type;

import com.talrelin.jaf.persistence.jaform.info.ColumnInfo;

public interface IDtoFieldTypeProcessor {
	/**
	 * Tells the factory whether this processor's getType applies to the column.
	 */
	public boolean canProcess(ColumnInfo ci);

	/**
	 * 根据字段类型返回 java包装类的简写
	 * 
	 * @param ci
	 *            ColumnInfo
	 * @return String
	 */
	public String getType(ColumnInfo ci);
}
