/*
 * Collects table metadata for one schema through JDBC and builds a list of UnifiedTableInfo
 * entries. searchTables opens a connection from the data source, keeps tables of type TABLE whose
 * names start with a configured prefix, and has each entry read its own details before the
 * connection closes. Schema, catalog, prefixes and data source must be set first.
 */
package com.talrelin.jaf.persistence.jaform.db.unified;

import com.talrelin.jaf.persistence.dao.exception.JAFDatabaseException;
import com.talrelin.jaf.persistence.jaform.info.ITables;
import com.talrelin.jaf.persistence.jdbc.core.IDataSource;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UnifiedTables implements ITables {
	private static Log Log = LogFactory.getLog(UnifiedTables.class);

	private String catalog;

	private String tabSchema; // 数据库模式

	private Connection con = null;

	private List tableNamePattern = null; // 用于限制哪些表需要被采集，按表名前缀匹配

	private List tables = new ArrayList(); // 保存各个数据表

	private IDataSource dataSource; // 数据源，用于获取数据库连接

	DatabaseMetaData metaData;

	public void setTableNamePattern(List tableNamePattern) {
		this.tableNamePattern = tableNamePattern;
	}

	/**
	 * Returns the size of tables, which is only ever added to, so a second call appends to the
	 * first call's entries. An SQLException is printed, not thrown, and the count reached so far
	 * is returned.
	 */
	public int searchTables(List tableParts) throws JAFDatabaseException {
		Connection connection = null;

		try {
			connection = getDataSource().getConnection();
			metaData = connection.getMetaData();

			// 获取当前schema下的所有表
			ResultSet rs = metaData.getTables(null, tabSchema, null, null);
			processTable(rs);

			// Details are read here, inside the try, because each entry was given metaData from
			// this connection and the finally block closes it.
			for (int i = 0; i < tables.size(); i++) {
				UnifiedTableInfo ti = (UnifiedTableInfo) this.tables.get(i);
				ti.readInfoFromDB(tableParts);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (connection != null) {
					connection.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return tables.size();
	}

	public List getTables() {
		return tables;
	}

	public void setTableSchema(String tabSchema) {
		this.tabSchema = tabSchema;
	}

	public void closeConnection() {
		try {
			con.close();

		} catch (SQLException e) {
			Log.error(e);
		}
	}

	public void setConnection(Connection con) {
		this.con = con;
	}

	public Connection getConnection() {
		return con;
	}

	public IDataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(IDataSource dataSource) {
		this.dataSource = dataSource;
	}

	protected void processSchemas(ResultSet rs) {
		try {
			while (rs.next()) {
				Log.debug("schema:" + rs.getString("TABLE_SCHEM"));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * A row is kept only when TABLE_TYPE is exactly TABLE and the name starts with at least one
	 * prefix: with prefixes [T_, SYS_], T_USER is kept and ORDERS skipped. An empty prefix list
	 * keeps nothing.
	 */
	protected void processTable(ResultSet rs) {
		try {
			while (rs.next()) {
				String tableType = rs.getString("TABLE_TYPE");
				String tableName = rs.getString("TABLE_NAME");
				if (!"TABLE".equals(tableType)) {
					continue;
				}
				boolean canAdd = false;
				for (int i = 0; i < tableNamePattern.size(); i++) {
					String pattern = (String) tableNamePattern.get(i);
					if (tableName.startsWith(pattern)) {
						canAdd = true;
						break;
					}
				}
				if (!canAdd) {
					continue;
				}
				UnifiedTableInfo tableInfo = new UnifiedTableInfo();
				tableInfo.setTablename(tableName);
				tableInfo.setTableremarks(rs.getString("REMARKS"));
				tableInfo.setDataSource(this.dataSource);
				tableInfo.setMetaData(this.metaData);
				tableInfo.setTabSchema(tabSchema);
				tableInfo.setCatalog(catalog);
				tables.add(tableInfo);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public String getCatalog() {
		return catalog;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}
}
