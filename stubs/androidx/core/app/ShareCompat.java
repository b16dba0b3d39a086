// Stand-in for androidx.core.app.ShareCompat: the extras naming the app that shares.
package androidx.core.app;


public final class ShareCompat {
    public static final String EXTRA_CALLING_PACKAGE = "androidx.core.app.EXTRA_CALLING_PACKAGE";
    public static final String EXTRA_CALLING_ACTIVITY = "androidx.core.app.EXTRA_CALLING_ACTIVITY";

    private ShareCompat() {}
}
