/*
 * Spring's JTA transaction manager with one added side effect: TransactionStatusInquirer's
 * existing-transaction flag is set to true once a transaction begins and set to false after
 * completion cleanup. Each constructor only forwards to the matching parent constructor.
 */
package com.talrelin.jaf.core.invoker.transation;

import javax.transaction.TransactionManager;
import javax.transaction.UserTransaction;

import org.springframework.transaction.TransactionDefinition;

public class JtaTransactionManager extends org.springframework.transaction.jta.JtaTransactionManager {

    private static final long serialVersionUID = -978004798995092996L;

    public JtaTransactionManager() {
        super();
    }

    public JtaTransactionManager(TransactionManager transactionManager) {
        super(transactionManager);
    }

    public JtaTransactionManager(UserTransaction userTransaction, TransactionManager transactionManager) {
        super(userTransaction, transactionManager);
    }

    public JtaTransactionManager(UserTransaction userTransaction) {
        super(userTransaction);
    }

    protected void doBegin(Object transaction, TransactionDefinition definition) {
        super.doBegin(transaction, definition);
        // Runs after the parent has started the JTA transaction, so a failed begin leaves the flag
        // untouched.
        TransactionStatusInquirer.setTransactionExisting(true);
    }

    protected void doCleanupAfterCompletion(Object transaction) {
        super.doCleanupAfterCompletion(transaction);
        // The flag is cleared after the parent's cleanup, whether the transaction committed or
        // rolled back.
        TransactionStatusInquirer.setTransactionExisting(false);
    }

}
