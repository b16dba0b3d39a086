/*
 * Callbacks for the clock check. Both time outcomes carry the server's time in milliseconds;
 * onFailed carries none, so no server time is known in that case.
 */
package com.valrarix.notepad.cloudFunctions;

/**
 * Answer of the verifyTime function: the device clock is within three hours of the server's, or
 * not, or the call failed.
 */
public interface VerifyTimeListener {
    void onCorrectTime(long serverTimeMillis);

    void onWrongTime(long serverTimeMillis);

    void onFailed();
}
