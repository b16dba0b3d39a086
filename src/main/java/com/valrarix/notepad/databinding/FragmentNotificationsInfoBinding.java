/*
 * Binds the views of the fragment_notifications_info layout to typed final fields. inflate loads
 * the layout and hands its root to bind, which looks up six child views by id in a fixed order. It
 * builds the binding only when every view is found. The constructor is private, so bind is the
 * only way to get an instance; a missing view is reported by its resource name instead.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentNotificationsInfoBinding {
    /**
     * Root of the inflated layout, handed out by getRoot; bind casts the root view to
     * ConstraintLayout, so the layout's top element must be one.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button allowNotifications;

    @NonNull
    public final ImageView imageView14;

    @NonNull
    public final ImageView imageView15;

    @NonNull
    public final Button skipNotifications;

    @NonNull
    public final TextView textView22;

    @NonNull
    public final TextView textView23;

    private FragmentNotificationsInfoBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button allowNotifications, @NonNull ImageView imageView14,
            @NonNull ImageView imageView15, @NonNull Button skipNotifications,
            @NonNull TextView textView22, @NonNull TextView textView23) {
        this.rootView = rootView;
        this.allowNotifications = allowNotifications;
        this.imageView14 = imageView14;
        this.imageView15 = imageView15;
        this.skipNotifications = skipNotifications;
        this.textView22 = textView22;
        this.textView23 = textView23;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent and false, so the inflated root gets no layout params from a container and
     * is attached nowhere.
     */
    public static FragmentNotificationsInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentNotificationsInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here, so root is the layout's own top view rather than the
        // parent; attaching is done by hand below, and a true attachToParent needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.fragment_notifications_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentNotificationsInfoBinding bind(@NonNull View rootView) {
        // Breaking out of the block reports the id of the first missing view.
        int id;
        // The lookups run in declaration order, and id always holds the id being checked, so a
        // break leaves it naming the first absent view.
        missingId: {
            id = R.id.allow_notifications;
            Button allowNotifications = (Button) ViewBindings.findChildViewById(rootView, id);
            if (allowNotifications == null) {
                break missingId;
            }

            id = R.id.imageView14;
            ImageView imageView14 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView14 == null) {
                break missingId;
            }

            id = R.id.imageView15;
            ImageView imageView15 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView15 == null) {
                break missingId;
            }

            id = R.id.skip_notifications;
            Button skipNotifications = (Button) ViewBindings.findChildViewById(rootView, id);
            if (skipNotifications == null) {
                break missingId;
            }

            id = R.id.textView22;
            TextView textView22 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView22 == null) {
                break missingId;
            }

            id = R.id.textView23;
            TextView textView23 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView23 == null) {
                break missingId;
            }

            // Reached only when all six lookups returned non-null views.
            return new FragmentNotificationsInfoBinding((ConstraintLayout) rootView,
                    allowNotifications, imageView14, imageView15, skipNotifications, textView22,
                    textView23);
        }
        // getResourceName turns the numeric id into its full resource name, so a missing
        // skip_notifications is reported by that name rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        BindingFailure.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
