/*
 * Generic result callback: either a value of type T or the exception.
 */
package com.valrarix.notepad.database;

public interface OnResultListener<T> {
    void onSuccess(T result);

    void onFailure(Exception e);
}
