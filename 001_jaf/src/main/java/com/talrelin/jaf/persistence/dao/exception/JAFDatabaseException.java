package com.talrelin.jaf.persistence.dao.exception;

import com.talrelin.jaf.common.exception.JAFNestedCheckedException;

import java.sql.SQLException;

public abstract class JAFDatabaseException
    extends JAFNestedCheckedException {

    protected int sqlErrorCode = 0;

    protected String sqlState = null;

    /**
     * Code and state are read only when the cause is an SQLException. For any other cause, such as
     * a DataAccessException, they keep their defaults of 0 and null.
     */
    public JAFDatabaseException(String message, Exception ex) {
        super(message, ex);

        if (ex instanceof SQLException) {
            SQLException ee = (SQLException) ex;
            sqlErrorCode = ee.getErrorCode();
            sqlState = ee.getSQLState();

            // Fill in missing error code / state from the chained exceptions
            SQLException ee2 = ee.getNextException();
            while (ee2 != null) {
                // The code is replaced while it is zero and stops changing once a link gives a
                // non-zero value. The state is taken from the first link that has one.
                if (sqlErrorCode == 0) {
                    sqlErrorCode = ee2.getErrorCode();
                }

                if (sqlState == null) {
                    sqlState = ee2.getSQLState();
                }

                ee2 = ee2.getNextException();
            }
        }
    }

    public JAFDatabaseException(String message) {
        super(message);
        // Message-only instances use -1, which distinguishes them from the 0 left by a non-SQL
        // cause.
        sqlErrorCode = -1;
        sqlState = null;
    }

    public JAFDatabaseException(Exception ex) {
        this("数据库异常", ex);
    }

    public abstract boolean isDataIntegrityViolation();

    public abstract boolean isBadSQLGrammar();

    public abstract boolean isNonExistentTableOrViewOrCol();

    public abstract boolean isInvalidBindVariableName();

    public abstract boolean isDatabaseUnavailable();

    public abstract boolean isRowlockOrTimedOut();

    public abstract boolean isVarParameterUnbound();

    public abstract boolean isDataRepeated();

    /**
     * Both getters return the same field.
     */
    public int getSQLErrorCode() {
        return sqlErrorCode;
    }

    public int getSqlErrorCode() {
        return sqlErrorCode;
    }

    public String getSqlState() {
        return sqlState;
    }
}
