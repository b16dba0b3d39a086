package com.valrarix.notepad.core;

// Implemented by UserManager; no variable is typed with it.
public interface UserManagerInterface {
}
