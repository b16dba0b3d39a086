/*
 * Installs the Play services security provider on a background thread and turns the outcome into
 * an Integer status: 0 on success, otherwise a code read from the exception. On the main thread a
 * non-zero status goes to the availability helper and is logged. In both cases the shared
 * TaskHolder source is completed with null, so anything waiting on it is released whether or not
 * the update worked.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

public final class PlayServicesSslUpdateTask extends AsyncTask {

    public final Context context;

    /**
     * The LineLimiter argument is neither stored nor used.
     */
    public PlayServicesSslUpdateTask(Context context, LineLimiter lineLimiter) {
        this.context = context;
    }

    @Override
    public final Object doInBackground(Object[] voidArr) {
        int status;
        try {
            GmsSecurityProvider.install(this.context);
            status = 0;
        } catch (GooglePlayServicesRepairableException e) {
            // Either Play services exception is turned into the status taken from the exception
            // instead of propagating.
            status = e.b;
        } catch (GooglePlayServicesNotAvailableException e) {
            status = e.a;
        }
        Integer result = status;
        return result;
    }

    @Override
    public final void onPostExecute(Object resultObj) {
        Integer result = (Integer) resultObj;
        // Unboxing the Integer; 0 is the success value set in doInBackground.
        if (result == 0) {
            TaskHolder.source.setResult(null);
        } else {
            com.google.android.gms.common.a availability = GmsSecurityProvider.availability;
            GmsSecurityProvider.availability.b(context, result, "pi");
            Log.d("FirebaseFunctions", "Failed to update ssl context");
            TaskHolder.source.setResult(null);
        }
    }

}
