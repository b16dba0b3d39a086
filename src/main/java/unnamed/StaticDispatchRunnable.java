/*
 * Defers one of four static calls, chosen by which constructor built it: 0 is
 * GoogleDriveService.addNoteToServerTask, 1 NoteSearch.searchTask, 2
 * SingleNoteWidgetProvider.applyTickTask and 3 the static a of com.applovin.impl.h0. Each
 * constructor stores up to three objects and one int, which run casts back and passes on in the
 * callee's parameter order. The fields are final, so an instance performs the same call each time
 * it runs.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;

import com.valrarix.notepad.core.noteManager.ChecklistTick;
import com.valrarix.notepad.driveSync.GoogleDriveService;
import com.valrarix.notepad.search.NoteSearch;
import com.valrarix.notepad.widget.oneNote.SingleNoteWidgetProvider;

import java.util.concurrent.atomic.AtomicInteger;

public final class StaticDispatchRunnable implements Runnable {
    /**
     * Generic slots whose meaning depends on kind; run relies on each constructor having stored
     * the types its branch casts to.
     */
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final Object target;
    public final int intArg;
    public final int kind;

    public StaticDispatchRunnable(Context context, int appWidgetId, String noteId,
            BroadcastReceiver.PendingResult pendingResult, ChecklistTick.Change change) {
        kind = 2;
        this.target = context;
        this.intArg = appWidgetId;
        this.arg1 = noteId;
        this.arg2 = pendingResult;
        this.arg3 = change;
    }

    public StaticDispatchRunnable(com.applovin.impl.h0 sensorBannerBase, SensorEventListener listener,
            Sensor sensor, int i, com.applovin.impl.sdk.p sdk) {
        kind = 3;
        this.target = sensorBannerBase;
        this.arg1 = listener;
        this.arg2 = sensor;
        this.intArg = i;
        this.arg3 = sdk;
    }

    public StaticDispatchRunnable(GoogleDriveService googleDriveService, String str, String str2,
            AtomicInteger atomicInteger, int i) {
        // Kind 0 is set only here; the fields follow addNoteToServerTask's parameter order.
        this.kind = 0;
        this.target = googleDriveService;
        this.arg1 = str;
        this.arg2 = str2;
        this.arg3 = atomicInteger;
        this.intArg = i;
    }

    public StaticDispatchRunnable(NoteSearch noteSearch, int i, NoteSearch.Listener listener, String str,
            NoteSearch.Scope scope) {
        this.kind = 1;
        this.target = noteSearch;
        this.intArg = i;
        // The listener goes to arg2 and the query string to arg1, matching the order in which run
        // passes them to searchTask.
        this.arg2 = listener;
        this.arg1 = str;
        this.arg3 = scope;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                GoogleDriveService.addNoteToServerTask((GoogleDriveService) this.target, (String) this.arg1, (String) this.arg2, (AtomicInteger) this.arg3, this.intArg);
                return;
            case 1:
                NoteSearch.searchTask((NoteSearch) this.target, this.intArg, (NoteSearch.Listener) this.arg2, (String) this.arg1, (NoteSearch.Scope) this.arg3);
                return;
            case 2:
                SingleNoteWidgetProvider.applyTickTask((Context) this.target, this.intArg,
                        (String) this.arg1, (BroadcastReceiver.PendingResult) this.arg2, (ChecklistTick.Change) this.arg3);
                return;
            // The default covers kind 3, set only by the constructor taking a SensorEventListener.
            default:
                com.applovin.impl.h0.a((com.applovin.impl.h0) this.target, (SensorEventListener) this.arg1, (Sensor) this.arg2, this.intArg, (com.applovin.impl.sdk.p) this.arg3);
                return;
        }
    }
}
