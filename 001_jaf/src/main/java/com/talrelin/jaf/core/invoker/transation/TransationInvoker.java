/*
 * Adds nothing to TransactionInvoker; same behaviour under another class name.
 */
package com.talrelin.jaf.core.invoker.transation;

public class TransationInvoker extends TransactionInvoker{

}
