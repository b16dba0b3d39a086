/*
 * Three static fields hold the guard's state for the whole process, with access synchronized. A
 * caller checks isMassDeletion, then calls prepareQuestion before asking. The dialog answers with
 * approve or decline, and the next sync pass calls consumeApproval. declinedThisLaunch is cleared
 * only by approve or by a new process.
 */
package com.valrarix.notepad.driveSync;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds back a journal verdict that would delete many of this device's notes at once until the
 * user agrees (MassNoteDeletionDialog). An approval covers the notes the question was asked for
 * and is used up by the next sync pass; a refusal stands until the app is started again.
 */
public final class MassNoteDeletionGuard {

    /** A verdict is a mass deletion from this many notes on, when it is also half of the notes or more. */
    static final int MIN_NOTES = 5;

    private static Set<String> askedNoteIds;
    private static boolean approved;
    private static boolean declinedThisLaunch;

    private MassNoteDeletionGuard() {
    }

    public static boolean isMassDeletion(int heldNotes, int deviceNotes) {
        // For example, 5 held of 10 device notes passes, since 5 is at least MIN_NOTES and 10 is
        // at least 10. Four of 4 fails because 4 is below MIN_NOTES, and 6 of 20 fails because 12
        // is less than 20.
        return heldNotes >= MIN_NOTES && heldNotes * 2 >= deviceNotes;
    }

    /** Remembers what is asked; false when the user has already said no during this launch. */
    public static synchronized boolean prepareQuestion(Set<String> heldNoteIds) {
        if (declinedThisLaunch) {
            return false;
        }
        // Copied so later changes to the caller's set cannot widen or narrow what the approval
        // covers.
        askedNoteIds = new HashSet<>(heldNoteIds);
        return true;
    }

    public static synchronized void approve() {
        approved = true;
        // Approving also lifts an earlier refusal from this launch.
        declinedThisLaunch = false;
    }

    public static synchronized void decline() {
        approved = false;
        declinedThisLaunch = true;
    }

    public static synchronized boolean hasApproval() {
        return approved;
    }

    /** True when an approval covers every held note; the approval is gone either way. */
    public static synchronized boolean consumeApproval(Set<String> heldNoteIds) {
        // For example, asked {a, b, c} and held {a, b, d} gives false and still clears the
        // approval. An empty held set gives true whenever an approval and an asked set exist.
        boolean covers = approved && askedNoteIds != null && askedNoteIds.containsAll(heldNoteIds);
        approved = false;
        return covers;
    }

    public static synchronized boolean isDeclinedThisLaunch() {
        return declinedThisLaunch;
    }
}
