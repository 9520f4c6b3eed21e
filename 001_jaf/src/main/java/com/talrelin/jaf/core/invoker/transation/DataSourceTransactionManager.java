/*
 * Spring's DataSource transaction manager with one added side effect: TransactionStatusInquirer's
 * existing-transaction flag is set after a transaction begins and cleared after cleanup, so other
 * code can ask whether one is active.
 */
package com.talrelin.jaf.core.invoker.transation;

import javax.sql.DataSource;

import org.springframework.transaction.TransactionDefinition;

public class DataSourceTransactionManager extends org.springframework.jdbc.datasource.DataSourceTransactionManager {

    private static final long serialVersionUID = -3101423147668112234L;

    public DataSourceTransactionManager() {
        super();
    }

    public DataSourceTransactionManager(DataSource dataSource) {
        super(dataSource);
    }

    protected void doBegin(Object transaction, TransactionDefinition definition) {
        // The flag is set only after the parent begins successfully; if doBegin throws, the flag
        // keeps its old value.
        super.doBegin(transaction, definition);
        TransactionStatusInquirer.setTransactionExisting(true);
    }

    protected void doCleanupAfterCompletion(Object transaction) {
        super.doCleanupAfterCompletion(transaction);
        TransactionStatusInquirer.setTransactionExisting(false);
    }
}
