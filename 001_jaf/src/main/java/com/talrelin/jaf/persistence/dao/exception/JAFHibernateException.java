/*
 * Exception for failures reported through Spring's DataAccessException; all classification checks
 * answer false and the description is a fixed text.
 */
package com.talrelin.jaf.persistence.dao.exception;

import org.springframework.dao.DataAccessException;

public class JAFHibernateException extends JAFDatabaseException {

    private static final long serialVersionUID = -5214798303928150315L;

    /**
     * DataAccessException is not a SQLException, so the parent constructor skips its chain scan;
     * the error code stays 0 and the SQL state null.
     */
    public JAFHibernateException(String message, DataAccessException ex) {
        super(message, ex);
    }

    /**
     * Message-only construction sets the error code to -1 instead.
     */
    public JAFHibernateException(String message) {
        super(message);
    }

    public JAFHibernateException(DataAccessException ex) {
        super(ex);
    }

    @Override
    public boolean isDataIntegrityViolation() {
        return false;
    }

    @Override
    public boolean isBadSQLGrammar() {
        return false;
    }

    @Override
    public boolean isNonExistentTableOrViewOrCol() {
        return false;
    }

    @Override
    public boolean isInvalidBindVariableName() {
        return false;
    }

    @Override
    public boolean isDatabaseUnavailable() {
        return false;
    }

    @Override
    public boolean isRowlockOrTimedOut() {
        return false;
    }

    @Override
    public boolean isVarParameterUnbound() {
        return false;
    }

    @Override
    public boolean isDataRepeated() {
        return false;
    }

    @Override
    public String getDescription() {
        return "Hibernate数据库访问异常";
    }
}
