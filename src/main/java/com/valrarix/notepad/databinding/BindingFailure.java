/*
 * Helper for reporting missing views; fail() only writes an error log under the ViewBinding tag
 * and throws nothing.
 */
package com.valrarix.notepad.databinding;

import android.util.Log;

/** Reports a view binding whose layout lacks a required view; bind() then returns null. */
public final class BindingFailure {
    private BindingFailure() {}

    public static void fail(String message) {
        Log.e("ViewBinding", message);
    }
}
