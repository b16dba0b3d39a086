/*
 * Rewrites an explicit activity intent so it opens WidgetEntryActivity instead, carrying the real
 * target class and its original flags in extras; the shim reverses these changes before starting
 * the target.
 */
package com.valrarix.notepad.widget;

import android.content.Intent;

public final class WidgetEntry {

    static final String EXTRA_TARGET = "com.valrarix.notepad.widget.ENTRY_TARGET";
    static final String EXTRA_TARGET_FLAGS = "com.valrarix.notepad.widget.ENTRY_TARGET_FLAGS";

    private WidgetEntry() {
    }

    public static Intent mark(Intent intent) {
        // The intent needs an explicit component; a null one throws NullPointerException here.
        String targetClass = intent.getComponent().getClassName();
        Intent marked = new Intent(intent);
        marked.setClassName(intent.getComponent().getPackageName(), WidgetEntryActivity.class.getName());
        marked.addCategory(targetClass);
        marked.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        marked.putExtra(EXTRA_TARGET, targetClass);
        marked.putExtra(EXTRA_TARGET_FLAGS, intent.getFlags());
        return marked;
    }
}
