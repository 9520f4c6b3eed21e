package com.talrelin.jaf.persistence.util;

/**
 * 持久层系统属性常量：SQLExecutorFactory 按名字取值的策略常量
 */
public final class Constants {

	/** SQL语句自动完善策略：完全交给JDBC驱动处理 */
	public static final int SQL_AUTO_COMPLETE_NONE = 0;

	/** SQL语句自动完善策略：DB2时自动追加 FETCH FIRST n ROWS ONLY */
	public static final int SQL_AUTO_COMPLETE_APPEND = 1;

	/** 结果集定位策略：逐行定位（SQLExecutor20、SQLBatchRetriever20） */
	public static final int RESULT_SET_POSITION_JDBC20 = 0;

	/** 结果集定位策略：absolute()定位（SQLExecutor21、SQLBatchRetriever21） */
	public static final int RESULT_SET_POSITION_JDBC21 = 1;

	private Constants() {
	}
}
