/*
 * Implements IOrmTemplate by looking up the DAO for each DTO or primary-key class through
 * OrmapFactory, then running single-row, batch, paged-query and cascading parent/child operations
 * on connections from the injected IDataSource. The insert, lookup, update and delete primitives
 * each take one connection and call the DAO. When enabled, they time the call into
 * ServiceMethodStatistics under the mapped table name. They translate SQLException into a
 * JAFDatabaseException for the configured database type and close the connection in finally. The
 * "WithResult", "WithCheck" and cascade variants chain these primitives, so one logical operation
 * usually spans several separate connections. Cascades read the stored tree with findCascade,
 * delete children before their parents, and call syncToChildren on a parent before inserting its
 * children. dataSource and databaseType are only set through setters; maxRows starts at 1000 and
 * the row-limit strategy at ignore.
 */
package com.talrelin.jaf.persistence.jaform;

import com.talrelin.jaf.common.statistics.ServiceMethodStatistics;
import com.talrelin.jaf.persistence.dao.exception.DatabaseExceptionFactory;
import com.talrelin.jaf.persistence.dao.exception.JAFDatabaseException;
import com.talrelin.jaf.persistence.jaform.config.OrmapFactory;
import com.talrelin.jaf.persistence.jaform.parent.IDao;
import com.talrelin.jaf.persistence.jaform.parent.IDto;
import com.talrelin.jaf.persistence.jaform.parent.IPK;
import com.talrelin.jaf.persistence.jdbc.core.IDataSource;
import com.talrelin.jaf.persistence.util.CommonQto;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p><code>IOrmTemplate</code>的默认实现类.
 * 
 */
public class JAFOrmTemplate
    implements
        IOrmTemplate {
    /**
     * Shared by all instances; debug messages are only concatenated after isDebugEnabled returns
     * true, so disabled debug logging costs no string building.
     */
    static Log _logger = LogFactory.getLog(JAFOrmTemplate.class);
    /**
     * Supplies every connection and is handed to each BatchRetriever; every method returns what it
     * took via closeConnection or clearConnecton in finally, so nothing is held between calls.
     */
    private IDataSource dataSource;
    /**
     * Passed to DatabaseExceptionFactory with every translated error and to each BatchRetriever;
     * it stays null until setDatabaseType is called.
     */
    String databaseType;

    //默认设定单次查询最大记录数为1000
    public final static String EXCEED_STRATEGY_IGNORE = "ignore";

    /**
     * Only this value, compared ignoring case, turns on the result-size check in find.
     */
    public final static String EXCEED_STRATEGY_EXCEPTION = "exception";

    /**
     * Row argument of the three-argument find and countFind, passed to every new BatchRetriever,
     * and the threshold of the exceed check in find.
     */
    int maxRows = 1000;

    /**
     * Any value other than "exception" in any letter case, including null, returns results with no
     * size check, since equalsIgnoreCase(null) is false.
     */
    private String exceedRowLimitStrategy = EXCEED_STRATEGY_IGNORE;

    /**
     * When true, each DAO call is timed with System.currentTimeMillis and recorded under the table
     * name with a label such as "INSERT" or "SELECT Multi"; when false, start and end stay 0 and
     * nothing is recorded.
     */
    boolean statistics = false;

    /**
     * Counts using the template-wide maxRows as the row argument.
     */
    public int countFind(Class clazz, String whereString, List parameters) throws JAFDatabaseException {
        return countFind(clazz, whereString, parameters, maxRows);
    }

    /**
     * Takes the where clause and parameter list from the query object and passes 0 as the row
     * argument, where the three-argument form passes maxRows; qto is dereferenced, so it must not
     * be null.
     */
    public int countFind(CommonQto qto, Class clazz) throws JAFDatabaseException {
        return this.countFind(clazz, qto.getSWhereClause(), qto.getLParams(), 0);
    }

    /**
     * Counts by running the query, moving the cursor to the last row and reading its row number;
     * e.g. 37 matching rows put last() on row 37, so getRow() returns 37, and with no rows JDBC
     * leaves no current row and getRow() returns 0.
     */
    public int countFind(Class clazz, String whereString, List parameters, int maxRows) throws JAFDatabaseException {
        if (_logger.isDebugEnabled()) {
            _logger.debug("得到查询语句返回记录条数" + clazz + ";" + whereString + ";" + parameters);
        }
        // A new retriever per call, bound to the DAO of clazz; its connection must be released,
        // which the finally below does.
        BatchRetriever retriever = getBatchRetriever(clazz);
        long start = 0;
        @SuppressWarnings("unused")
		long end = 0;
        try {

            if (statistics) {
                start = System.currentTimeMillis();
            }
            // Runs from row 1 with the given row argument; the statistics label is "count:"
            // followed by the where clause.
            retriever.runQuery(whereString, parameters, 1, maxRows);
            ResultSet result = retriever.getResultSet();
            // JDBC allows last() only on a scrollable result set; on a forward-only one it throws
            // SQLException, which the catch below translates.
            result.last();
            return result.getRow();

        } catch (SQLException e) {
            _logger.error("查询批量数据错误:" + e.getMessage());
            // The factory picks the exception type from databaseType; the original SQLException is
            // passed along as the cause.
            throw DatabaseExceptionFactory.getException(this.databaseType, "查询批量数据错误.", e);
        } finally {
            // Runs on success and failure, so the retriever's connection is freed even when the
            // count fails, and the timing entry is written for failed queries too.
            retriever.clearConnecton();
            if (statistics) {
                end = System.currentTimeMillis();
                ServiceMethodStatistics.record(OrmapFactory.getTableName(clazz.getName()), "count:" //$NON-NLS-1$
                        + whereString, end - start);
            }
        }
    }

    /**
     * Plain insert: all flags false, so the four-flag create returns null and that result is
     * dropped.
     */
    public void create(IDto dto) throws JAFDatabaseException {
        create(dto, false, false, false);
    }

    /**
     * Inserts dto on one connection, then inserts its children, then optionally reads the row
     * back. The flags choose the return value: check false always returns null; check with
     * returnCascade re-reads the whole tree with findCascade; otherwise find reads one row by key,
     * using addedDto when returnResult is set and dto when it is not. E.g. createWithResult passes
     * (true,false,false), which ends in find(dto). The read-back runs before finally, so it takes
     * a second connection while this one is still open.
     */
    public IDto create(IDto dto, boolean check, boolean returnResult, boolean returnCascade)
            throws JAFDatabaseException {
        if (_logger.isDebugEnabled()) {
            _logger.debug("插入一条记录：" + dto);
        }
        Connection conn = null;
        IDto addedDto = null;
        try {
            long start = 0;
            @SuppressWarnings("unused")
			long end = 0;
            String dtoClassName = dto.getClass().getName();
            // The DAO is keyed by the DTO's runtime class name, the same name used for the
            // statistics table lookup.
            IDao dao = OrmapFactory.getDao(dtoClassName);
            conn = dataSource.getConnection();
            if (statistics) {
                start = System.currentTimeMillis();
            }
            // With returnResult the DAO returns a DTO that replaces the caller's dto for child
            // handling and the read-back; without it the caller's dto is only written.
            if (returnResult) {
                addedDto = dao.createWithResult(dto, conn);
            } else {
                dao.create(dto, conn);
            }
            if (statistics) {
                end = System.currentTimeMillis();
                ServiceMethodStatistics.record(OrmapFactory.getTableName(dtoClassName), "INSERT", end - start); //$NON-NLS-1$
            }
            // Children are handled only when dto is a parent whose children array is not null. The
            // parent's values go into the children through syncToChildren before create(IDto[])
            // inserts them on its own connection. With returnResult the children are first moved
            // onto addedDto, so the sync reads from the DTO the DAO returned.
            if (dto.isParent() && dto.getChildren() != null) {
                if (returnResult) {
                    addedDto.setChildren(dto.getChildren());
                    dao.syncToChildren(addedDto);
                    dto = addedDto;
                } else {
                    dao.syncToChildren(dto);
                }
                create(dto.getChildren());
            }
            // When returnResult is false, addedDto stays null, so each branch picks dto or
            // addedDto to match the flag.
            if (check && returnCascade) {
                return findCascade(returnResult ? addedDto : dto);
            } else if (check && !returnCascade && returnResult) {
                return find(addedDto);
            } else if (check && !returnCascade && !returnResult) {
                return find(dto);
            } else {
                return null;
            }
        } catch (SQLException e) {
            _logger.error("插入数据错误:" + e.getMessage());
            throw DatabaseExceptionFactory.getException(this.databaseType, "插入数据错误.", e);
        } finally {
        	// The connection is returned whether the insert, the child insert or the read-back
        	// failed.
        	dataSource.closeConnection(conn);
        }
    }

    /**
     * Flags (true,true,false): the DTO returned by the DAO is read back by its key.
     */
    public IDto createWithResultForGeneratedKeyOnly(IDto dto) throws JAFDatabaseException {
        return create(dto, true, true, false);
    }

    /**
     * As above, but returnCascade re-reads the full tree of the returned DTO with findCascade.
     */
    public IDto createWithResultForGeneratedKeyOnly(IDto dto, boolean returnCascade) throws JAFDatabaseException {
        return create(dto, true, true, returnCascade);
    }

    /**
     * Batch insert with one DAO call; a null or empty array is a no-op before any connection is
     * taken. Element 0 fixes the DAO, the table name and the parent test for the whole array. The
     * children of every parent are gathered into one list and inserted through a recursive call,
     * so each tree level is one batch. E.g. three parents with 2, 0 and 4 children give one
     * recursive create of 6 rows.
     */
    public void create(IDto[] dto) throws JAFDatabaseException {
        if (dto == null || dto.length == 0) {
            return;
        }
        if (_logger.isDebugEnabled()) {
            StringBuffer buf = new StringBuffer("插入多条记录：");
            buf.append(dto.length).append(";");
            buf.append(dto[0].getClass().getName());
            _logger.debug(buf.toString());
        }
        Connection conn = null;
        try {
            long start = 0;
            @SuppressWarnings("unused")
			long end = 0;
            String dtoClassName = dto[0].getClass().getName();
            IDao dao = OrmapFactory.getDao(dtoClassName);
            conn = dataSource.getConnection();
            if (statistics) {
                start = System.currentTimeMillis();
            }
            dao.create(dto, conn);
            if (statistics) {
                end = System.currentTimeMillis();
                ServiceMethodStatistics
                        .record(OrmapFactory.getTableName(dtoClassName), "INSERT Multi", end - start); //$NON-NLS-1$
            }
            // Only element 0 is tested; when it is a parent with children, the loop syncs each
            // element and reads each element's children array.
            if (dto[0].isParent() && dto[0].getChildren() != null) {
                List<IDto> childrenList = new ArrayList<IDto>();
                for (int i = 0; i < dto.length; i++) {
                    IDto childDto = dto[i];
                    dao.syncToChildren(childDto);
                    for (int j = 0; j < childDto.getChildren().length; j++) {
						childrenList.add(childDto.getChildren()[j]);
					}
                }
                // With no children at all the recursion stops here, which ends the descent at the
                // leaf level.
                if (childrenList.size() > 0) {
                    this.create(childrenList.toArray(new IDto[0]));
                }
            }
        } catch (SQLException e) {
            _logger.error("插入数据错误:" + e.getMessage());
            throw DatabaseExceptionFactory.getException(this.databaseType, "插入数据错误.", e);
        } finally {
        	dataSource.closeConnection(conn);
        }
    }

    /**
     * Flags (true,false,false): inserts, then re-reads by the key of the caller's dto.
     */
    public IDto createWithResult(IDto dto) throws JAFDatabaseException {
        return create(dto, true, false, false);
    }

    /**
     * With returnCascade the re-read is findCascade, which also loads the children.
     */
    public IDto createWithResult(IDto dto, boolean returnCascade) throws JAFDatabaseException {
        return create(dto, true, false, returnCascade);
    }

    /**
     * Picks the write by a key lookup: if find returns a row, update runs, otherwise create; the
     * lookup and the write each use their own connection.
     */
    public void createOrUpdate(IDto dto) throws JAFDatabaseException {
        IDto exists = this.find(dto.getPK());
        if (exists != null) {
            this.update(dto);
        } else {
			this.create(dto);
		}

    }

    /**
     * Classifies each element with its own find(pk) round trip, so n elements cost n lookups. The
     * new rows are then inserted as one batch and the existing ones updated as another. Inserts
     * run before updates, and either group may be empty since both batch methods return early on
     * an empty array.
     */
    public void createOrUpdate(IDto[] dto) throws JAFDatabaseException {
        List<IDto> existsList = new ArrayList<IDto>();
        List<IDto> notExistsList = new ArrayList<IDto>();
        for (int i = 0; i < dto.length; i++) {
            if (this.find(dto[i].getPK()) != null) {
				existsList.add(dto[i]);
			} else {
				notExistsList.add(dto[i]);
			}
        }
        // The array overloads of create and update need IDto[], so both lists are copied into
        // arrays of exact size.
        IDto[] insertData = new IDto[notExistsList.size()];
        IDto[] updateData = new IDto[existsList.size()];
        for (int i = 0; i < notExistsList.size(); i++) {
			insertData[i] = notExistsList.get(i);
		}
        for (int i = 0; i < existsList.size(); i++) {
			updateData[i] = existsList.get(i);
		}
        this.create(insertData);
        this.update(updateData);
    }

    /**
     * Starts at row 1 with the template-wide maxRows as the batch size.
     */
    public List find(Class searchClass, String whereString, List parameters) throws JAFDatabaseException {
        return find(searchClass, whereString, parameters, 1, maxRows);
    }

    /**
     * Paged query through a BatchRetriever: maxrows below 1 is rejected with
     * IllegalArgumentException before any retriever or connection is created. The query runs from
     * startRow, the row cap is applied, and results are read. When the strategy is "exception", a
     * result that reaches the limit raises instead of being returned. The timing entry is labelled
     * with the raw where string.
     */
    public List find(Class searchClass, String whereString, List parameters, int startRow, int maxrows)
            throws JAFDatabaseException {
        if (_logger.isDebugEnabled()) {
            _logger.debug("查找多条记录：" + searchClass + ";" + whereString + ";" + parameters);
        }
        if (maxrows < 1) {
            throw new IllegalArgumentException("每次取结果集中的记录条数应该为正数.");
        }
        BatchRetriever retriever = getBatchRetriever(searchClass);
        long start = 0;
        @SuppressWarnings("unused")
		long end = 0;
        try {

            if (statistics) {
                start = System.currentTimeMillis();
            }

            retriever.runQuery(whereString, parameters, startRow);
            // The cap is set after runQuery and before getResults, so it governs how many rows are
            // read from this query.
            retriever.setMaxRows(maxrows);
            List result = retriever.getResults();
            // The threshold is the template's maxRows field, not the maxrows argument, and
            // reaching it counts; e.g. with maxRows 1000, a result of exactly 1000 rows raises.
            if (EXCEED_STRATEGY_EXCEPTION.equalsIgnoreCase(this.exceedRowLimitStrategy)) {
                if (result.size() >= this.maxRows) {
                    throw DatabaseExceptionFactory.getException(databaseType,
                            "查询结果记录数超出设定最大值：" + this.maxRows);
                }
            }
            return result;
        } finally {
            // Frees the retriever's connection even when the size check throws.
            retriever.clearConnecton();
            if (statistics) {
                end = System.currentTimeMillis();
                ServiceMethodStatistics.record(OrmapFactory.getTableName(searchClass.getName()), whereString, end
                        - start);
            }
        }
    }

    /**
     * No parameter list is passed; the row cap is maxRows.
     */
    public List find(Class searchClass, String whereString) throws JAFDatabaseException {
        return find(searchClass, whereString, null);
    }

    /**
     * Builds a retriever from the shared dataSource, databaseType and maxRows plus the DAO for the
     * class. Every caller in this class frees it with clearConnecton in a finally block.
     */
    public BatchRetriever getBatchRetriever(Class searchClass) {
        String dtoClassName = searchClass.getName();
        IDao dao = OrmapFactory.getDao(dtoClassName);
        return new BatchRetriever(dataSource, databaseType, dao, maxRows);
    }

    /**
     * Reads without a lock.
     */
    public IDto find(IPK pk) throws JAFDatabaseException {
        return find(pk, false);
    }

    /**
     * Looks up one row by key on its own connection and returns whatever the DAO returns;
     * createOrUpdate treats a null result as "not stored". Here the DAO is fetched by the key's
     * class name, whereas create and update use the DTO's class name. The lock flag is passed to
     * the DAO unchanged.
     */
    public IDto find(IPK pk, boolean lock) throws JAFDatabaseException {
        if (_logger.isDebugEnabled()) {
            _logger.debug("查找一条记录：" + pk);
        }
        Connection conn = null;

        try {
            conn = dataSource.getConnection();
            String dtoClassName = pk.getClass().getName();
            IDao dao = OrmapFactory.getDao(dtoClassName);
            IDto result = null;
            long start = 0;
            @SuppressWarnings("unused")
			long end = 0;
            if (statistics) {
                start = System.currentTimeMillis();
            }
            result = dao.find(pk, conn, lock);
            if (statistics) {
                end = System.currentTimeMillis();
                ServiceMethodStatistics.record(OrmapFactory.getTableName(dtoClassName), "SELECT", end - start);//$NON-NLS-1$
            }
            return result;
        } catch (SQLException e) {
            _logger.error("查找数据错误:" + e.getMessage());
            throw DatabaseExceptionFactory.getException(this.databaseType, "查找数据错误.", e);
        } finally {
        	dataSource.closeConnection(conn);
        }
    }

    /**
     * Reads without a lock.
     */
    public IDto[] find(IPK[] pks) throws JAFDatabaseException {
        return find(pks, false);
    }

    /**
     * A null or empty key array returns null, not an empty array, before any connection is taken.
     * Element 0's class selects the DAO for all keys, and the DAO reads them in one call.
     */
    public IDto[] find(IPK[] pks, boolean lock) throws JAFDatabaseException {
        if (pks == null || pks.length == 0) {
            return null;
        }
        if (_logger.isDebugEnabled()) {
            StringBuffer buf = new StringBuffer("查找多条记录：");
            buf.append(pks.length).append(";");
            buf.append(pks[0].getClass().getName());
            _logger.debug(buf.toString());
        }
        Connection conn = null;

        try {
            conn = dataSource.getConnection();
            String dtoClassName = pks[0].getClass().getName();
            IDao dao = OrmapFactory.getDao(dtoClassName);
            IDto[] result = null;
            long start = 0;
            @SuppressWarnings("unused")
			long end = 0;
            if (statistics) {
                start = System.currentTimeMillis();
            }
            result = dao.find(pks, conn, lock);
            if (statistics) {
                end = System.currentTimeMillis();
                ServiceMethodStatistics
                        .record(OrmapFactory.getTableName(dtoClassName), "SELECT Multi", end - start); //$NON-NLS-1$
            }
            return result;
        } catch (SQLException e) {
            _logger.error("查找数据错误:" + e.getMessage());
            throw DatabaseExceptionFactory.getException(this.databaseType, "查找数据错误.", e);
        } finally {
        	dataSource.closeConnection(conn);
        }
    }

    /**
     * Only the key of dto is used; its other fields are ignored.
     */
    public IDto find(IDto dto) throws JAFDatabaseException {
        return find(dto, false);
    }

    public IDto find(IDto dto, boolean lock) throws JAFDatabaseException {
        return find(dto.getPK(), lock);
    }

    public IDto[] find(IDto[] dto) throws JAFDatabaseException {
        return find(dto, false);
    }

    /**
     * Builds the key array in dto order; an empty dto array gives an empty key array, so the
     * result is null.
     */
    public IDto[] find(IDto[] dto, boolean lock) throws JAFDatabaseException {
        IPK[] pks = new IPK[dto.length];
        for (int i = 0; i < dto.length; i++) {
			pks[i] = dto[i].getPK();
		}
        return find(pks, lock);
    }

    /**
     * Also serves as the recursion step for child DTOs that are themselves parents.
     */
    public IDto findCascade(IDto dto) throws JAFDatabaseException {
        return findCascade(dto.getPK());
    }

    /**
     * Converts to keys; an empty array ends as null from the key-array overload.
     */
    public IDto[] findCascade(IDto[] dto) throws JAFDatabaseException {
        IPK[] pks = new IPK[dto.length];
        for (int i = 0; i < dto.length; i++) {
			pks[i] = dto[i].getPK();
		}
        return findCascade(pks);
    }

    /**
     * Reads one row and its whole subtree. The parent is read without a lock; if it is not found,
     * null is returned. A found non-parent is returned without a children query. For a parent, the
     * direct children are read on the same connection and attached with setChildren. Each child
     * that is itself a parent is then loaded through its own findCascade call, which takes a new
     * connection, so the recursion depth matches the tree depth.
     */
    public IDto findCascade(IPK pk) throws JAFDatabaseException {
        if (_logger.isDebugEnabled()) {
            _logger.debug("查找一条记录（含子表）：" + pk);
        }
        Connection conn = null;
        @SuppressWarnings("unused")
		IDto[] children = null;
        try {
            conn = dataSource.getConnection();
            String dtoClassName = pk.getClass().getName();
            IDao dao = OrmapFactory.getDao(dtoClassName);

            IDto foundParent = null;
            IDto[] foundChildren = null;
            long start = 0;
            @SuppressWarnings("unused")
			long end = 0;
            if (statistics) {
                start = System.currentTimeMillis();
            }
            foundParent = dao.find(pk, conn, false);
            if (statistics) {
                end = System.currentTimeMillis();
                ServiceMethodStatistics.record(OrmapFactory.getTableName(dtoClassName), "SELECT", end - start); //$NON-NLS-1$
            }
            // The children timing reuses start and end, so the label "SELECT Children" records
            // only the children query.
            if (foundParent != null && foundParent.isParent()) {
				if (statistics) {
                    start = System.currentTimeMillis();
                }
                foundChildren = dao.findChildren(foundParent, conn, false);
                if (statistics) {
                    end = System.currentTimeMillis();
                    ServiceMethodStatistics.record(OrmapFactory.getTableName(dtoClassName), "SELECT Children", //$NON-NLS-1$
                            end - start);
                }
                foundParent.setChildren(foundChildren);
                // A null children result leaves the parent with null children and skips the
                // descent.
                if (foundChildren != null) {
                    for (int i = 0; i < foundParent.getChildren().length; i++) {
                        if (foundChildren[i].isParent()) {
							foundChildren[i] = findCascade(foundChildren[i]);
						}
                    }
                }
            }
            return foundParent;
        } catch (SQLException e) {
            _logger.error("查找数据错误:" + e.getMessage());
            throw DatabaseExceptionFactory.getException(this.databaseType, "查找数据错误.", e);
        } finally {
        	dataSource.closeConnection(conn);
        }
    }

    /**
     * Same as the single-key cascade for many keys: null or empty input returns null. The parents
     * are read in one DAO call, and each parent's children are read and timed separately. Element
     * 0 decides whether any children are loaded at all. Children that are parents are loaded by
     * recursive findCascade calls, each on a new connection.
     */
    public IDto[] findCascade(IPK[] pks) throws JAFDatabaseException {
        if (pks == null || pks.length == 0) {
            return null;
        }
        if (_logger.isDebugEnabled()) {
            StringBuffer buf = new StringBuffer("查找多条记录（含子表）：");
            buf.append(pks.length).append(";");
            buf.append(pks[0].getClass().getName());
            _logger.debug(buf.toString());
        }
        Connection conn = null;
        @SuppressWarnings("unused")
		IDto[][] children = null;
        try {
            conn = dataSource.getConnection();
            String dtoClassName = pks[0].getClass().getName();
            IDao dao = OrmapFactory.getDao(dtoClassName);
            IDto[] foundParents = null;
            long start = 0;
            @SuppressWarnings("unused")
			long end = 0;
            if (statistics) {
                start = System.currentTimeMillis();
            }
            foundParents = dao.find(pks, conn, false);
            if (statistics) {
                end = System.currentTimeMillis();
                ServiceMethodStatistics
                        .record(OrmapFactory.getTableName(dtoClassName), "SELECT Multi", end - start); //$NON-NLS-1$
            }
            // An empty or null parent result is returned as is, without children queries.
            if (foundParents != null && foundParents.length != 0 && foundParents[0].isParent()) {
                for (int i = 0; i < foundParents.length; i++) {
                    if (statistics) {
                        start = System.currentTimeMillis();
                    }
                    IDto[] childrenDto = dao.findChildren(foundParents[i], conn, false);
                    if (statistics) {
                        end = System.currentTimeMillis();
                        ServiceMethodStatistics.record(OrmapFactory.getTableName(dtoClassName),
                                "SELECT Children", end - start);//$NON-NLS-1$
                    }
                    foundParents[i].setChildren(childrenDto);
                    if (childrenDto != null) {
                        for (int j = 0; j < childrenDto.length; j++) {
                            if (childrenDto[j].isParent()) {
								childrenDto[j] = findCascade(childrenDto[j]);
							}
                        }
                    }
                }
            }
            return foundParents;
        } catch (SQLException e) {
            _logger.error("查找数据错误:" + e.getMessage());
            throw DatabaseExceptionFactory.getException(this.databaseType, "查找数据错误.", e);
        } finally {
        	dataSource.closeConnection(conn);
        }
    }

    /**
     * Updates with the check flag off.
     */
    public void update(IDto dto) throws JAFDatabaseException {
        update(dto, false);
    }

    /**
     * Updates one row on its own connection; the check flag goes to dao.update unchanged.
     */
    public void update(IDto dto, boolean check) throws JAFDatabaseException {
        if (_logger.isDebugEnabled()) {
            _logger.debug("修改一条记录：" + dto);
        }
        Connection conn = null;
        try {

            conn = dataSource.getConnection();
            String dtoClassName = dto.getClass().getName();
            IDao dao = OrmapFactory.getDao(dtoClassName);
            long start = 0;
            @SuppressWarnings("unused")
			long end = 0;
            if (statistics) {
                start = System.currentTimeMillis();
            }
            dao.update(dto, conn, check);
            if (statistics) {
                end = System.currentTimeMillis();
                ServiceMethodStatistics.record(OrmapFactory.getTableName(dtoClassName), "UPDATE", end - start); //$NON-NLS-1$
            }

        } catch (SQLException e) {
            _logger.error("修改数据错误:" + e.getMessage());
            throw DatabaseExceptionFactory.getException(this.databaseType, "修改数据错误.", e);
        } finally {
        	dataSource.closeConnection(conn);
        }
    }

    public void update(IDto[] dto) throws JAFDatabaseException {
        update(dto, false);
    }

    /**
     * Null or empty is a no-op before any connection. All elements are written in one DAO call
     * chosen by element 0's class, and the debug log lists every element.
     */
    public void update(IDto[] dto, boolean check) throws JAFDatabaseException {
        if (dto == null || dto.length == 0) {
            return;
        }
        if (_logger.isDebugEnabled()) {
            StringBuffer buf = new StringBuffer("修改多条记录：");
            for (int i = 0; i < dto.length; i++) {
				buf.append(dto[i]).append(";");
			}
            _logger.debug(buf.toString());
        }
        Connection conn = null;
        try {

            conn = dataSource.getConnection();
            String dtoClassName = dto[0].getClass().getName();
            IDao dao = OrmapFactory.getDao(dtoClassName);
            long start = 0;
            @SuppressWarnings("unused")
			long end = 0;
            if (statistics) {
                start = System.currentTimeMillis();
            }
            dao.update(dto, conn, check);
            if (statistics) {
                end = System.currentTimeMillis();
                ServiceMethodStatistics.record(OrmapFactory.getTableName(dtoClassName), "UPDATE Multi", end //$NON-NLS-1$
                        - start);
            }

        } catch (SQLException e) {
            _logger.error("修改数据错误:" + e.getMessage());
            throw DatabaseExceptionFactory.getException(this.databaseType, "修改数据错误.", e);
        } finally {
        	dataSource.closeConnection(conn);
        }
    }

    /**
     * Update and re-read run on two separate connections; the result is the stored row as find
     * returns it.
     */
    public IDto updateWithResult(IDto dto) throws JAFDatabaseException {
        this.update(dto);
        return this.find(dto);
    }

    /**
     * The batch re-read returns null when the array is empty, since the key-array find does so.
     */
    public IDto[] updateWithResult(IDto[] dto) throws JAFDatabaseException {
        this.update(dto);
        return this.find(dto);
    }

    /**
     * Runs dao.check and then dao.update with check false, both on one connection. Any exception
     * from check leaves the update unreached. The timing covers both calls.
     */
    public void updateWithCheck(IDto dto) throws JAFDatabaseException {
        Connection conn = null;
        try {

            conn = dataSource.getConnection();
            String dtoClassName = dto.getClass().getName();
            IDao dao = OrmapFactory.getDao(dtoClassName);
            long start = 0;
            @SuppressWarnings("unused")
			long end = 0;
            if (statistics) {
                start = System.currentTimeMillis();
            }
            dao.check(dto, conn);
            dao.update(dto, conn, false);
            if (statistics) {
                end = System.currentTimeMillis();
                ServiceMethodStatistics.record(OrmapFactory.getTableName(dtoClassName), "UPDATE", end - start); //$NON-NLS-1$
            }

        } catch (SQLException e) {
            _logger.error("修改数据错误:" + e.getMessage());
            throw DatabaseExceptionFactory.getException(this.databaseType, "修改数据错误.", e);
        } finally {
        	dataSource.closeConnection(conn);
        }

    }

    /**
     * Null or empty returns before a connection is taken. Every element is checked before the
     * single batch update, so an exception from any check stops the call before rows are updated.
     */
    public void updateWithCheck(IDto[] dto) throws JAFDatabaseException {
        Connection conn = null;
        if (dto == null || dto.length == 0) {
            return;
        }
        try {

            conn = dataSource.getConnection();
            String dtoClassName = dto[0].getClass().getName();
            IDao dao = OrmapFactory.getDao(dtoClassName);
            long start = 0;
            @SuppressWarnings("unused")
			long end = 0;
            if (statistics) {
                start = System.currentTimeMillis();
            }
            for (int i = 0; i < dto.length; i++) {
				dao.check(dto[i], conn);
			}

            dao.update(dto, conn, false);
            if (statistics) {
                end = System.currentTimeMillis();
                ServiceMethodStatistics.record(OrmapFactory.getTableName(dtoClassName), "UPDATE Multi", end //$NON-NLS-1$
                        - start);
            }

        } catch (SQLException e) {
            _logger.error("修改数据错误:" + e.getMessage());
            throw DatabaseExceptionFactory.getException(this.databaseType, "修改数据错误.", e);
        } finally {
        	dataSource.closeConnection(conn);
        }

    }

    /**
     * Check and update, then a re-read by key on a new connection.
     */
    public IDto updateWithResultCheck(IDto dto) throws JAFDatabaseException {
        this.updateWithCheck(dto);
        return this.find(dto);
    }

    public IDto[] updateWithResultCheck(IDto[] dto) throws JAFDatabaseException {
        this.updateWithCheck(dto);
        return this.find(dto);
    }

    /**
     * Replaces the stored children with those on dto. It first reads the stored tree and deletes
     * the stored children, recursively when the first stored child is a parent and by key
     * otherwise. It then updates the parent row and syncs it into the new children, which
     * create(IDto[]) inserts. Each step runs on its own connection. E.g. 3 stored children and 2
     * on dto: 3 are deleted and 2 are inserted.
     */
    public void updateCascade(IDto dto) throws JAFDatabaseException {
        if (_logger.isDebugEnabled()) {
            _logger.debug("修改一条记录（含子表）：" + dto);
        }
        IDto foundDto = this.findCascade(dto);
        if (foundDto.isParent() && foundDto.getChildren() != null) {
            IDto[] foundChildren = foundDto.getChildren();
            if (foundChildren != null && foundChildren.length > 0) {
                // The first stored child decides whether all of them are deleted with their
                // subtrees or by key only.
                if (foundChildren[0].isParent()) {
					deleteCascade(foundChildren);
				} else {
					this.delete(foundChildren);
				}
            }
        }
        // The parent row is written after the old children are gone and before the new ones are
        // inserted.
        this.update(dto);
        if (dto.isParent() && dto.getChildren() != null) {
            try {
                // syncToChildren can throw SQLException, translated here; create reports its own
                // failures as JAFDatabaseException.
                OrmapFactory.getDao(dto.getClass().getName()).syncToChildren(dto);
                IDto[] children = dto.getChildren();
                if (children != null && children.length > 0) {
                    this.create(children);
                }
            } catch (SQLException e) {
                _logger.error("修改子表数据错误:" + e.getMessage());
                throw DatabaseExceptionFactory.getException(this.databaseType, "修改子表数据错误.", e);
            }

        }
    }

    /**
     * Many-row form of the child replacement. If the stored lookup returns null or an empty array,
     * it returns without updating anything. Element 0 of the stored result decides for all rows
     * whether children are deleted and reinserted. All parent rows are written in one batch update
     * between the two child phases, and each parent's new children are inserted with one create
     * call.
     */
    public void updateCascade(IDto[] dto) throws JAFDatabaseException {
        IDto[] foundDto = this.findCascade(dto);
        if (foundDto == null || foundDto.length == 0) {
            return;
        }
        if (_logger.isDebugEnabled()) {
            StringBuffer buf = new StringBuffer("修改多条记录（含子表）：");
            buf.append(dto.length).append(";");
            buf.append(dto[0].getClass().getName());
            _logger.debug(buf.toString());
        }
        if (foundDto[0].isParent()) {
            for (int i = 0; i < foundDto.length; i++) {
                IDto[] foundChildren = foundDto[i].getChildren();
                if (foundChildren != null && foundChildren.length > 0) {
                    if (foundChildren[0].isParent()) {
						deleteCascade(foundChildren);
					} else {
						this.delete(foundChildren);
					}
                }
            }

        }
        this.update(dto);
        if (foundDto[0].isParent()) {
            try {
                IDao dao = OrmapFactory.getDao(dto[0].getClass().getName());
                for (int i = 0; i < foundDto.length; i++) {
                    dao.syncToChildren(dto[i]);
                    IDto[] childrenDto = dto[i].getChildren();
                    if (childrenDto != null && childrenDto.length > 0) {
                        this.create(childrenDto);
                    }
                }
            } catch (SQLException e) {
                _logger.error("修改子表数据错误:" + e.getMessage());
                throw DatabaseExceptionFactory.getException(this.databaseType, "修改子表数据错误.", e);
            }

        }
    }

    /**
     * The re-read uses find, not findCascade, so children are not loaded.
     */
    public IDto updateCascadeWithResult(IDto dto) throws JAFDatabaseException {
        updateCascade(dto);
        return this.find(dto);
    }

    /**
     * As above for arrays; the re-read is a key-array find.
     */
    public IDto[] updateCascadeWithResult(IDto[] dto) throws JAFDatabaseException {
        updateCascade(dto);
        return this.find(dto);
    }

    /**
     * The parent is written with a check, then re-read by key with find.
     */
    public IDto updateCascadeWithResultCheck(IDto dto) throws JAFDatabaseException {
        updateCascadeWithCheck(dto);
        return this.find(dto);
    }

    public IDto[] updateCascadeWithResultCheck(IDto[] dto) throws JAFDatabaseException {
        updateCascadeWithCheck(dto);
        return this.find(dto);
    }

    /**
     * Same child replacement as updateCascade, but the parent row is written through
     * updateWithCheck, so a failing check happens after the old children are already deleted.
     */
    public void updateCascadeWithCheck(IDto dto) throws JAFDatabaseException {
        IDto foundDto = this.findCascade(dto);
        if (foundDto.isParent() && foundDto.getChildren() != null) {
            IDto[] foundChildren = foundDto.getChildren();
            if (foundChildren != null && foundChildren.length > 0) {
                if (foundChildren[0].isParent()) {
					deleteCascade(foundChildren);
				} else {
					this.delete(foundChildren);
				}
            }
        }
        this.updateWithCheck(dto);
        if (dto.isParent() && dto.getChildren() != null) {
            try {
                OrmapFactory.getDao(dto.getClass().getName()).syncToChildren(dto);
                IDto[] children = dto.getChildren();
                if (children != null && children.length > 0) {
                    this.create(children);
                }
            } catch (SQLException e) {
                _logger.error("修改子表数据错误:" + e.getMessage());
                throw DatabaseExceptionFactory.getException(this.databaseType, "修改子表数据错误.", e);
            }

        }
    }

    /**
     * Array form of the checked child replacement; it returns without changes when the stored
     * lookup is null or empty, and element 0 decides parent handling for all rows.
     */
    public void updateCascadeWithCheck(IDto[] dto) throws JAFDatabaseException {
        IDto[] foundDto = this.findCascade(dto);
        if (foundDto == null || foundDto.length == 0) {
            return;
        }
        if (foundDto[0].isParent()) {
            for (int i = 0; i < foundDto.length; i++) {
                IDto[] foundChildren = foundDto[i].getChildren();
                if (foundChildren != null && foundChildren.length > 0) {
                    if (foundChildren[0].isParent()) {
						deleteCascade(foundChildren);
					} else {
						this.delete(foundChildren);
					}
                }
            }

        }
        // The whole array is checked and updated in one call after the old children are deleted.
        this.updateWithCheck(dto);
        if (foundDto[0].isParent()) {
            try {
                IDao dao = OrmapFactory.getDao(dto[0].getClass().getName());
                for (int i = 0; i < foundDto.length; i++) {
                    dao.syncToChildren(dto[i]);
                    IDto[] childrenDto = dto[i].getChildren();
                    if (childrenDto != null && childrenDto.length > 0) {
                        this.create(childrenDto);
                    }
                }
            } catch (SQLException e) {
                _logger.error("修改子表数据错误:" + e.getMessage());
                throw DatabaseExceptionFactory.getException(this.databaseType, "修改子表数据错误.", e);
            }

        }
    }

    /**
     * Deletes one row by key on its own connection, with no check.
     */
    public void delete(IPK pk) throws JAFDatabaseException {
        if (_logger.isDebugEnabled()) {
            _logger.debug("删除一条记录：" + pk);
        }
        Connection conn = null;
        try {

            conn = dataSource.getConnection();
            String dtoClassName = pk.getClass().getName();
            IDao dao = OrmapFactory.getDao(dtoClassName);
            long start = 0;
            @SuppressWarnings("unused")
			long end = 0;
            if (statistics) {
                start = System.currentTimeMillis();
            }
            dao.delete(pk, conn);
            if (statistics) {
                end = System.currentTimeMillis();
                ServiceMethodStatistics.record(OrmapFactory.getTableName(dtoClassName), "DELETE", end - start); //$NON-NLS-1$
            }

        } catch (SQLException e) {
            _logger.error("删除数据错误:" + e.getMessage());
            throw DatabaseExceptionFactory.getException(this.databaseType, "删除数据错误.", e);
        } finally {
        	dataSource.closeConnection(conn);
        }
    }

    /**
     * Null or empty is a no-op; element 0's class selects the DAO, and all keys go in one DAO
     * call.
     */
    public void delete(IPK[] pk) throws JAFDatabaseException {
        if (pk == null || pk.length == 0) {
            return;
        }
        if (_logger.isDebugEnabled()) {
            StringBuffer buf = new StringBuffer("删除多条记录：");
            buf.append(pk.length).append(";");
            buf.append(pk[0].getClass().getName());
            _logger.debug(buf.toString());
        }
        Connection conn = null;
        try {

            conn = dataSource.getConnection();
            String dtoClassName = pk[0].getClass().getName();
            IDao dao = OrmapFactory.getDao(dtoClassName);
            long start = 0;
            @SuppressWarnings("unused")
			long end = 0;
            if (statistics) {
                start = System.currentTimeMillis();
            }
            dao.delete(pk, conn);
            if (statistics) {
                end = System.currentTimeMillis();
                ServiceMethodStatistics.record(OrmapFactory.getTableName(dtoClassName), "DELETE Multi", end - start);//$NON-NLS-1$
            }

        } catch (SQLException e) {
            _logger.error("删除数据错误:" + e.getMessage());
            throw DatabaseExceptionFactory.getException(this.databaseType, "删除数据错误.", e);
        } finally {
        	dataSource.closeConnection(conn);
        }
    }

    /**
     * Only the key of dto is used.
     */
    public void delete(IDto dto) throws JAFDatabaseException {
        this.delete(dto.getPK());

    }

    /**
     * Converts to keys; an empty array ends in the no-op branch of the key-array delete.
     */
    public void delete(IDto[] dto) throws JAFDatabaseException {
        IPK[] pks = new IPK[dto.length];
        for (int i = 0; i < dto.length; i++) {
			pks[i] = dto[i].getPK();
		}

        this.delete(pks);
    }

    /**
     * Runs dao.check and then the delete by key on one connection; any exception from check leaves
     * the row in place. The timing covers both calls.
     */
    public void deleteWithCheck(IDto dto) throws JAFDatabaseException {
        Connection conn = null;
        try {

            conn = dataSource.getConnection();
            String dtoClassName = dto.getClass().getName();
            IDao dao = OrmapFactory.getDao(dtoClassName);
            long start = 0;
            @SuppressWarnings("unused")
			long end = 0;
            if (statistics) {
                start = System.currentTimeMillis();
            }
            dao.check(dto, conn);
            dao.delete(dto.getPK(), conn);
            if (statistics) {
                end = System.currentTimeMillis();
                ServiceMethodStatistics.record(OrmapFactory.getTableName(dtoClassName), "DELETE", end - start); //$NON-NLS-1$
            }

        } catch (SQLException e) {
            _logger.error("删除数据错误:" + e.getMessage());
            throw DatabaseExceptionFactory.getException(this.databaseType, "删除数据错误.", e);
        } finally {
        	dataSource.closeConnection(conn);
        }

    }

    /**
     * Checks each element while collecting its key, then deletes all keys in one call. An
     * exception from any check stops the loop before dao.delete runs, so this call deletes none of
     * the rows.
     */
    public void deleteWithCheck(IDto[] dto) throws JAFDatabaseException {
        if (dto == null || dto.length == 0) {
            return;
        }
        Connection conn = null;
        try {

            conn = dataSource.getConnection();
            String dtoClassName = dto[0].getClass().getName();
            IDao dao = OrmapFactory.getDao(dtoClassName);
            long start = 0;
            @SuppressWarnings("unused")
			long end = 0;
            if (statistics) {
                start = System.currentTimeMillis();
            }
            IPK[] pks = new IPK[dto.length];
            for (int i = 0; i < dto.length; i++) {
                dao.check(dto[i], conn);
                pks[i] = dto[i].getPK();
            }
            dao.delete(pks, conn);
            if (statistics) {
                end = System.currentTimeMillis();
                ServiceMethodStatistics.record(OrmapFactory.getTableName(dtoClassName), "DELETE Multi", end //$NON-NLS-1$
                        - start);
            }

        } catch (SQLException e) {
            _logger.error("删除数据错误:" + e.getMessage());
            throw DatabaseExceptionFactory.getException(this.databaseType, "删除数据错误.", e);
        } finally {
        	dataSource.closeConnection(conn);
        }

    }

    /**
     * Depth-first delete with checks: the stored tree is read first. Each stored child is removed
     * last to first, parents with their own subtrees and leaves with deleteWithCheck. Only then is
     * the caller's dto checked and deleted. If the row is not stored, only that final
     * deleteWithCheck runs.
     */
    public void deleteCascadeWithCheck(IDto dto) throws JAFDatabaseException {
            IDto foundDto = this.findCascade(dto);
            if (foundDto != null && foundDto.isParent() && foundDto.getChildren() != null) {
                IDto[] foundChildren = foundDto.getChildren();
                for (int i = foundChildren.length - 1; i >= 0; i--) {
                    if (foundChildren[i].isParent()) {
						deleteCascadeWithCheck(foundChildren[i]);
					} else {
						deleteWithCheck(foundChildren[i]);
					}
                }
            }
            this.deleteWithCheck(dto);
    }

    /**
     * Array form: a null lookup result deletes nothing. For each parent, its stored children are
     * deleted as one group, recursively when the group's first child is a parent. Afterwards all
     * caller DTOs are checked and deleted in one batch.
     */
    public void deleteCascadeWithCheck(IDto[] dto) throws JAFDatabaseException {
        IDto[] foundDto = this.findCascade(dto);
        if (foundDto == null) {
            return;
        }
        for (int i = 0; i < foundDto.length; i++) {

            if (foundDto[i].isParent() && foundDto[i].getChildren() != null) {
                IDto[] foundChildren = foundDto[i].getChildren();
                if (foundChildren != null && foundChildren.length != 0) {
                    if (foundChildren[0].isParent()) {
						deleteCascadeWithCheck(foundChildren);
					} else {
						deleteWithCheck(foundChildren);
					}
                }
            }
        }
        this.deleteWithCheck(dto);

    }

    /**
     * Depth-first delete by key: children go last to first, and each child is tested for isParent
     * on its own, unlike the array form. The parent row is deleted after all of its children. An
     * unknown key skips the children and just runs the plain delete.
     */
    public void deleteCascade(IPK pk) throws JAFDatabaseException {
        if (_logger.isDebugEnabled()) {
            _logger.debug("删除一条记录（含子表）：" + pk);
        }
        IDto foundDto = this.findCascade(pk);
        if (foundDto != null && foundDto.isParent() && foundDto.getChildren() != null) {
            IDto[] foundChildren = foundDto.getChildren();
            for (int i = foundChildren.length - 1; i >= 0; i--) {
                if (foundChildren[i].isParent()) {
					deleteCascade(foundChildren[i]);
				} else {
					delete(foundChildren[i]);
				}
            }
        }
        this.delete(pk);
    }

    /**
     * Reads the stored trees, then deletes each parent's children as one group; element 0 decides
     * whether any children are handled. Deletion recurses when a group's first child is a parent.
     * Finally all keys are deleted in one batch. A null or empty lookup deletes nothing.
     */
    public void deleteCascade(IPK[] pk) throws JAFDatabaseException {
        IDto[] foundDto = this.findCascade(pk);
        if (foundDto == null || foundDto.length == 0) {
            return;
        }
        if (_logger.isDebugEnabled()) {
            StringBuffer buf = new StringBuffer("删除多条记录（含子表）：");
            buf.append(pk.length).append(";");
            buf.append(pk[0].getClass().getName());
            _logger.debug(buf.toString());
        }
        if (foundDto[0].isParent() && foundDto[0].getChildren() != null) {
            for (int i = 0; i < foundDto.length; i++) {
                IDto[] foundChildren = foundDto[i].getChildren();
                if (foundChildren != null && foundChildren.length > 0) {
                    if (foundChildren[0].isParent()) {
						deleteCascade(foundChildren);
					} else {
						this.delete(foundChildren);
					}
                }
            }

        }
        this.delete(pk);

    }

    /**
     * Deletes by the key of dto.
     */
    public void deleteCascade(IDto dto) throws JAFDatabaseException {
        this.deleteCascade(dto.getPK());
    }

    /**
     * Converts to keys in order; an empty array gives an empty key array, and the key-array form
     * then returns early.
     */
    public void deleteCascade(IDto[] dto) throws JAFDatabaseException {
        IPK[] pks = new IPK[dto.length];
        for (int i = 0; i < dto.length; i++) {
			pks[i] = dto[i].getPK();
		}

        this.deleteCascade(pks);
    }

    /**
     * Works only on the objects in memory: no connection is opened. A parent with a non-null
     * children array passes its values into its children with syncToChildren. Children that are
     * parents then repeat this for their own subtrees, last to first. Non-parents and parents with
     * null children are left as they are.
     */
    public void syncToChildrenCascade(IDto dto) throws JAFDatabaseException {
        try {
            IDao dao = OrmapFactory.getDao(dto.getClass().getName());
            if (dto.isParent()) {
                if (dto.getChildren() != null) {
                    dao.syncToChildren(dto);
                    IDto[] children = dto.getChildren();
                    for (int i = children.length - 1; i >= 0; i--) {
                        if (children[i].isParent()) {
							syncToChildrenCascade(children[i]);
						}
                    }
                }
            }
        } catch (SQLException e) {
            _logger.error("删除数据错误:" + e.getMessage());
            throw DatabaseExceptionFactory.getException(this.databaseType, "删除数据错误.", e);
        }
    }

    /**
     * A null qto queries with no where clause and no parameters; otherwise the clause and
     * parameters come from qto, with maxRows as the row cap.
     */
    public List find(CommonQto qto, Class dtoClass) throws JAFDatabaseException {
        if (qto == null) {
            return find(dtoClass, null, null);
        } else {
            return find(dtoClass, qto.getSWhereClause(), qto.getLParams());
        }
    }

    /**
     * Used in every translated exception and in each new BatchRetriever; set it before the first
     * call.
     */
    public void setDatabaseType(String databaseType) {
        this.databaseType = databaseType;
    }

    /**
     * Must be set before any operation; every method takes its connections from this source.
     */
    public void setDataSource(IDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Turns per-call timing into ServiceMethodStatistics on or off for later calls.
     */
    public void setStatistics(boolean statistics) {
        this.statistics = statistics;
    }

    /**
     * Changes the default batch size, the row argument given to new retrievers and the threshold
     * of the exceed check, all at once.
     */
    public void setMaxRows(int maxRows) {
        this.maxRows = maxRows;
    }

    /**
     * Only "exception", compared ignoring case, enables the size check in find; any other value,
     * null included, acts as ignore.
     */
    public void setExceedRowLimitStrategy(String strategy) {
        this.exceedRowLimitStrategy = strategy;
    }

}
