/*
 * Wraps the to-do row layout and gives typed references to its seven child views, held in public
 * final fields. Callers either use an inflate overload or call bind on a view they already have;
 * inflate loads the layout and passes it to bind. bind resolves each child by id in a fixed order.
 * It builds the object only when all seven are found, and otherwise reports the first missing id.
 * The references are set once in the private constructor and never change.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class ItemTodoListBinding {

    /**
     * Kept private but typed as RelativeLayout, so getRootView can return the concrete type while
     * getRoot returns it as a plain View.
     */
    private final RelativeLayout rootView;

    /**
     * Each public field is non-null on any instance, because bind calls the constructor only after
     * every lookup has succeeded.
     */
    public final CheckBox checkBox;
    public final ImageView deleteItem;
    public final RelativeLayout drag;
    public final ImageView dragImg;
    public final EditText editText2;
    public final LinearLayout itemTodoViewBackground;
    public final RelativeLayout relativeLayout;

    /**
     * Private, so bind is the only way to get an instance; it stores the arguments without
     * checking them.
     */
    private ItemTodoListBinding(RelativeLayout rootView, CheckBox checkBox, ImageView deleteItem, RelativeLayout drag,
            ImageView dragImg, EditText editText2, LinearLayout itemTodoViewBackground,
            RelativeLayout relativeLayout) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.deleteItem = deleteItem;
        this.drag = drag;
        this.dragImg = dragImg;
        this.editText2 = editText2;
        this.itemTodoViewBackground = itemTodoViewBackground;
        this.relativeLayout = relativeLayout;
    }

    public View getRoot() {
        return getRootView();
    }

    public RelativeLayout getRootView() {
        return rootView;
    }

    public static ItemTodoListBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed so the inflater can build layout params for the root, while false
        // keeps the root detached; attaching is done by hand below. A true flag with a null parent
        // throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.item_todo_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemTodoListBinding inflate(LayoutInflater inflater) {
        // With a null parent the root gets no layout params from a container and is never
        // attached.
        return inflate(inflater, null, false);
    }

    /**
     * Looks up each required child under rootView in a fixed order, and a null from ViewBindings.findChildViewById counts
     * as missing. rootView must be a RelativeLayout, or the cast at construction throws.
     */
    public static ItemTodoListBinding bind(View rootView) {
        // id is reassigned before each lookup, so after a break it names the view that was not
        // found. For example, if the checkbox is found but delete_item is not, the failure message
        // is built from R.id.delete_item.
        int id;
        missingId:
        {
            // The order of these lookups decides which id is reported when several are missing:
            // checkBox is checked first and relativeLayout last.
            id = R.id.checkBox;
            CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            id = R.id.delete_item;
            ImageView deleteItem = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (deleteItem == null) {
                break missingId;
            }

            id = R.id.drag;
            RelativeLayout drag = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (drag == null) {
                break missingId;
            }

            id = R.id.drag_img;
            ImageView dragImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (dragImg == null) {
                break missingId;
            }

            id = R.id.editText2;
            EditText editText2 = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (editText2 == null) {
                break missingId;
            }

            id = R.id.item_todo_view_background;
            LinearLayout itemTodoViewBackground = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (itemTodoViewBackground == null) {
                break missingId;
            }

            id = R.id.relativeLayout;
            RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (relativeLayout == null) {
                break missingId;
            }

            return new ItemTodoListBinding((RelativeLayout) rootView, checkBox, deleteItem,
                    drag, dragImg, editText2, itemTodoViewBackground, relativeLayout);
        }
        // Reached only after a break. If BindingFailure.fail returns, the caller gets null.
        BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}
