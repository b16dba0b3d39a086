/*
 * Transaction outcome callbacks. Which of the two failure overloads runs is chosen at compile time
 * from the argument's declared type.
 */
package com.valrarix.notepad.database;

public interface OnTransactionResultListener {
    void onTransactionSuccess(TransactionSuccess success);

    void onTransactionFailure(TransactionFailed failed);

    void onTransactionFailure(TransactionFailedUnknownException failed);
}
