package com.valrarix.notepad.v2home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valrarix.notepad.utils.Tools;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Opens the shared {@link V2ColorSheet} from the editor and relays the picked colour.
 */
public final class EditorColorSheet {

    /**
     * One thread, so loads run one at a time in order.
     */
    private static final Executor IO = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private EditorColorSheet() {
    }

    public interface OnColor {
        void onColor(int noteColor);
    }

    /**
     * Opens the sheet. Colour totals are loaded off the main thread, then the sheet is shown.
     *
     * @param current the note's current colour value
     */
    public static void open(Fragment fragment, int current) {
        Context context = fragment.getContext();
        if (context == null) {
            return;
        }
        // Only the application context goes to the background thread.
        Context app = context.getApplicationContext();
        IO.execute(() -> prepareSheet(app, current, fragment));
    }

    /**
     * Runs on the IO thread. On failure the totals are all zero, with NONE entries, and no colour
     * is selected.
     */
    private static void prepareSheet(Context app, int current, Fragment fragment) {
        int[] totals;
        int keyOf;
        try {
            totals = new LocalHomeRepository(app).loadColorTotals();
            keyOf = NoteColorPalette.keyOf(current);
        } catch (RuntimeException e) {
            // Open the sheet with no counts and no selected colour.
            totals = new int[NoteColorPalette.NONE];
            keyOf = -1;
        }
        int[] safeTotals = totals;
        int safeKey = keyOf;
        MAIN.post(() -> showSheetWhenLoaded(fragment, safeKey, safeTotals));
    }

    private static void showSheetWhenLoaded(Fragment fragment, int current, int[] totals) {
        show(fragment, current, totals);
    }

    /**
     * The fragment may have been removed or lost its view while the load ran.
     */
    private static void show(Fragment fragment, int current, int[] totals) {
        if (!fragment.isAdded() || fragment.getView() == null) {
            return;
        }
        FragmentManager fm = fragment.getChildFragmentManager();
        if (fm.isStateSaved() || fm.isDestroyed()) {
            return;
        }
        // Fixed tag: a second sheet is never stacked on a shown one.
        if (fm.findFragmentByTag("v2_color_sheet") != null) {
            return;
        }
        V2ColorSheet.newInstance(new String[0], "editor", current, totals).showNow(fm, "v2_color_sheet");
    }

    /**
     * Registers the sheet's result listener on the fragment's child fragment manager.
     */
    public static void listen(Fragment fragment, OnColor callback) {
        fragment.getChildFragmentManager().setFragmentResultListener("v2_color_sheet_result", fragment,
                (key, result) -> onColorResult(fragment, callback, key, result));
    }

    private static void onColorResult(Fragment fragment, OnColor callback,
                                      String requestKey, Bundle result) {
        // A missing key reads as NONE. writtenValue turns the key into the value passed to the
        // callback.
        int chosen = result.getInt("color_key", NoteColorPalette.NONE);
        logApplied(fragment.getContext(), chosen);
        callback.onColor(NoteColorPalette.writtenValue(chosen));
    }

    private static void logApplied(Context context, int noteColor) {
        if (context == null) {
            return;
        }
        Tools.logEvent(context, NoteColorPalette.id(noteColor) != null
                ? "v2_color_applied_editor" : "v2_color_cleared");
        // Errors from the bundle and analytics call are dropped so the callback below still runs.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("source", "editor");
            String id = NoteColorPalette.id(noteColor);
            bundle.putString("color", id == null ? "none" : id);
            FirebaseAnalytics.getInstance(context).logEvent("color_applied", bundle);
        } catch (RuntimeException ignored) {
        }
    }

}
