/*
 * Inflates or wraps navigation_drawer_header and exposes only its root LinearLayout. With no child
 * fields, bind does no id lookups and cannot fail for a missing view.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valrarix.notepad.R;

/**
 * ViewBinding для navigation_drawer_header.xml.
 *
 * Биндинг — тонкая обёртка над rootView.
 */
public final class NavigationDrawerHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private NavigationDrawerHeaderBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NavigationDrawerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NavigationDrawerHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout params only. attachToParent true requires a non-null parent,
        // because addView is called on it directly.
        View root = inflater.inflate(R.layout.navigation_drawer_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NavigationDrawerHeaderBinding bind(@NonNull View rootView) {
        // The explicit guard makes a null root fail with a named message despite the annotation. A
        // root that is not a LinearLayout throws ClassCastException at the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new NavigationDrawerHeaderBinding((LinearLayout) rootView);
    }
}
