/*
 * Binds the one-item font dropdown row, whose whole layout is a single TextView that serves both
 * as the root and as menuItemText. bind performs no id lookups and only casts the given view.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valrarix.notepad.R;


/**
 * Привязка разметки пункта списка шрифтов выпадающего меню (font_dropdown_menu_item.xml).
 */
public final class FontDropdownMenuItemBinding implements ViewBinding {
    @NonNull private final TextView rootView;

    @NonNull public final TextView menuItemText;

    private FontDropdownMenuItemBinding(@NonNull TextView rootView, @NonNull TextView menuItemText) {
        this.rootView = rootView;
        this.menuItemText = menuItemText;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static FontDropdownMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FontDropdownMenuItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.font_dropdown_menu_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FontDropdownMenuItemBinding bind(@NonNull View rootView) {
        // A null rootView is reported as "rootView" through BindingFailure.fail, without reaching
        // the cast.
        if (rootView == null) {
            BindingFailure.fail("rootView");
            return null;
        }
        
        // Both fields receive this same TextView. A root of any other type throws
        // ClassCastException here.
        TextView menuItemText = (TextView) rootView;
        return new FontDropdownMenuItemBinding((TextView) rootView, menuItemText);
    }
}
