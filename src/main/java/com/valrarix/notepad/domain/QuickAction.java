/*
 * Set of quick actions; it holds a single value, DELETE.
 */
package com.valrarix.notepad.domain;

public enum QuickAction {
    DELETE
}
