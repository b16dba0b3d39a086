/*
 * Binds the views of one item_folder row, including count texts, icons, a drag handle and a
 * HighlightTextView title inside its container. inflate builds the tree from the layout and passes
 * it to bind. bind resolves nine children by id in a fixed order and reuses the root as
 * folderParentView. The private constructor is called only after every lookup succeeds, so each
 * public field of a returned binding holds a view.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valrarix.notepad.R;
import com.valrarix.notepad.search.HighlightTextView;

import androidx.viewbinding.ViewBindings;

public final class ItemFolderBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView count;

  @NonNull
  public final ImageView dragFolder;

  @NonNull
  public final ConstraintLayout folderParentView;

  @NonNull
  public final ImageView isLock;

  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final TextView subfolderCount;

  @NonNull
  public final ImageView subfolderIcon;

  @NonNull
  public final TextView symbol;

  @NonNull
  public final HighlightTextView title;

  @NonNull
  public final LinearLayout titleContainer;

  private ItemFolderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView count,
      @NonNull ImageView dragFolder, @NonNull ConstraintLayout folderParentView,
      @NonNull ImageView isLock, @NonNull RelativeLayout rl, @NonNull TextView subfolderCount,
      @NonNull ImageView subfolderIcon, @NonNull TextView symbol,
      @NonNull HighlightTextView title, @NonNull LinearLayout titleContainer) {
    this.rootView = rootView;
    this.count = count;
    this.dragFolder = dragFolder;
    this.folderParentView = folderParentView;
    this.isLock = isLock;
    this.rl = rl;
    this.subfolderCount = subfolderCount;
    this.subfolderIcon = subfolderIcon;
    this.symbol = symbol;
    this.title = title;
    this.titleContainer = titleContainer;
  }

  /**
   * Returns the same root as getTypedRoot, typed as View.
   */
  @NonNull
  public View getRoot() {
    return getTypedRoot();
  }

  @NonNull
  public ConstraintLayout getTypedRoot() {
    return rootView;
  }

  public static ItemFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the item's own root rather than the parent.
    // That root is added to the parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemFolderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null. If both is_lock and symbol were missing, the message would
    // name only is_lock, since it is checked first.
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

      // folderParentView is the root cast to ConstraintLayout, not a child lookup, so it and
      // rootView are one object.
      ConstraintLayout folderParentView = (ConstraintLayout) rootView;

      id = R.id.is_lock;
      ImageView isLock = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (isLock == null) {
        break missingId;
      }

      id = R.id.rl;
      RelativeLayout rl = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
        break missingId;
      }

      id = R.id.subfolder_count;
      TextView subfolderCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subfolderCount == null) {
        break missingId;
      }

      id = R.id.subfolder_icon;
      ImageView subfolderIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (subfolderIcon == null) {
        break missingId;
      }

      id = R.id.symbol;
      TextView symbol = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (symbol == null) {
        break missingId;
      }

      id = R.id.title;
      // This cast needs the title view in the layout to be a HighlightTextView. Any other view
      // type there fails with a ClassCastException instead of the missing-id message.
      HighlightTextView title = (HighlightTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_container;
      LinearLayout titleContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      return new ItemFolderBinding((ConstraintLayout) rootView, count, dragFolder,
          folderParentView, isLock, rl, subfolderCount, subfolderIcon, symbol, title,
          titleContainer);
    }
    // This line is reached only by a break, with id still set to the failed lookup. If
    // BindingFailure.fail returns, the caller gets null.
    BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
