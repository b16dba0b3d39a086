// Stand-in for com.google.mlkit.vision.documentscanner.GmsDocumentScanner (ML Kit document scanner): its
// start intent opens the scanner screen stand-in, which the user can only cancel.
package com.google.mlkit.vision.documentscanner;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GmsDocumentScanner {
    private final GmsDocumentScannerOptions options;

    GmsDocumentScanner(GmsDocumentScannerOptions options) {
        this.options = options;
    }

    public Task<IntentSender> getStartScanIntent(Activity activity) {
        // Only the page limit reaches the screen; gallery import, result formats and scanner mode
        // are ignored here.
        Intent intent = new Intent(activity, GmsDocumentScannerActivity.class)
                .putExtra("pageLimit", options.pageLimit);
        PendingIntent pending = PendingIntent.getActivity(activity, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return Tasks.forResult(pending.getIntentSender());
    }
}
