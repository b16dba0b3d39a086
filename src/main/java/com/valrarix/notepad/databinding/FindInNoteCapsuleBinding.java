/*
 * Wraps the find-in-note capsule layout so callers get typed references to its query field, its
 * match counter and its previous, next and close buttons. Both inflate overloads inflate the
 * layout and hand the root to bind. bind can also be called directly on a root inflated elsewhere.
 * It looks up each child by id in a fixed order and stops at the first one it cannot find. The
 * root LinearLayout is also the findCapsule field, so it is taken by cast and never looked up by
 * id.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

/**
 * Привязка разметки капсулы поиска по заметке (find_in_note_capsule.xml).
 */
public final class FindInNoteCapsuleBinding implements ViewBinding {
    /**
     * This is the same object as findCapsule. It is exposed only through getRoot, as ViewBinding
     * requires.
     */
    @NonNull private final LinearLayout rootView;

    @NonNull public final LinearLayout findCapsule;
    @NonNull public final ImageButton findClose;
    @NonNull public final TextView findCounter;
    @NonNull public final ImageButton findNext;
    @NonNull public final ImageButton findPrevious;
    @NonNull public final EditText findQuery;

    private FindInNoteCapsuleBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout findCapsule,
            @NonNull ImageButton findClose,
            @NonNull TextView findCounter,
            @NonNull ImageButton findNext,
            @NonNull ImageButton findPrevious,
            @NonNull EditText findQuery) {
        this.rootView = rootView;
        this.findCapsule = findCapsule;
        this.findClose = findClose;
        this.findCounter = findCounter;
        this.findNext = findNext;
        this.findPrevious = findPrevious;
        this.findQuery = findQuery;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FindInNoteCapsuleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FindInNoteCapsuleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false and then calling addView keeps root pointing at the inflated layout,
        // because with attach set to true LayoutInflater returns the parent instead. Passing
        // parent still lets the layout params be resolved against it. attachToParent set to true
        // needs a non-null parent, because addView is called on it.
        View root = inflater.inflate(R.layout.find_in_note_capsule, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FindInNoteCapsuleBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        missingId: {
            // The root is the capsule, so it is cast rather than searched for. A root of any other
            // type throws ClassCastException before any lookup runs.
            LinearLayout findCapsule = (LinearLayout) rootView;

            // id is assigned before each lookup, so after a break it still holds the id that was
            // not found.
            id = R.id.find_close;
            ImageButton findClose = ViewBindings.findChildViewById(rootView, id);
            if (findClose == null) {
                break missingId;
            }

            id = R.id.find_counter;
            TextView findCounter = ViewBindings.findChildViewById(rootView, id);
            if (findCounter == null) {
                break missingId;
            }

            id = R.id.find_next;
            ImageButton findNext = ViewBindings.findChildViewById(rootView, id);
            if (findNext == null) {
                break missingId;
            }

            id = R.id.find_previous;
            ImageButton findPrevious = ViewBindings.findChildViewById(rootView, id);
            if (findPrevious == null) {
                break missingId;
            }

            id = R.id.find_query;
            EditText findQuery = ViewBindings.findChildViewById(rootView, id);
            if (findQuery == null) {
                break missingId;
            }

            return new FindInNoteCapsuleBinding((LinearLayout) rootView, findCapsule, findClose,
                    findCounter, findNext, findPrevious, findQuery);
        }
        // For example, if find_counter is absent, the break leaves id at R.id.find_counter and
        // getResourceName gives its full name in package:type/entry form for the failure message.
        // Only the first missing id in lookup order is reported.
        String missingId = rootView.getResources().getResourceName(id);
        BindingFailure.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
