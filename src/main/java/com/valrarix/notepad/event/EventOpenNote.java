package com.valrarix.notepad.event;

public record EventOpenNote(String noteId) {
}
