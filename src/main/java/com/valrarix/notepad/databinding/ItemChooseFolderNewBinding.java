/*
 * Holds direct references to the views of the item_choose_folder_new layout, so callers can reach
 * the folder and subfolder icons, the selection check and its background, the spacer and the title
 * without repeating lookups. inflate builds the view tree and passes it to bind. bind looks up
 * each child by id and calls the private constructor only when every one is found. The root is
 * stored twice: as the private rootView returned by getRoot and getTypedRoot, and as the public
 * parentView field.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class ItemChooseFolderNewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView folder;

  @NonNull
  public final ImageView hasSubfolders;

  @NonNull
  public final View innerSpacer;

  @NonNull
  public final ConstraintLayout parentView;

  @NonNull
  public final ImageView selected;

  @NonNull
  public final ConstraintLayout selectedBackground;

  @NonNull
  public final TextView title;

  private ItemChooseFolderNewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView folder,
      @NonNull ImageView hasSubfolders, @NonNull View innerSpacer,
      @NonNull ConstraintLayout parentView, @NonNull ImageView selected,
      @NonNull ConstraintLayout selectedBackground, @NonNull TextView title) {
    this.rootView = rootView;
    this.folder = folder;
    this.hasSubfolders = hasSubfolders;
    this.innerSpacer = innerSpacer;
    this.parentView = parentView;
    this.selected = selected;
    this.selectedBackground = selectedBackground;
    this.title = title;
  }

  /**
   * Returns the same object as getTypedRoot, typed as a plain View for callers that need only the
   * general type.
   */
  @NonNull
  public View getRoot() {
    return getTypedRoot();
  }

  @NonNull
  public ConstraintLayout getTypedRoot() {
    return rootView;
  }

  public static ItemChooseFolderNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemChooseFolderNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the parent, when given, only supplies layout parameters.
    // Attaching happens separately below, so parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.item_choose_folder_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemChooseFolderNewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any missing child jump straight to the failure path while id still
    // holds the id that was not found. For example, if title is absent, id equals R.id.title and
    // the message names that resource.
    missingId: {
      id = R.id.folder;
      ImageView folder = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (folder == null) {
        break missingId;
      }

      id = R.id.has_subfolders;
      ImageView hasSubfolders = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (hasSubfolders == null) {
        break missingId;
      }

      id = R.id.inner_spacer;
      View innerSpacer = ViewBindings.findChildViewById(rootView, id);
      if (innerSpacer == null) {
        break missingId;
      }

      // No lookup is done here: parentView is the root itself cast to ConstraintLayout, so it and
      // rootView are one object.
      ConstraintLayout parentView = (ConstraintLayout) rootView;

      id = R.id.selected;
      ImageView selected = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }

      id = R.id.selected_background;
      ConstraintLayout selectedBackground = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (selectedBackground == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemChooseFolderNewBinding((ConstraintLayout) rootView, folder, hasSubfolders,
          innerSpacer, parentView, selected, selectedBackground, title);
    }
    // This line is reached only through a break. If BindingFailure.fail returns, the caller gets
    // null.
    BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
