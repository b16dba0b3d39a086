package unnamed;

import ads_mobile_sdk.is;
import ads_mobile_sdk.iz0;
import ads_mobile_sdk.uu0;

import android.net.Uri;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * A helper class for building Firebase URLs.
 */
public abstract class FirebaseUrlBuilder {

    /**
     * Replaces the app event id macro in the given URL and appends the Firebase parameters.
     *
     * <p>Appends the gmp_app_id and fbs_aiid parameters. The fbs_aeid parameter is only appended
     * when the URL doesn't contain one yet.
     *
     * @param url A URL to append to.
     * @param firebaseInfo The Firebase ids to append.
     * @param config Optional config used to look up the macro; may be null.
     * @return A new URL object with Firebase parameters.
     */
    public static URL appendFirebaseParams(URL url, uu0 firebaseInfo, iz0 config)
            throws MalformedURLException {
        // The id from firebaseInfo.c is used both to fill the macro and as the fallback fbs_aeid
        // value.
        String firebaseAeid = firebaseInfo.c;
        String macro = "%5Bgw_fbsaeid%5D";
        if (config != null) {
            String configurableMacro =
                    (String)
                            config.a(
                                    "gads_firebase_analytics_url_macro",
                                    macro,
                                    is.a$25);
            // A null lookup result keeps the default encoded macro rather than replacing with
            // null.
            if (configurableMacro != null) {
                macro = configurableMacro;
            }
        }

        // The percent-encoded macro is replaced by the app event id before the URL is parsed.
        String replacedEncodedUrl = StringHelpers.replaceEncodedMacro(url.toString(), macro, firebaseAeid);
        Uri.Builder builder = Uri.parse(replacedEncodedUrl).buildUpon();
        builder.appendQueryParameter("gmp_app_id", firebaseInfo.a);
        builder.appendQueryParameter("fbs_aiid", firebaseInfo.b);

        // Checked after the macro replacement so a URL that already carried its own fbs_aeid is
        // not given a second one.
        boolean containsAeid = builder.build().getQueryParameter("fbs_aeid") != null;

        // Only append an app event id if none is present.
        if (!containsAeid) {
            builder.appendQueryParameter("fbs_aeid", firebaseAeid);
        }

        // Re-parsing the built Uri can throw MalformedURLException, which is passed on to the
        // caller.
        return new URL(builder.build().toString());
    }
}
