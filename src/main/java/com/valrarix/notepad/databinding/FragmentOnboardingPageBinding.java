/*
 * Gives typed access to the onboarding page layout. inflate builds the view tree from the layout
 * resource, optionally adds it to a parent, and hands the root to bind. bind looks up the
 * headline, subtext and visual container by ID and stores them in final fields. A binding
 * therefore exists only when all three views were found, and getRoot returns the scroll view that
 * the caller places on screen.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentOnboardingPageBinding {
    /**
     * Outermost view of the layout; bind casts the view it receives to NestedScrollView, so a root
     * of any other type fails with ClassCastException.
     */
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final TextView tvHeadline;

    @NonNull
    public final TextView tvSubtext;

    @NonNull
    public final FrameLayout visualContainer;

    private FragmentOnboardingPageBinding(@NonNull NestedScrollView rootView,
            @NonNull TextView tvHeadline, @NonNull TextView tvSubtext,
            @NonNull FrameLayout visualContainer) {
        this.rootView = rootView;
        this.tvHeadline = tvHeadline;
        this.tvSubtext = tvSubtext;
        this.visualContainer = visualContainer;
    }

    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    public static FragmentOnboardingPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentOnboardingPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can build layout parameters for it, but attaching
        // is left to the addView call below; when attachToParent is true, a null parent makes
        // addView throw NullPointerException.
        View root = inflater.inflate(R.layout.fragment_onboarding_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentOnboardingPageBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores the ID in id before its lookup, so a break leaves id naming the first
        // missing view, and the failure message below reports that view.
        missingId: {
            id = R.id.tvHeadline;
            TextView tvHeadline = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvHeadline == null) {
                break missingId;
            }

            id = R.id.tvSubtext;
            TextView tvSubtext = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSubtext == null) {
                break missingId;
            }

            id = R.id.visualContainer;
            FrameLayout visualContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (visualContainer == null) {
                break missingId;
            }

            return new FragmentOnboardingPageBinding((NestedScrollView) rootView, tvHeadline, tvSubtext,
                    visualContainer);
        }
        BindingFailure.fail("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(id)));
        // Runs only if BindingFailure.fail returns normally, and then the caller receives null
        // instead of a binding.
        return null;
    }
}
