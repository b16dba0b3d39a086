/*
 * Generic loading callbacks: data delivered, a failure, and a finish signal.
 */
package com.valrarix.notepad.database;

public interface OnInitLoadingResult<T> {
    void onData(T data);

    void onFailure(Exception e);

    void onFinish();
}
