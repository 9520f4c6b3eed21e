package com.talrelin.jaf.persistence.jaform.db;

import com.talrelin.jaf.persistence.jaform.info.ITableInfo;

import java.util.Collection;
import java.util.Map;

/**
 * 数据库的表的结构信息
 */
public class TablesInfo {

	Map tables;

	/**
	 * @return 返回 tables。
	 */
	public Map getTables() {
		return tables;
	}
	/**
	 * @param tables 要设置的 tables。
	 */
	public void setTables(Map tables) {
		this.tables = tables;
	}
	/**
	 * 获取指定名称表的表结构
	 * @param tablename
	 * @return 表结构
	 */
	public ITableInfo getTableInfo(String tablename){
		// This gives null for an unknown table name. The tables map must be set first.
		return (ITableInfo)tables.get(tablename);
	}
	/**
	 * 获取当前的所有TableInfo，采用Collection返回。
	 * @return 所有的TableInfo。以Collection返回。
	 */
	public Collection getAllTablesInfo(){
		// This is the map's own values view, not a copy.
		return tables.values();
	}

	public TablesInfo() {
		super();
	}

}
