/*
 * Gives typed access to a ConstraintLayout layout holding one Button. bind looks the button up by
 * ID, keeps the root as content, and builds the binding only if the button is found; otherwise
 * BindingFailure.fail names the missing ID.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

/**
 * Layout: {@code R.layout.fragment_skin}.
 */
public final class FragmentSkinBinding {
	/**
	 * The same object as content, since bind passes the root view for both.
	 */
	@NonNull
    private final ConstraintLayout rootView;

	@NonNull
    public final Button button;

	@NonNull
    public final ConstraintLayout content;

    private FragmentSkinBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
            @NonNull ConstraintLayout content) {
        this.rootView = rootView;
        this.button = button;
        this.content = content;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentSkinBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentSkinBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_skin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a ConstraintLayout containing a Button with ID R.id.button; a view of
     * another type at that ID throws ClassCastException instead of being reported as missing.
     */
    public static FragmentSkinBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.button;
            Button button = (Button) ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            // Cast from the root rather than searched for, so content equals getRoot(); no id is
            // set, because this step cannot break.
            ConstraintLayout content = (ConstraintLayout) rootView;

            return new FragmentSkinBinding((ConstraintLayout) rootView, button, content);
        }
        BindingFailure.fail("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(id)));
        // Reached only if BindingFailure.fail returns normally, leaving the caller with null.
        return null;
    }
}
