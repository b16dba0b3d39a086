// Stand-in for com.google.android.gms.common.Scopes (play-services-base): the scope strings.
package com.google.android.gms.common;

/**
 * Holds four of the real constants.
 */
public final class Scopes {
    public static final String PROFILE = "profile";
    public static final String EMAIL = "email";
    public static final String OPEN_ID = "openid";
    public static final String DRIVE_APPFOLDER = "https://www.googleapis.com/auth/drive.appdata";

    private Scopes() {
    }
}
