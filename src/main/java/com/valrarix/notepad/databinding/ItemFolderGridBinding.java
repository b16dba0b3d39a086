/*
 * Wraps a view tree inflated from the item_folder_grid layout and exposes its child views as final
 * fields, so callers can reach each one without repeated lookups. The inflate methods build the
 * tree and hand its root to bind. bind finds every required child by id, casts it to its view
 * type, and stops at the first one that is absent. All fields are set once by the private
 * constructor.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valrarix.notepad.R;
import com.valrarix.notepad.search.HighlightTextView;

import androidx.viewbinding.ViewBindings;

/**
 * This class is the binding class for the item_folder_grid layout file
 */
public final class ItemFolderGridBinding {
  /**
   * Root of the inflated layout, returned by getRoot; folderParentView refers to the same object.
   */
  private final ConstraintLayout rootView;

  public final TextView count;

  public final ImageView dragFolder;

  public final ConstraintLayout folderParentView;

  public final ImageView isLock;

  public final RelativeLayout relativeLayout3;

  public final RelativeLayout rl;

  public final TextView symbol;

  public final HighlightTextView title;

  /**
   * Private, so instances come only from bind, and only after every lookup has found its view.
   */
  private ItemFolderGridBinding(ConstraintLayout rootView, TextView count,
      ImageView dragFolder, ConstraintLayout folderParentView,
      ImageView isLock, RelativeLayout relativeLayout3,
      RelativeLayout rl, TextView symbol, HighlightTextView title) {
    this.rootView = rootView;
    this.count = count;
    this.dragFolder = dragFolder;
    this.folderParentView = folderParentView;
    this.isLock = isLock;
    this.relativeLayout3 = relativeLayout3;
    this.rl = rl;
    this.symbol = symbol;
    this.title = title;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemFolderGridBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with parent passed but attachToRoot false, so the root takes layout parameters from
   * parent without being added to it; parent must be non-null when attachToParent is true.
   */
  public static ItemFolderGridBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_folder_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemFolderGridBinding bind(View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below, with id
    // still holding the resource id that was not found.
    missingId: {
      id = R.id.count;
      TextView count = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.drag_folder;
      ImageView dragFolder = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (dragFolder == null) {
        break missingId;
      }

      // The root itself fills this field, so no lookup is needed and nothing can be missing here.
      ConstraintLayout folderParentView = (ConstraintLayout) rootView;

      id = R.id.is_lock;
      ImageView isLock = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (isLock == null) {
        break missingId;
      }

      id = R.id.relativeLayout3;
      RelativeLayout relativeLayout3 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout3 == null) {
        break missingId;
      }

      id = R.id.rl;
      RelativeLayout rl = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
        break missingId;
      }

      id = R.id.symbol;
      TextView symbol = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (symbol == null) {
        break missingId;
      }

      id = R.id.title;
      // The cast requires the layout to use HighlightTextView for this id; a view of another class
      // with the same id fails with ClassCastException rather than taking the missing-id path.
      HighlightTextView title = (HighlightTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemFolderGridBinding((ConstraintLayout) rootView, count, dragFolder,
          folderParentView, isLock, relativeLayout3, rl, symbol, title);
    }
    // Turns the failing id into its resource name for the message; if BindingFailure.fail returns
    // normally, bind yields null.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
