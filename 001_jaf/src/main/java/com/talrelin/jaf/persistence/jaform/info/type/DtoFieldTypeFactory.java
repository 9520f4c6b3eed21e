/*
 * Maps a column's database type to a short Java wrapper type name by asking the configured
 * processor list first, then the default processor, and logging the type when neither gives a
 * name. The list comes from the constructor or setter and is walked on every getType call.
 */
package com.talrelin.jaf.persistence.jaform.info.type;

import com.talrelin.jaf.persistence.jaform.info.ColumnInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 表字段到java字段转换
 * 
 */
public class DtoFieldTypeFactory {
	/**
	 * 日志
	 */
	private static Log log = LogFactory.getLog(DtoFieldTypeFactory.class);

	/**
	 * 默认的处理单元
	 */
	private IDtoFieldTypeProcessor baseProcessor = new BaseDtoFieldTypeProcessor();

	/**
	 * 处理器队列
	 */
	private List dtoFieldTypeProcessorList = new ArrayList();

	public DtoFieldTypeFactory(List dtoFieldTypeProcessorList) {
		this.dtoFieldTypeProcessorList = dtoFieldTypeProcessorList;
	}

	/**
	 * 根据字段类型返回 java包装类的简写
	 * 
	 * @param ci
	 *            ColumnInfo
	 * @return String
	 */
	public String getType(ColumnInfo ci) {
		// 先尝试队列中的处理器
		String str = null;
		// The loop never stops early, so each processor that accepts the column overwrites str.
		// The last accepting processor wins, even if it returns null after an earlier one found a
		// name.
		Iterator iterator = dtoFieldTypeProcessorList.iterator();
		while (iterator.hasNext()) {
			IDtoFieldTypeProcessor processor = (IDtoFieldTypeProcessor) iterator.next();
			// 如果处理器可以处理，就由它处理
			if (processor.canProcess(ci))
				str = processor.getType(ci);
		}
		// 否则由默认处理单元处理
		if (str == null)
			str = baseProcessor.getType(ci);

		// If the default processor also gives null, the miss is logged with the column type and
		// null is returned to the caller.
		if (str == null) {
			log.error(new StringBuffer("未找到类型：").append(ci.getType()).toString());
		}

		return str;
	}

	public IDtoFieldTypeProcessor getBaseProcessor() {
		return baseProcessor;
	}

	public void setBaseProcessor(IDtoFieldTypeProcessor baseProcessor) {
		this.baseProcessor = baseProcessor;
	}

	public List getDtoFieldTypeProcessorList() {
		return dtoFieldTypeProcessorList;
	}

	public void setDtoFieldTypeProcessorList(List dtoFieldTypeProcessorList) {
		this.dtoFieldTypeProcessorList = dtoFieldTypeProcessorList;
	}
}
