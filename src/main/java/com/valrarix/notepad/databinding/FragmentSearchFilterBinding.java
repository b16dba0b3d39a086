/*
 * Gives typed access to the search and filter layout. inflate builds the ConstraintLayout tree,
 * and bind finds a RecyclerView and a SwipeRefreshLayout by ID and keeps the root itself as
 * container. A binding is created only when both lookups succeed; otherwise BindingFailure.fail
 * reports the missing ID.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for {@code R.layout.fragment_search_filter}.
 */
public final class FragmentSearchFilterBinding {
	/**
	 * The same ConstraintLayout object as container, since bind passes the root view for both.
	 */
	@NonNull
    private final ConstraintLayout rootView;

	/**
     * Root container of the Search / Filter fragment (same instance returned by
     * {@link #getRoot()}).
     */
	@NonNull
    public final ConstraintLayout container;

	@NonNull
    public final RecyclerView recyclerView;

	@NonNull
    public final SwipeRefreshLayout swipeContainer;

    private FragmentSearchFilterBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout container,
            @NonNull RecyclerView recyclerView,
            @NonNull SwipeRefreshLayout swipeContainer) {
        this.rootView = rootView;
        this.container = container;
        this.recyclerView = recyclerView;
        this.swipeContainer = swipeContainer;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentSearchFilterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentSearchFilterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout parameters; attaching is a separate step, so bind
        // receives the inflated root itself.
        View root = inflater.inflate(R.layout.fragment_search_filter, parent, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent, or addView throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentSearchFilterBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The root is cast before any lookup and without setting id, so a root of the wrong
            // type throws ClassCastException, while a missing child reaches the failure path with
            // id set.
            ConstraintLayout container = (ConstraintLayout) rootView;

            // This lookup comes before swipe_container, so if both views are missing, the message
            // names recyclerView.
            id = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.swipe_container;
            SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (swipeContainer == null) {
                break missingId;
            }

            return new FragmentSearchFilterBinding((ConstraintLayout) rootView, container, recyclerView,
                    swipeContainer);
        }
        BindingFailure.fail("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(id)));
        // Runs only if BindingFailure.fail returns normally, leaving the caller with null.
        return null;
    }
}
