/*
 * Reads sessionInfo from a JSON response into a field and returns itself.
 */
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzacw;

import org.json.JSONException;
import org.json.JSONObject;

public final class SessionInfoParser implements JsonResponseParser {

    public String sessionInfo;

    @Override
    public final JsonResponseParser parse(String str) throws zzacw {
        try {
            JSONObject json = new JSONObject(str);
            // A missing key yields null through the default passed to optString.
            sessionInfo = StringChecks.nullIfEmpty(json.optString("sessionInfo", null));
            return this;
        } catch (NullPointerException | JSONException e) {
            // JSON errors and null-pointer failures are rethrown through ParseErrors.wrap, with
            // the raw input passed along.
            throw ParseErrors.wrap(e, "vl7", str);
        }
    }
}
