package com.valrarix.notepad.event;

import com.valrarix.notepad.domain.Note;

/**
 * Event asking to make a copy of {@link #note()}.
 */
public final record EventMakeACopy(Note note) { }
