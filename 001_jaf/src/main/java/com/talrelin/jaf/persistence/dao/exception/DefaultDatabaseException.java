/*
 * Fallback database exception for unrecognised or missing database types: every classification
 * check answers false and the description is a fixed generic text.
 */
package com.talrelin.jaf.persistence.dao.exception;

import java.sql.SQLException;

public class DefaultDatabaseException extends JAFDatabaseException {

    private static final long serialVersionUID = -5714108806610184970L;

    public DefaultDatabaseException(String message, SQLException ex) {
        super(message, ex);
    }

    /**
     * Message-only construction leaves no cause, so the inherited error code is -1 and the SQL
     * state null.
     */
    public DefaultDatabaseException(String message) {
        super(message);
    }

    /**
     * The parent supplies a fixed default message and reads code and state from the SQLException
     * chain.
     */
    public DefaultDatabaseException(SQLException ex) {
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
        return "未知数据库异常";
    }

}
