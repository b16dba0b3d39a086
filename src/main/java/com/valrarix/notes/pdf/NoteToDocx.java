/*
 * Declares an empty public NoteToDocx class with no fields or methods.
 */
package com.valrarix.notes.pdf;

public class NoteToDocx {
}
