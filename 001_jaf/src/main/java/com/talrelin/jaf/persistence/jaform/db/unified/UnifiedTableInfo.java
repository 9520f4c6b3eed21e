/*
 * Reads a table's columns and primary key through JDBC DatabaseMetaData, and maps column type
 * names to DTO field types. The caller sets catalog, schema, table name and metadata from an open
 * connection, then calls readInfoFromDB. That call fills the columns list returned by getColumns
 * and records the database product name. Both the column entries and getDtoFieldType use this name
 * to choose a type processor. A table that yields no columns, and any other SQLException, is
 * rethrown as a JAFDatabaseException chosen by database type.
 */
package com.talrelin.jaf.persistence.jaform.db.unified;

import com.talrelin.jaf.persistence.dao.exception.DatabaseExceptionFactory;
import com.talrelin.jaf.persistence.dao.exception.JAFDatabaseException;
import com.talrelin.jaf.persistence.jaform.info.ColumnInfo;
import com.talrelin.jaf.persistence.jaform.info.ITableInfo;
import com.talrelin.jaf.persistence.jaform.info.type.DtoFieldTypeFactory;
import com.talrelin.jaf.persistence.jaform.info.type.IDtoFieldTypeProcessor;
import com.talrelin.jaf.persistence.jaform.info.type.MysqlDtoFieldTypeProcessor;
import com.talrelin.jaf.persistence.jaform.info.type.OrcaleDtoFieldTypeProcessor;
import com.talrelin.jaf.persistence.jdbc.core.IDataSource;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 通用的表结构信息：通过 JDBC DatabaseMetaData 读取表的字段和主键，与数据库种类无关
 */
public class UnifiedTableInfo implements ITableInfo {

	private static Log _logger = LogFactory.getLog(UnifiedTableInfo.class);

	/**
	 * Database-specific processors first; the factory falls back to BaseDtoFieldTypeProcessor.
	 */
	private static DtoFieldTypeFactory typeFactory = new DtoFieldTypeFactory(Arrays
			.asList(new IDtoFieldTypeProcessor[] { new MysqlDtoFieldTypeProcessor(),
					new OrcaleDtoFieldTypeProcessor() }));

	/**
	 * Passed straight to DatabaseMetaData; by the JDBC rules, a null catalog or schema means the
	 * search is not narrowed by it.
	 */
	String catalog;

	String tabSchema;

	String tablename;

	/**
	 * Only set and returned here; readInfoFromDB does not fill it.
	 */
	String tableremarks;

	/*
	 * 数据库产品名，如 PostgreSQL、MySQL、Oracle
	 */
	String databaseType;

	/**
	 * readInfoFromDB appends ColumnInfo entries in the order the driver returns them and never
	 * clears the list, so it should be read once per instance.
	 */
	List columns = new ArrayList();

	IDataSource dataSource;

	/**
	 * Belongs to the connection UnifiedTables opened, so readInfoFromDB must run while it is open.
	 */
	DatabaseMetaData metaData;

	/**
	 * 从数据库元数据中加载表的字段及主键信息
	 * @param tableParts 未使用
	 * @throws JAFDatabaseException
	 */
	public void readInfoFromDB(List tableParts) throws JAFDatabaseException {
		try {
			// Read first so that the catch below can pass it to the exception factory. If this
			// call itself fails, databaseType keeps its earlier value, which is null on a new
			// instance.
			databaseType = metaData.getDatabaseProductName();
			// Key column names are collected first so that each column row can be flagged with a
			// set lookup. Names are compared exactly, including case.
			Set pkCols = new HashSet();
			ResultSet rs = metaData.getPrimaryKeys(catalog, tabSchema, tablename);
			while (rs.next()) {
				pkCols.add(rs.getString("COLUMN_NAME"));
			}
			rs.close();

			// A null column pattern asks for every column of the table.
			rs = metaData.getColumns(catalog, tabSchema, tablename, null);
			while (rs.next()) {
				// The name is a LIKE pattern, so "_" could match other tables too.
				if (!tablename.equals(rs.getString("TABLE_NAME"))) {
					continue;
				}
				ColumnInfo column = new ColumnInfo();
				column.setName(rs.getString("COLUMN_NAME"));
				column.setType(rs.getString("TYPE_NAME"));
				// getInt returns 0 for SQL NULL, so a column without DECIMAL_DIGITS gets scale 0.
				column.setWidth(rs.getInt("COLUMN_SIZE"));
				column.setScale(rs.getInt("DECIMAL_DIGITS"));
				// columnNullableUnknown also counts as nullable; only columnNoNulls makes the
				// column non-null.
				column.setBNULL(rs.getInt("NULLABLE") != DatabaseMetaData.columnNoNulls);
				column.setBPK(pkCols.contains(column.getName()));
				// Any value other than exactly YES, including an empty value when the driver does
				// not know, marks the column as not generated. The same flag sets both generated
				// and identity.
				boolean auto = "YES".equals(rs.getString("IS_AUTOINCREMENT"));
				column.setGenerated(auto);
				column.setIdentity(auto);
				column.setRemarks(rs.getString("REMARKS"));
				column.setDatabaseType(databaseType);
				columns.add(column);
			}
			rs.close();
			// No rows means the catalog, schema or table name matched nothing. This SQLException
			// is caught just below and converted like any other.
			if (columns.size() == 0) {
				String errorInfo = "没有查找到表：" + tablename + "的相关数据！";
				_logger.error(errorInfo);
				throw new SQLException(errorInfo);
			}
		} catch (SQLException se) {
			_logger.error(se);
			throw DatabaseExceptionFactory.getException(databaseType, "数据库查询异常。", se);
		}
	}

	public List getColumns() {
		return columns;
	}

	public String getTablename() {
		return tablename;
	}

	public String getTableremarks() {
		return tableremarks;
	}

	/**
	 * 数据库字段类型和DTO字段类型相匹配，未知类型返回null
	 */
	public String getDtoFieldType(String columnType) {
		// The throwaway ColumnInfo only carries the type and database name into the factory.
		// Before readInfoFromDB runs, databaseType is still null.
		ColumnInfo ci = new ColumnInfo();
		ci.setType(columnType);
		ci.setDatabaseType(databaseType);
		return typeFactory.getType(ci);
	}

	public void setTablename(String tablename) {
		this.tablename = tablename;
	}

	public void setTableremarks(String tableremarks) {
		this.tableremarks = tableremarks;
	}

	public void setDataSource(IDataSource dataSource) {
		this.dataSource = dataSource;
	}

	public void setMetaData(DatabaseMetaData metaData) {
		this.metaData = metaData;
	}

	public void setTabSchema(String tabSchema) {
		this.tabSchema = tabSchema;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	public String toString() {
		return "TableName:" + this.tablename;
	}
}
