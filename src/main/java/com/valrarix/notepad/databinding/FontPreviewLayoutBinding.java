/*
 * Wraps the font preview layout, giving typed access to a preview TextView and an image inside a
 * ConstraintLayout root. The inflate overloads create the root and call bind. bind finds the two
 * children by id, reports the first one that is missing, and only then casts the root for the
 * binding.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

/**
 * Привязка разметки превью шрифта (font_preview_layout.xml).
 */
public final class FontPreviewLayoutBinding implements ViewBinding {
    /**
     * This is the only reference to the root and is returned by getRoot. No public field exposes
     * it.
     */
    @NonNull private final ConstraintLayout rootView;

    @NonNull public final TextView fontTextViewPreview;
    @NonNull public final ImageView imageView12;

    private FontPreviewLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView fontTextViewPreview,
            @NonNull ImageView imageView12) {
        this.rootView = rootView;
        this.fontTextViewPreview = fontTextViewPreview;
        this.imageView12 = imageView12;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FontPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FontPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation against parent without attaching keeps root as the preview layout itself.
        // addView then attaches it only when attachToParent is true, which requires parent to be
        // non-null.
        View root = inflater.inflate(R.layout.font_preview_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FontPreviewLayoutBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        missingId: {
            // fontTextViewPreview is checked first, so it is the id reported when both children
            // are absent.
            id = R.id.fontTextViewPreview;
            TextView fontTextViewPreview = ViewBindings.findChildViewById(rootView, id);
            if (fontTextViewPreview == null) {
                break missingId;
            }

            id = R.id.imageView12;
            ImageView imageView12 = ViewBindings.findChildViewById(rootView, id);
            if (imageView12 == null) {
                break missingId;
            }

            // The root is cast only after both lookups succeed. A root of the wrong type therefore
            // passes the id checks and throws ClassCastException at this point.
            return new FontPreviewLayoutBinding((ConstraintLayout) rootView, fontTextViewPreview,
                    imageView12);
        }
        // getResourceName turns the stored int id into its package:type/entry name for the failure
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        BindingFailure.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
