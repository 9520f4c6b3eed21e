/*
 * DB2 flavour of the database exception; only the duplicate-data check inspects the error code and
 * SQL state, and every other check answers false.
 */
package com.talrelin.jaf.persistence.dao.exception;

import java.sql.SQLException;

public class JAFDB2Exception extends JAFDatabaseException {

    private static final long serialVersionUID = 4056078711084592985L;

    public JAFDB2Exception(String message, SQLException ex) {
        super(message, ex);
    }

    public JAFDB2Exception(String message) {
        super(message);
    }

    public JAFDB2Exception(SQLException ex) {
        super(ex);
    }

    @Override
    public boolean isDataRepeated() {
        // Both values must match. They come from the first SQLException, with a zero code or a
        // null state filled in from the next chain link that has one. Message-only instances have
        // code -1 and a null state, so this is false for them.
        return (super.sqlErrorCode == -803 && "23505".equals(super.sqlState));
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
