/*
 * Wraps a layout whose root view is itself a single MaterialRadioButton. The binding therefore
 * holds no child references, and bind only checks the root for null and casts it. The inflate
 * overloads load the layout, attach it if asked, and pass the result to bind.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrarix.notepad.R;
import com.google.android.material.radiobutton.MaterialRadioButton;


public final class ItemTrashAutoDeleteOptionBinding {
    private final MaterialRadioButton rootView;

    private ItemTrashAutoDeleteOptionBinding(MaterialRadioButton materialRadioButton) {
        this.rootView = materialRadioButton;
    }

    public View getRoot() {
        return getRootView();
    }

    public MaterialRadioButton getRootView() {
        return rootView;
    }

    public static ItemTrashAutoDeleteOptionBinding inflate(LayoutInflater layoutInflater,
            ViewGroup viewGroup, boolean attachToParent) {
        // Inflated against viewGroup but not attached, then added by hand when attachToParent is
        // true; that flag with a null viewGroup throws at addView.
        View inflate = layoutInflater.inflate(R.layout.item_trash_auto_delete_option, viewGroup,
                false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ItemTrashAutoDeleteOptionBinding inflate(LayoutInflater layoutInflater) {
        // Passing null means no parent layout params and no attaching.
        return inflate(layoutInflater, null, false);
    }

    /**
     * A null view reaches BindingFailure.fail with "rootView" and then returns null if that call returns. A
     * non-null view that is not a MaterialRadioButton throws ClassCastException.
     */
    public static ItemTrashAutoDeleteOptionBinding bind(View view) {
        if (view != null) {
            return new ItemTrashAutoDeleteOptionBinding((MaterialRadioButton) view);
        }
        BindingFailure.fail("rootView");
        return null;
    }
}
