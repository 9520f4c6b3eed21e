package com.talrelin.jaf.persistence.jdbc.core;

import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.RowMapper;

/**
 * None of these methods take bind parameters, so every value must already be part of the sql text.
 */
public interface JdbcOperations
{
	/**
	 * <pre>执行具体的SQL语句，结果集可以是一个
     *Call Query method on JdbcTemplate.
     *The query is specified by a SQL statement string, to be static and prepared.
	 * </pre>
	 * @param sql 一个静态的select语句.
	 * @return 单一结果的对象，如果选出多行，这里会返回第一行.
	 * @throws DataAccessException
	 */
	public Object query(String sql) throws DataAccessException;

	/**
	 * <pre>执行具体的SQL语句，结果集可以是一个
     *Call Query method on JdbcTemplate.
     *The query is specified by a SQL statement string, to be static and prepared.
     *The rowMapper will be used to create a Object for each row.
	 * </pre>
	 * @param sql 一个静态的select语句.
	 * @param rowMapper 根据TableInfo生成.
	 * @return list of objects.
	 * @throws DataAccessException
	 */
	public List query(String sql, RowMapper rowMapper) throws DataAccessException;

	/**
	 * 
	 * <pre>执行具体的SQL语句，结果集可以是一个    
	 *Call Query method on JdbcTemplate.
	 *The query is specified by a SQL statement string, to be static and prepared.
	 *The rowmapper will be used to create a Object for each row.
	 * </pre>
	 * @param sql 一个静态的select语句.
	 * @param rowmapper 根据TableInfo生成.
	 * @return 单一结果的对象，如果选出多行，这里会返回第一行.
	 * @throws DataAccessException
	 */
	public Object queryForObject(String sql, RowMapper rowmapper) throws DataAccessException;

	/**
	 *<pre> 执行具体的SQL语句，结果集是一行中的某一列，会自动通过类型转换返回值.
     *Call Query method on JdbcTemplate.
     *The query is specified by a SQL statement string, to be static and prepared.
	 * </pre>
	 * @param sql 一个静态的select语句.
	 * @param requiredType 返回的类型 one.
	 * @return 单一结果的对象，如果选出多行，这里会返回第一行.
	 * @throws DataAccessException
	 */
	public Object queryForObject(String sql, Class requiredType) throws DataAccessException;

	/**
	 * 执行更新语句
	 * @param sql 更新语句
	 * @return Row updated number.
	 * @throws DataAccessException
	 */
	public int update(String sql) throws DataAccessException;

	/**
	 * <pre>
	 * 方便执行操作，不处理返回值，可以是create语句或者存储过程调用，甚至是各种DML语句，但你也要保证其中的准确性
	 * </pre>
	 * @param sql
	 * @throws DataAccessException
	 */
	public void execute(String sql) throws DataAccessException;
}
