/*
 * Static fields that live only as long as the process. Nothing here is saved, so every field
 * resets when the process restarts.
 */
package com.valrarix.notepad;

import android.net.Uri;

import java.util.List;

/**
 * Process-wide hand-offs between screens: what was shared into the app on its way to the editor,
 * a one-shot request to open the folders tab, and the premium granted for a purchase this run.
 */
public class Global {
    public static boolean openFolders = false;
    public static String sharedText;
    public static Uri sharedUri;
    public static List<Uri> sharedUris;

    /**
     * Private, so it changes only through grantFreePremium. It starts false in each run and is
     * never cleared.
     */
    private static boolean freePremium = false;

    public static boolean isFreePremium() {
        return freePremium;
    }

    /** Called only when the purchase observer sees a purchase. */
    public static void grantFreePremium() {
        freePremium = true;
    }
}
