/*
 * Lists four ad consent states: unknown, non-personal only, personal, and not in the EEA.
 */
package com.valrarix.notepad.ads;

public enum GDPRConsent {
    UNKNOWN,
    NON_PERSONAL_CONSENT_ONLY,
    PERSONAL_CONSENT,
    NOT_EEA
}
