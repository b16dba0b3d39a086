/*
 * Inflates or wraps the menu_layout row and exposes its icon, title and root as typed final
 * fields. Both inflate overloads end in bind. bind resolves the two child views by id and fails
 * fast with a NullPointerException naming the first id it cannot find. The root LinearLayout is
 * held twice, as rootView and as menuItemLayout, so the binding keeps no state beyond these
 * references.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrarix.notepad.R;

/**
 * ViewBinding для menu_layout.xml (пункт меню: иконка + текст).
 *
 * menuItemLayout — корень строки.
 */
public final class MenuLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView menuItemIcon;

    @NonNull
    public final LinearLayout menuItemLayout;

    @NonNull
    public final TextView menuItemTitle;

    /**
     * Only bind calls this, and only after every view has been resolved, so all fields are
     * non-null once construction finishes.
     */
    private MenuLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView menuItemIcon,
            @NonNull LinearLayout menuItemLayout, @NonNull TextView menuItemTitle) {
        this.rootView = rootView;
        this.menuItemIcon = menuItemIcon;
        this.menuItemLayout = menuItemLayout;
        this.menuItemTitle = menuItemTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MenuLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so it can shape the root's layout params. When attachToParent
        // is true, the root is added explicitly, and parent must then be non-null or addView
        // throws.
        View root = inflater.inflate(R.layout.menu_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MenuLayoutBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the last id tried, so on break the message names exactly the missing
        // view. The icon is checked before the title, so if both are absent the icon is reported.
        missingId: {
            id = R.id.menu_item_icon;
            ImageView menuItemIcon = ViewBindings.findChildViewById(rootView, id);
            if (menuItemIcon == null) {
                break missingId;
            }

            // The root carries the row's own id, so it is taken by cast rather than looked up. A
            // root that is not a LinearLayout throws ClassCastException here.
            LinearLayout menuItemLayout = (LinearLayout) rootView;

            id = R.id.menu_item_title;
            TextView menuItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (menuItemTitle == null) {
                break missingId;
            }

            return new MenuLayoutBinding((LinearLayout) rootView, menuItemIcon, menuItemLayout, menuItemTitle);
        }
        throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
