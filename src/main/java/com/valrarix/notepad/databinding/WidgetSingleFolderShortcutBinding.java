/*
 * Wraps the inflated folder-shortcut widget layout so callers reach its image, its label and its
 * outer container as typed fields instead of repeated lookups. Both inflate overloads end in bind,
 * which looks up each required child by id, reports the first absent one through
 * BindingFailure.fail, and otherwise builds a holder whose fields never change.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class WidgetSingleFolderShortcutBinding {
  private final LinearLayout rootView;

  public final ImageView folderShortcutImage;

  public final TextView widgetFolderSelectFolder;

  /**
   * Same object as the root view; bind casts the root rather than searching for a child with this
   * id.
   */
  public final LinearLayout widgetFolderShortcut;

  private WidgetSingleFolderShortcutBinding(LinearLayout rootView,
      ImageView folderShortcutImage, TextView widgetFolderSelectFolder,
      LinearLayout widgetFolderShortcut) {
    this.rootView = rootView;
    this.folderShortcutImage = folderShortcutImage;
    this.widgetFolderSelectFolder = widgetFolderSelectFolder;
    this.widgetFolderShortcut = widgetFolderShortcut;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static WidgetSingleFolderShortcutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WidgetSingleFolderShortcutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the returned view is the layout's own root rather than
    // the parent, while the parent still supplies layout params; the addView below does the
    // attaching. A true attach flag needs a non-null parent, or addView is called on null.
    View root = inflater.inflate(R.layout.widget_single_folder_shortcut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WidgetSingleFolderShortcutBinding bind(View rootView) {
    // Leaves the block at the first missing child view; id then holds the one to report.
    int id;
    missingId: {
      id = R.id.folder_shortcut_image;
      ImageView folderShortcutImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (folderShortcutImage == null) {
        break missingId;
      }

      id = R.id.widget_folder_select_folder;
      TextView widgetFolderSelectFolder = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (widgetFolderSelectFolder == null) {
        break missingId;
      }

      LinearLayout widgetFolderShortcut = (LinearLayout) rootView;

      return new WidgetSingleFolderShortcutBinding((LinearLayout) rootView, folderShortcutImage,
          widgetFolderSelectFolder, widgetFolderShortcut);
    }
    // getResourceName yields the full package:type/entry name, so the message names the missing
    // view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
