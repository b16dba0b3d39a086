package com.valrarix.notepad.v2home;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LiveData;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;


/**
 * Stores the note color palette order in SharedPreferences.
 */
public final class PaletteStore {

    static final String KEY_ORDER = "palette_order";
    /** Separator of the ids in the saved order. */
    private static final String SEPARATOR = ",";

    private PaletteStore() {
    }

    /** The resolved working order, loaded from prefs on first read then kept in memory. */
    private static List<PaletteColor> cache;

    private static final MutableLiveData<Integer> CHANGES = new MutableLiveData<>();
    private static final AtomicInteger VERSION = new AtomicInteger();

    /** Emits a new version every time the palette order changes. */
    public static LiveData<Integer> changes() {
        return CHANGES;
    }

    /** Broadcasts a palette change. */
    public static void notifyChanged() {
        // Version numbers increase strictly, so every change is a distinct emitted value.
        CHANGES.postValue(VERSION.incrementAndGet());
    }

    /** The palette's working order as keys. */
    public static List<Integer> keys(Context context) {
        List<Integer> keys = new ArrayList<>();
        for (PaletteColor color : order(context)) {
            keys.add(color.key());
        }
        return keys;
    }

    /** The first non-base entry not yet in the palette, or {@code null} if all are already in. */
    public static PaletteColor nextExtra(Context context) {
        List<PaletteColor> order = order(context);
        for (PaletteColor color : PaletteColor.values()) {
            if (!color.isBase && !order.contains(color)) {
                return color;
            }
        }
        return null;
    }

    /** Whether the palette currently shows the given preset entry. */
    public static boolean contains(Context context, PaletteColor color) {
        return order(context).contains(color);
    }

    /** The working order, loaded once and cached; returned as an unmodifiable copy. */
    public static synchronized List<PaletteColor> order(Context context) {
        if (cache == null) {
            cache = load(context);
        }
        return Collections.unmodifiableList(new ArrayList<>(cache));
    }

    /**
     * Appends a preset entry to the palette.
     */
    public static void add(Context context, PaletteColor color) {
        boolean changed;
        synchronized (PaletteStore.class) {
            // Reading and saving under the class lock keeps concurrent edits from dropping each
            // other; notification happens after the lock is released.
            List<PaletteColor> order = new ArrayList<>(order(context));
            if (!order.contains(color)) {
                order.add(color);
                save(context, order);
                changed = true;
            } else {
                changed = false;
            }
        }
        if (changed) {
            notifyChanged();
        }
    }

    /**
     * Requested entries not in the palette and duplicates are ignored; palette entries left out of
     * the request keep their relative order after the requested ones, so no entry is ever removed.
     * Nothing is saved or broadcast when the order is unchanged.
     */
    public static void setOrder(Context context, List<PaletteColor> requested) {
        boolean changed;
        synchronized (PaletteStore.class) {
            List<PaletteColor> current = order(context);
            List<PaletteColor> next = new ArrayList<>();
            for (PaletteColor color : requested) {
                if (current.contains(color) && !next.contains(color)) {
                    next.add(color);
                }
            }
            for (PaletteColor color : current) {
                if (!next.contains(color)) {
                    next.add(color);
                }
            }
            changed = !next.equals(current);
            if (changed) {
                save(context, next);
            }
        }
        if (changed) {
            notifyChanged();
        }
    }

    /** Adds the entries of the given keys that are missing from the palette; returns whether it changed. */
    public static boolean ensureContains(Context context, Collection<Integer> keysToReveal) {
        boolean changed;
        synchronized (PaletteStore.class) {
            List<PaletteColor> order = new ArrayList<>(order(context));
            changed = false;
            // Added in declaration order, not the order of keysToReveal; keys with no palette
            // entry are ignored.
            for (PaletteColor color : PaletteColor.values()) {
                if (keysToReveal.contains(color.key()) && !order.contains(color)) {
                    order.add(color);
                    changed = true;
                }
            }
            if (changed) {
                save(context, order);
            }
        }
        if (changed) {
            notifyChanged();
        }
        return changed;
    }

    private static List<PaletteColor> load(Context context) {
        SharedPreferences prefs = prefs(context);
        String saved = prefs.getString(KEY_ORDER, null);
        List<PaletteColor> order = new ArrayList<>();
        if (saved != null) {
            // Unknown ids and duplicates in the saved string are dropped, so a damaged value still
            // loads.
            for (String id : saved.split(SEPARATOR)) {
                PaletteColor color = PaletteColor.fromId(id.trim());
                if (color != null && !order.contains(color)) {
                    order.add(color);
                }
            }
        }
        // Only a missing value counts as first run; a saved empty string does not trigger the
        // migration.
        boolean firstRun = saved == null;

        List<PaletteColor> missingBases = new ArrayList<>();
        for (PaletteColor color : PaletteColor.values()) {
            if (color.isBase && !order.contains(color)) {
                missingBases.add(color);
            }
        }
        // Base entries (re-)appear at the start, in their default relative order.
        order.addAll(0, missingBases);

        // Prefs are written back only when the loaded order differs from storage in base entries
        // or on first run. Dropped unknown ids are not written back.
        if (firstRun || !missingBases.isEmpty()) {
            SharedPreferences.Editor editor = prefs.edit();
            if (firstRun) {
                // Migrate stage-1 colour names on first load.
                ColorNames.migrateStage1Names(prefs, editor);
            }
            List<String> ids = new ArrayList<>();
            for (PaletteColor color : order) {
                ids.add(color.id);
            }
            editor.putString(KEY_ORDER, TextUtils.join(SEPARATOR, ids)).apply();
        }
        return order;
    }

    private static void save(Context context, List<PaletteColor> order) {
        List<String> ids = new ArrayList<>();
        for (PaletteColor color : order) {
            ids.add(color.id);
        }
        prefs(context).edit()
                .putString(KEY_ORDER, TextUtils.join(SEPARATOR, ids))
                .apply();
        // The cache is replaced after writing, so the next order() reflects the save without
        // rereading prefs.
        cache = new ArrayList<>(order);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext()
                .getSharedPreferences("v2_home", Context.MODE_PRIVATE);
    }
}
