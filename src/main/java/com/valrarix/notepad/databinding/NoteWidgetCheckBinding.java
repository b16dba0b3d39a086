/*
 * Wraps note_widget_check, whose root is a plain View with no typed children. bind stores that
 * root twice, as rootView and as noteWidgetCheck, with no cast or id lookup, so only a null root
 * makes it fail.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valrarix.notepad.R;

/**
 * ViewBinding-обёртка для note_widget_check.xml.
 *
 * noteWidgetCheck — сам корневой View.
 */
public final class NoteWidgetCheckBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    /**
     * This is always the same object as rootView, because bind passes one reference for both.
     */
    @NonNull
    public final View noteWidgetCheck;

    private NoteWidgetCheckBinding(@NonNull View rootView, @NonNull View noteWidgetCheck) {
        this.rootView = rootView;
        this.noteWidgetCheck = noteWidgetCheck;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static NoteWidgetCheckBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NoteWidgetCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout params only. attachToParent true requires a non-null parent,
        // since addView is called on it.
        View root = inflater.inflate(R.layout.note_widget_check, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NoteWidgetCheckBinding bind(@NonNull View rootView) {
        // Because the root is stored as a plain View with no cast, this null check is bind's only
        // failure path.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new NoteWidgetCheckBinding(rootView, rootView);
    }
}
