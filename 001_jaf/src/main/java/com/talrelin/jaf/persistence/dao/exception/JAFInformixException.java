/*
 * Informix variant of the database exception, chosen by the factory for the name "INFORMIX". Every
 * classification check answers false, so callers can only read the raw code and state.
 */
package com.talrelin.jaf.persistence.dao.exception;

import java.sql.SQLException;

public class JAFInformixException
    extends JAFDatabaseException {

    private static final long serialVersionUID = 6071858099564245943L;

    /**
     * The error code and SQL state are taken from ex and its next-exception chain, filling a zero
     * code or a null state from later links.
     */
    public JAFInformixException(String message, SQLException ex) {
        super(message, ex);
    }

    public JAFInformixException(String message) {
        super(message);
    }

    public JAFInformixException(SQLException ex) {
        super(ex);
    }

    @Override
    public boolean isDataRepeated() {
        return false;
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
    public String getDescription() {
        return "DB2数据库异常";
    }
}
