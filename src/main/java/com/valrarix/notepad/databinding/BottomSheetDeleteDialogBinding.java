/*
 * Binds the delete bottom-sheet layout to typed fields for its cancel and confirm rows. The root
 * layout doubles as the menu container. bind looks up both rows and throws NullPointerException
 * naming the first one it cannot find.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrarix.notepad.R;

public final class BottomSheetDeleteDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cancelDelete;

  @NonNull
  public final LinearLayout confirmDelete;

  @NonNull
  public final LinearLayout fragmentHistoryMenuBottom;

  private BottomSheetDeleteDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cancelDelete, @NonNull LinearLayout confirmDelete,
      @NonNull LinearLayout fragmentHistoryMenuBottom) {
    this.rootView = rootView;
    this.cancelDelete = cancelDelete;
    this.confirmDelete = confirmDelete;
    this.fragmentHistoryMenuBottom = fragmentHistoryMenuBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetDeleteDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the view gets no parent layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetDeleteDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the view by hand when asked. The parent is still passed
    // so its layout params apply, and bind receives the sheet's own root, not the parent.
    View root = inflater.inflate(R.layout.bottom_sheet_delete_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetDeleteDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A failed lookup breaks out of this block with id still holding the missing view's id. The
    // code after the block turns that id into a resource name for the error.
    missingId: {
      id = R.id.cancel_delete;
      LinearLayout cancelDelete = ViewBindings.findChildViewById(rootView, id);
      if (cancelDelete == null) {
        break missingId;
      }

      id = R.id.confirm_delete;
      LinearLayout confirmDelete = ViewBindings.findChildViewById(rootView, id);
      if (confirmDelete == null) {
        break missingId;
      }

      LinearLayout fragmentHistoryMenuBottom = (LinearLayout) rootView;

      return new BottomSheetDeleteDialogBinding((LinearLayout) rootView, cancelDelete,
          confirmDelete, fragmentHistoryMenuBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
