/*
 * Wraps the action-history screen layout, giving typed access to a list, a loading indicator and
 * an empty-state layout inside a FrameLayout root. The inflate overloads build the root and hand
 * it to bind. bind resolves the three children by id and stops at the first that is absent. Which
 * of the three is visible at a time is left to callers.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valrarix.notepad.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import androidx.viewbinding.ViewBindings;

/**
 * Биндинг для R.layout.fragment_action_history
 */
public final class FragmentActionHistoryBinding implements ViewBinding {
    /**
     * The FrameLayout root is not duplicated as a public field. getRoot is the only way to reach
     * it.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout historyEmpty;

    @NonNull
    public final RecyclerView historyList;

    /**
     * This field uses the Material CircularProgressIndicator type, so the view with this id in the
     * layout must be that class or a subclass of it.
     */
    @NonNull
    public final CircularProgressIndicator historyLoading;

    private FragmentActionHistoryBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayout historyEmpty,
            @NonNull RecyclerView historyList,
            @NonNull CircularProgressIndicator historyLoading) {
        this.rootView = rootView;
        this.historyEmpty = historyEmpty;
        this.historyList = historyList;
        this.historyLoading = historyLoading;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentActionHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentActionHistoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout root's params are resolved against parent, but attaching happens through
        // addView. That way bind still sees the FrameLayout and not the parent.
        View root = inflater.inflate(R.layout.fragment_action_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentActionHistoryBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        missingId: {
            // Every lookup must succeed. Even a layout that never shows the empty state needs a
            // view with id history_empty, or bind fails here.
            id = R.id.history_empty;
            LinearLayout historyEmpty = ViewBindings.findChildViewById(rootView, id);
            if (historyEmpty == null) {
                break missingId;
            }

            id = R.id.history_list;
            RecyclerView historyList = ViewBindings.findChildViewById(rootView, id);
            if (historyList == null) {
                break missingId;
            }

            id = R.id.history_loading;
            CircularProgressIndicator historyLoading = ViewBindings.findChildViewById(rootView, id);
            if (historyLoading == null) {
                break missingId;
            }

            // The FrameLayout cast runs after all three ids resolve, so a wrong root type shows up
            // as ClassCastException rather than as a missing id.
            return new FragmentActionHistoryBinding((FrameLayout) rootView, historyEmpty,
                    historyList, historyLoading);
        }
        // The message names only the first id in the order history_empty, history_list,
        // history_loading whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        BindingFailure.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
