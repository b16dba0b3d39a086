/*
 * Wraps reminder_layout, a ConstraintLayout root with an ImageView, a LinearLayout holder and a
 * TextView. bind looks up the three children in that order and builds the binding only when all of
 * them are found. The inflate overloads create the view tree and pass its root to bind, so a
 * layout missing any child yields null after BindingFailure.fail.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class ReminderLayoutBinding {
    public final ImageView imageView5;
    public final LinearLayout reminderHolder;
    public final TextView reminderTextView;
    private final ConstraintLayout rootView;

    private ReminderLayoutBinding(ConstraintLayout constraintLayout, ImageView imageView, LinearLayout linearLayout, TextView textView) {
        this.rootView = constraintLayout;
        this.imageView5 = imageView;
        this.reminderHolder = linearLayout;
        this.reminderTextView = textView;
    }

    public static ReminderLayoutBinding bind(View view) {
        int i = R.id.imageView5;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = R.id.reminder_holder;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
            if (linearLayout != null) {
                i = R.id.reminder_text_view;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView != null) {
                    // The cast throws ClassCastException if bind is given a root that is not a
                    // ConstraintLayout.
                    return new ReminderLayoutBinding((ConstraintLayout) view, imageView, linearLayout, textView);
                }
            }
        }
        BindingFailure.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        return null;
    }

    public static ReminderLayoutBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public View getRoot() {
        return getRoot_2();
    }

    public ConstraintLayout getRoot_2() {
        return this.rootView;
    }

    public static ReminderLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.reminder_layout, viewGroup, false);
        // When z is true, viewGroup must be non-null; the single-argument inflate, which passes a
        // null parent, always uses false.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
