/*
 * Adds batch retrieval to SQL execution, so callers pull SQLResults in successive batches,
 * checking hasMore between calls.
 */
package com.talrelin.jaf.persistence.jdbc.sql;

import com.talrelin.jaf.persistence.dao.exception.JAFDatabaseException;

public interface SQLBatchRetriever extends SQLExecutor {
	public SQLResults RetrieveNextBatch(int thisTimeMaxRow)
			throws JAFDatabaseException;

	public SQLResults RetrieveNextBatch() throws JAFDatabaseException;

	public boolean hasMore();

	public void setTotalMaxRows(int totalMaxRows);
}
