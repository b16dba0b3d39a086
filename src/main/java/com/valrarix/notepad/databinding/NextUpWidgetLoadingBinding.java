/*
 * Inflates or wraps next_up_widget_loading, whose only bound view is the root FrameLayout. bind
 * checks for null, casts the root, and stores that one object as both rootView and nextUpRoot, so
 * no id lookup can fail.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valrarix.notepad.R;

/**
 * ViewBinding для next_up_widget_loading.xml.
 *
 * nextUpRoot — сам FrameLayout (корень).
 */
public final class NextUpWidgetLoadingBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * This is always the same object as rootView, because bind passes one cast reference for both.
     */
    @NonNull
    public final FrameLayout nextUpRoot;

    private NextUpWidgetLoadingBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout nextUpRoot) {
        this.rootView = rootView;
        this.nextUpRoot = nextUpRoot;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NextUpWidgetLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NextUpWidgetLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout params only. With attachToParent true it must be non-null for
        // addView.
        View root = inflater.inflate(R.layout.next_up_widget_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NextUpWidgetLoadingBinding bind(@NonNull View rootView) {
        // The guard gives a null root a named message before the cast is attempted.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a FrameLayout throws ClassCastException here rather than a
        // missing-view error.
        FrameLayout nextUpRoot = (FrameLayout) rootView;
        return new NextUpWidgetLoadingBinding(nextUpRoot, nextUpRoot);
    }
}
