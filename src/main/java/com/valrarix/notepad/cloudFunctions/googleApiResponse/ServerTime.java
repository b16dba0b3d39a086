/*
 * Seconds-plus-nanoseconds timestamp with no setters, filled only through reflection.
 */
package com.valrarix.notepad.cloudFunctions.googleApiResponse;

/**
 * The server's time as the functions send a timestamp (_seconds, _nanoseconds), the form
 * verifyTime reads too.
 */
public class ServerTime {
    private long _seconds;
    private long _nanoseconds;

    /**
     * Example: _seconds 12 and _nanoseconds 345678901 give 12000 + 345 = 12345 ms; integer
     * division drops the leftover nanoseconds.
     */
    public long getMillis() {
        return _seconds * 1000L + _nanoseconds / 1000000L;
    }
}
