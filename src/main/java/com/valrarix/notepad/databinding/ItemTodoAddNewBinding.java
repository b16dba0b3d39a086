/*
 * Binds the views of the item_todo_add_new layout, whose root is a RelativeLayout, to typed
 * fields. inflate creates the tree, can add it to a parent, and passes the root to bind. bind
 * finds each of the six required children by ID in a fixed order and builds the binding only when
 * all six are present. The first missing child stops the lookups, and its resource name is
 * reported through BindingFailure.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class ItemTodoAddNewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView addImg;

  @NonNull
  public final RelativeLayout drag;

  @NonNull
  public final ImageView dragImg;

  @NonNull
  public final LinearLayout llAddNew;

  @NonNull
  public final RelativeLayout relativeLayout2;

  @NonNull
  public final TextView textView;

  /**
   * Called only from bind, once every lookup has succeeded, so none of the fields is null.
   */
  private ItemTodoAddNewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView addImg,
      @NonNull RelativeLayout drag, @NonNull ImageView dragImg, @NonNull LinearLayout llAddNew,
      @NonNull RelativeLayout relativeLayout2, @NonNull TextView textView) {
    this.rootView = rootView;
    this.addImg = addImg;
    this.drag = drag;
    this.dragImg = dragImg;
    this.llAddNew = llAddNew;
    this.relativeLayout2 = relativeLayout2;
    this.textView = textView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTodoAddNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must add the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTodoAddNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params here; attaching is left to the
    // next step.
    View root = inflater.inflate(R.layout.item_todo_add_new, parent, false);
    // attachToParent set to true needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTodoAddNewBinding bind(@NonNull View rootView) {
    // Every lookup breaks out to the error path below when a required view is missing.
    int id;
    // id is updated before each lookup so the error path can name the missing view. For example,
    // if add_img and drag exist but drag_img does not, id holds R.id.drag_img at the break.
    missingId: {
      id = R.id.add_img;
      ImageView addImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (addImg == null) {
        break missingId;
      }

      id = R.id.drag;
      // Unlike the root, this RelativeLayout child is found by ID like the other children.
      RelativeLayout drag = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (drag == null) {
        break missingId;
      }

      id = R.id.drag_img;
      ImageView dragImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (dragImg == null) {
        break missingId;
      }

      id = R.id.ll_add_new;
      LinearLayout llAddNew = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llAddNew == null) {
        break missingId;
      }

      id = R.id.relativeLayout2;
      RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Casting rootView requires the layout's root element to be a RelativeLayout; any other type
      // throws ClassCastException here, after all the child lookups have passed.
      return new ItemTodoAddNewBinding((RelativeLayout) rootView, addImg, drag, dragImg, llAddNew,
          relativeLayout2, textView);
    }
    // Only a break reaches this point, so id identifies the first child that was missing, and its
    // resource name goes into the failure message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
