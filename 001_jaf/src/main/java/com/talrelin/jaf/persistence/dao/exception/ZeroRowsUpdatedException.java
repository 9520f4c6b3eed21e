/*
 * Signals that an SQL statement ran but changed no rows. Every category check answers false, since
 * the condition is none of those database faults.
 */
package com.talrelin.jaf.persistence.dao.exception;

/**
 * SQL语句执行未更新任何数据
 */
public class ZeroRowsUpdatedException extends JAFDatabaseException {

	public static final String DESCRIPTION = "Zero rows updated!";

	private static final long serialVersionUID = -4665966094411249543L;

	public ZeroRowsUpdatedException() {
		super(DESCRIPTION);

	}

	/**
	 * All eight predicates below return false, and getDescription returns the fixed DESCRIPTION
	 * text.
	 */
	public boolean isBadSQLGrammar() {
		return false;
	}

	public boolean isDataIntegrityViolation() {
		return false;
	}

	public boolean isDataRepeated() {
		return false;
	}

	public boolean isDatabaseUnavailable() {
		return false;
	}

	public boolean isInvalidBindVariableName() {
		return false;
	}

	public boolean isNonExistentTableOrViewOrCol() {
		return false;
	}

	public boolean isRowlockOrTimedOut() {
		return false;
	}

	public boolean isVarParameterUnbound() {
		return false;
	}

	public String getDescription() {
		return DESCRIPTION;
	}
}
