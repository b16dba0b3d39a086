/*
 * Binds the views of the choose-folder widget layout to one holder object. `inflate` builds the
 * view tree from the layout resource and passes it to `bind`. `bind` looks up the action row, the
 * two buttons, the list and the toolbar by id, and wraps them with the root in final fields.
 * Callers read the views through those public fields and use `getRoot` to place the tree on
 * screen.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentChooseFolderWidgetBinding {
  /**
   * Kept private and exposed through `getRoot`; it is the same object as `content`, because `bind`
   * casts the root view to fill both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actions;

  @NonNull
  public final Button cancelMove;

  @NonNull
  public final RecyclerView chooseFolderRecyclerView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final Button moveToFolder;

  @NonNull
  public final Toolbar toolbarChooseFolder;

  private FragmentChooseFolderWidgetBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actions, @NonNull Button cancelMove,
      @NonNull RecyclerView chooseFolderRecyclerView, @NonNull ConstraintLayout content,
      @NonNull Button moveToFolder, @NonNull Toolbar toolbarChooseFolder) {
    this.rootView = rootView;
    this.actions = actions;
    this.cancelMove = cancelMove;
    this.chooseFolderRecyclerView = chooseFolderRecyclerView;
    this.content = content;
    this.moveToFolder = moveToFolder;
    this.toolbarChooseFolder = toolbarChooseFolder;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseFolderWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the root is inflated without layout params from
    // any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChooseFolderWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root by hand afterwards, so `parent` must be
    // non-null whenever `attachToParent` is true.
    View root = inflater.inflate(R.layout.fragment_choose_folder_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseFolderWidgetBinding bind(@NonNull View rootView) {
    // Looks up each required child view; leaves the block with the id of the first missing one.
    int id;
    missingId: {
      id = R.id.actions;
      LinearLayout actions = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actions == null) {
        break missingId;
      }

      id = R.id.cancel_move;
      Button cancelMove = (Button) ViewBindings.findChildViewById(rootView, id);
      if (cancelMove == null) {
        break missingId;
      }

      id = R.id.choose_folder_recycler_view;
      RecyclerView chooseFolderRecyclerView =
          (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (chooseFolderRecyclerView == null) {
        break missingId;
      }

      // The root itself serves as `content`, so there is no lookup and no id is recorded for it; a
      // root that is not a `ConstraintLayout` raises `ClassCastException` here.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.move_to_folder;
      Button moveToFolder = (Button) ViewBindings.findChildViewById(rootView, id);
      if (moveToFolder == null) {
        break missingId;
      }

      id = R.id.toolbar_choose_folder;
      Toolbar toolbarChooseFolder = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbarChooseFolder == null) {
        break missingId;
      }

      return new FragmentChooseFolderWidgetBinding((ConstraintLayout) rootView, actions, cancelMove,
          chooseFolderRecyclerView, content, moveToFolder, toolbarChooseFolder);
    }
    // Turns the numeric id into its resource name for the message; for example, a missing toolbar
    // reports the name of `toolbar_choose_folder`.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    // This null return is reached only if `BindingFailure.fail` returns normally.
    return null;
  }
}
