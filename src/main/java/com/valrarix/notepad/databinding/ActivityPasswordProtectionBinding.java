/*
 * Binds the activity_password_protection layout, rooted at a ConstraintLayout, into public final
 * view fields. The inflate overloads produce the tree and pass it to bind. bind resolves seventeen
 * children by id, in the order the constructor takes them, and then builds the binding. No field
 * here holds the root, so the root is reached only through getRoot or getRootLayout. The first
 * child that is missing stops bind, and its id is passed to BindingFailure.fail.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

/**
 * Instances exist only through inflate or bind, because the constructor is private.
 */
public final class ActivityPasswordProtectionBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button back;

  @NonNull
  public final ImageButton backspace;

  @NonNull
  public final LinearLayout containerButton;

  @NonNull
  public final LinearLayout containerHeader;

  @NonNull
  public final Button n0;

  @NonNull
  public final Button n1;

  @NonNull
  public final Button n2;

  @NonNull
  public final Button n3;

  @NonNull
  public final Button n4;

  @NonNull
  public final Button n5;

  @NonNull
  public final Button n6;

  @NonNull
  public final Button n7;

  @NonNull
  public final Button n8;

  @NonNull
  public final Button n9;

  @NonNull
  public final TextView passcode;

  @NonNull
  public final TextView passcodeTitle;

  /**
   * Declared as TableLayout, so the view with id row1 must be a TableLayout or a subclass, or bind
   * fails with ClassCastException.
   */
  @NonNull
  public final TableLayout row1;

  private ActivityPasswordProtectionBinding(
    @NonNull ConstraintLayout rootView,
    @NonNull Button back,
    @NonNull ImageButton backspace,
    @NonNull LinearLayout containerButton,
    @NonNull LinearLayout containerHeader,
    @NonNull Button n0,
    @NonNull Button n1,
    @NonNull Button n2,
    @NonNull Button n3,
    @NonNull Button n4,
    @NonNull Button n5,
    @NonNull Button n6,
    @NonNull Button n7,
    @NonNull Button n8,
    @NonNull Button n9,
    @NonNull TextView passcode,
    @NonNull TextView passcodeTitle,
    @NonNull TableLayout row1
  ) {
    this.rootView = rootView;
    this.back = back;
    this.backspace = backspace;
    this.containerButton = containerButton;
    this.containerHeader = containerHeader;
    this.n0 = n0;
    this.n1 = n1;
    this.n2 = n2;
    this.n3 = n3;
    this.n4 = n4;
    this.n5 = n5;
    this.n6 = n6;
    this.n7 = n7;
    this.n8 = n8;
    this.n9 = n9;
    this.passcode = passcode;
    this.passcodeTitle = passcodeTitle;
    this.row1 = row1;
  }

  @NonNull
  public View getRoot() {
    // Returns the ConstraintLayout root widened to View, through getRootLayout, so both accessors
    // return the same object.
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ActivityPasswordProtectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasswordProtectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout's own root and not the parent. When
    // attachToParent is true, the root is added by hand, and a null parent then throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_password_protection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPasswordProtectionBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // The labeled block lets a failed lookup skip the constructor with break, while id keeps the
    // last id tried. For example, if n0 through n3 are found but n4 is not, id holds R.id.n4 when
    // the failure call runs.
    missingId: {
      id = R.id.back;
      // findChildViewById searches the root's descendants only and returns null when none has the
      // id.
      Button back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.backspace;
      // The result is cast to ImageButton on assignment, while back and n0 through n9 are cast to
      // Button. A view of an unrelated class under this id throws ClassCastException rather than
      // producing null.
      ImageButton backspace = ViewBindings.findChildViewById(rootView, id);
      if (backspace == null) {
        break missingId;
      }

      id = R.id.container_button;
      LinearLayout containerButton = ViewBindings.findChildViewById(rootView, id);
      if (containerButton == null) {
        break missingId;
      }

      id = R.id.container_header;
      LinearLayout containerHeader = ViewBindings.findChildViewById(rootView, id);
      if (containerHeader == null) {
        break missingId;
      }

      id = R.id.n0;
      Button n0 = ViewBindings.findChildViewById(rootView, id);
      if (n0 == null) {
        break missingId;
      }

      id = R.id.n1;
      Button n1 = ViewBindings.findChildViewById(rootView, id);
      if (n1 == null) {
        break missingId;
      }

      id = R.id.n2;
      Button n2 = ViewBindings.findChildViewById(rootView, id);
      if (n2 == null) {
        break missingId;
      }

      id = R.id.n3;
      Button n3 = ViewBindings.findChildViewById(rootView, id);
      if (n3 == null) {
        break missingId;
      }

      id = R.id.n4;
      Button n4 = ViewBindings.findChildViewById(rootView, id);
      if (n4 == null) {
        break missingId;
      }

      id = R.id.n5;
      Button n5 = ViewBindings.findChildViewById(rootView, id);
      if (n5 == null) {
        break missingId;
      }

      id = R.id.n6;
      Button n6 = ViewBindings.findChildViewById(rootView, id);
      if (n6 == null) {
        break missingId;
      }

      id = R.id.n7;
      Button n7 = ViewBindings.findChildViewById(rootView, id);
      if (n7 == null) {
        break missingId;
      }

      id = R.id.n8;
      Button n8 = ViewBindings.findChildViewById(rootView, id);
      if (n8 == null) {
        break missingId;
      }

      id = R.id.n9;
      Button n9 = ViewBindings.findChildViewById(rootView, id);
      if (n9 == null) {
        break missingId;
      }

      id = R.id.passcode;
      TextView passcode = ViewBindings.findChildViewById(rootView, id);
      if (passcode == null) {
        break missingId;
      }

      id = R.id.passcode_title;
      TextView passcodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (passcodeTitle == null) {
        break missingId;
      }

      id = R.id.row1;
      TableLayout row1 = ViewBindings.findChildViewById(rootView, id);
      if (row1 == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed. Eleven arguments share the Button type,
      // so the argument order must follow the constructor's parameter list exactly; a swap still
      // compiles and would bind the wrong view to a field.
      return new ActivityPasswordProtectionBinding((ConstraintLayout) rootView, back, backspace,
          containerButton, containerHeader, n0, n1, n2, n3, n4, n5, n6, n7, n8, n9, passcode,
          passcodeTitle, row1);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message shows
    // which of the seventeen views was absent.
    BindingFailure.fail(
        "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
