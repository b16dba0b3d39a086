/*
 * How a folder's passcode field is to be read: no lock, a password or a PIN.
 */
package com.valrarix.notepad.domain;

public enum PasscodeType {
    NOT_LOCKED, PASSWORD, PIN
}
