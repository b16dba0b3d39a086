package com.valrarix.notepad.abtest;

/**
 * A screen that may show the new (v2) design shell.
 */
public interface V2ShellHost {

    /**
     * True when this screen shows the new design shell.
     */
    boolean isV2Shell();

    void onV2BarApplied();
}
