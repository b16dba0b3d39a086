/*
 * Binds the item_choose_folder layout under a RelativeLayout root. inflate loads it and passes the
 * root to bind. bind resolves seven child views by id in a fixed order, among them nested
 * RelativeLayout and ConstraintLayout containers, and builds the binding only if all are found.
 * Otherwise the first missing id is reported by name through BindingFailure.fail.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class ItemChooseFolderBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView folder;

  /**
   * A plain View, so bind stores whatever view holds inner_spacer without a cast.
   */
  @NonNull
  public final View innerSpacer;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final RelativeLayout relativeLayout2;

  @NonNull
  public final ConstraintLayout rl;

  @NonNull
  public final ImageView selected;

  @NonNull
  public final TextView title;

  private ItemChooseFolderBinding(@NonNull RelativeLayout rootView, @NonNull ImageView folder,
      @NonNull View innerSpacer, @NonNull RelativeLayout relativeLayout,
      @NonNull RelativeLayout relativeLayout2, @NonNull ConstraintLayout rl,
      @NonNull ImageView selected, @NonNull TextView title) {
    this.rootView = rootView;
    this.folder = folder;
    this.innerSpacer = innerSpacer;
    this.relativeLayout = relativeLayout;
    this.relativeLayout2 = relativeLayout2;
    this.rl = rl;
    this.selected = selected;
    this.title = title;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChooseFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChooseFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView below so that inflate returns the layout root, which bind
    // casts to RelativeLayout.
    View root = inflater.inflate(R.layout.item_choose_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChooseFolderBinding bind(@NonNull View rootView) {
    int id;
    // A break jumps to the failure path with id set to the lookup that failed; lookups go folder,
    // inner_spacer, relativeLayout, relativeLayout2, rl, selected, title, so if rl and title were
    // both missing the message names rl.
    missingId: {
      id = R.id.folder;
      ImageView folder = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (folder == null) {
        break missingId;
      }

      id = R.id.inner_spacer;
      View innerSpacer = ViewBindings.findChildViewById(rootView, id);
      if (innerSpacer == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.relativeLayout2;
      RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      id = R.id.rl;
      // rl is cast to ConstraintLayout, unlike the two RelativeLayout lookups before it; a
      // different view type under this id throws ClassCastException.
      ConstraintLayout rl = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
        break missingId;
      }

      id = R.id.selected;
      ImageView selected = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all seven lookups returned views; the root must be a RelativeLayout for
      // this cast.
      return new ItemChooseFolderBinding((RelativeLayout) rootView, folder, innerSpacer,
          relativeLayout, relativeLayout2, rl, selected, title);
    }
    // Converts the numeric id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
