/*
 * Wraps the rate_me_please layout: a ConstraintLayout root holding a Button, a ScaleRatingBar from
 * the com.willy.ratingbar library, and a TextView. Both inflate overloads end in bind. bind checks
 * the three children in field order, and if one is not found it calls BindingFailure.fail with
 * that child's name and returns null.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valrarix.notepad.R;
import com.willy.ratingbar.ScaleRatingBar;

import androidx.viewbinding.ViewBindings;

public final class RateMePleaseBinding {
    public final Button button4;
    public final ScaleRatingBar simpleRatingBar;
    private final ConstraintLayout rootView;
    public final TextView textView12;

    private RateMePleaseBinding(ConstraintLayout constraintLayout, Button button, ScaleRatingBar scaleRatingBar, TextView textView) {
        this.rootView = constraintLayout;
        this.button4 = button;
        this.simpleRatingBar = scaleRatingBar;
        this.textView12 = textView;
    }

    public static RateMePleaseBinding bind(View view) {
        int i = R.id.button4;
        Button button = (Button) ViewBindings.findChildViewById(view, i);
        if (button != null) {
            i = R.id.simpleRatingBar;
            ScaleRatingBar scaleRatingBar = (ScaleRatingBar) ViewBindings.findChildViewById(view, i);
            if (scaleRatingBar != null) {
                i = R.id.textView12;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView != null) {
                    return new RateMePleaseBinding((ConstraintLayout) view, button, scaleRatingBar, textView);
                }
            }
        }
        // Reached with i still set to the ID whose lookup failed. For example, if button4 is found
        // but simpleRatingBar is not, the message is built from R.id.simpleRatingBar and
        // textView12 is never looked up.
        BindingFailure.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        return null;
    }

    public static RateMePleaseBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public View getRoot() {
        return getRoot_2();
    }

    public ConstraintLayout getRoot_2() {
        return this.rootView;
    }

    public static RateMePleaseBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot is false, so the returned View is the layout root itself rather than the
        // parent, while the parent is still used for layout params.
        View inflate = layoutInflater.inflate(R.layout.rate_me_please, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
