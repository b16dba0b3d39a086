/*
 * Defers one of two fragment actions as a Runnable, chosen by an integer tag; the fragment and two
 * untyped arguments are stored, and their expected types depend on that tag.
 */
package com.valrarix.notepad;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.l;
import androidx.fragment.app.t;

import com.valrarix.notepad.task.FragmentTasks;

public final class FragmentActionRunnable implements Runnable {
    // selects which action run() performs
    public final int kind;
    public final l fragment;
    public final Object firstArgument;
    public final Object secondArgument;

    /**
     * The tag comes last in this constructor, unlike DispatchRunnable, so callers must keep the
     * argument order straight.
     */
    public FragmentActionRunnable(l fragment, Object firstArgument, Object secondArgument, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.firstArgument = firstArgument;
        this.secondArgument = secondArgument;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object secondArgument = this.secondArgument;
        Object firstArgument = this.firstArgument;
        l fragment = this.fragment;
        // Kind 0 expects a FragmentScanner, a SaveJob and a Context; any other kind expects a
        // FragmentTasks, a t and a View. Mismatched types are only caught here, at run time, as
        // ClassCastException.
        switch (kind) {
            case 0:
                FragmentScanner.runSaveJob((FragmentScanner) fragment, (FragmentScanner.SaveJob) firstArgument, (Context) secondArgument);
                return;
            default:
                MainActivity$3.handleTasksAction((FragmentTasks) fragment, (t) firstArgument, (View) secondArgument);
                return;
        }
    }
}
