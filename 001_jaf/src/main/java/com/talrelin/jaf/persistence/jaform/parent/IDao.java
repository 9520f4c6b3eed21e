package com.talrelin.jaf.persistence.jaform.parent;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Data access contract for one table's IDto. Every operation takes a Connection from the caller
 * rather than obtaining one itself.
 */
public interface IDao {

	/**
	 * 添加记录。
	 * @param dto
	 * @param conn
	 */
	public void create(IDto dto, Connection conn) throws SQLException;

	/**
	 * 添加多条记录。
	 * @param dtos
	 * @param conn
	 */
	public void create(IDto[] dtos, Connection conn) throws SQLException;

	/**
	 * 添加记录，返回添加后的记录。
	 * @param dto
	 * @param conn
	 */
	public IDto createWithResult(IDto dto, Connection conn) throws SQLException;

	/**
	 * 删除记录。
	 * @param pk
	 * @param conn
	 */
	public void delete(IPK pk, Connection conn) throws SQLException;

	/**
	 * 删除多条记录。
	 * @param pks
	 * @param conn
	 */
	public void delete(IPK[] pks, Connection conn) throws SQLException;

	/**
	 * 获取记录。
	 * @param pk
	 * @param conn
	 * @param fromUpdate 改变量：用于在Session中获取锁
	 * @return
	 */
	public IDto find(IPK pk, Connection conn, boolean fromUpdate) throws SQLException;

	/**
	 * 获取记录。
	 * @param pks
	 * @param conn
	 * @param fromUpdate 改变量：用于在Session中获取锁
	 * @return
	 */
	public IDto[] find(IPK[] pks, Connection conn, boolean fromUpdate) throws SQLException;

	/**
	 * 获取SQL查询，设置查询字段顺序。
	 * @return
	 */
	public String getSelectSQL();

	/**
	 * 更新记录。
	 * @param dto
	 * @param conn
	 * @param fromUpdate 改变量
	 */
	public void update(IDto dto, Connection conn, boolean fromUpdate) throws SQLException;

	/**
	 * Batch form of update; fromUpdate has the same meaning as in the single-record form.
	 */
	public void update(IDto[] dtos, Connection conn, boolean fromUpdate) throws SQLException;

	/**
	 * 校验。
	 * @param dto
	 * @param conn
	 */
	public void check(IDto dto, Connection conn) throws SQLException;

	/**
	 * 同步主从表。
	 * @param dto
	 */
	public void syncToChildren(IDto dto) throws SQLException;

	/**
	 * Maps the rows of rs into a List. The overloads add a row cap and the fromUpdate flag that
	 * find also takes.
	 */
	@SuppressWarnings("unchecked")
	public List getResults(ResultSet rs) throws SQLException;

	@SuppressWarnings("unchecked")
	public List getResults(ResultSet rs, int maxRows) throws SQLException;

	/**
	 * fromUpdate here matches the flag passed to find and findChildren for taking locks in the
	 * Session.
	 */
	@SuppressWarnings("unchecked")
	public List getResults(ResultSet rs, int maxRows, boolean fromUpdate)
			throws SQLException;

	/**
	 * 获取子表记录。
	 * @param dto
	 * @param conn
	 * @param fromUpdate 改变量：用于在Session中获取锁
	 * @return
	 */
	public IDto[] findChildren(IDto dto, Connection conn, boolean fromUpdate) throws SQLException;

	/**
	 * 获取子表对应的类。
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public Class getChildrenClass();

}
