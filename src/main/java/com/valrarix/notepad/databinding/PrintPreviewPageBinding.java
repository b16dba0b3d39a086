/*
 * Gives typed access to a single-page preview layout whose only required child is an image view,
 * with the root kept as a FrameLayout. inflate builds the tree and passes it to bind, which looks
 * up the image by ID and throws a NullPointerException naming it when absent.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrarix.notepad.R;

public final class PrintPreviewPageBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;

  @NonNull public final ImageView printPreviewSheet;

  private PrintPreviewPageBinding(
      @NonNull FrameLayout rootView, @NonNull ImageView printPreviewSheet) {
    this.rootView = rootView;
    this.printPreviewSheet = printPreviewSheet;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrintPreviewPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrintPreviewPageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.print_preview_page, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrintPreviewPageBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so that a missing view can be named in the error.
    int id;
    // With one lookup, the only ID the error can ever name is print_preview_sheet.
    missingId: {
      id = R.id.print_preview_sheet;
      ImageView printPreviewSheet = ViewBindings.findChildViewById(rootView, id);
      if (printPreviewSheet == null) {
        break missingId;
      }

      // The cast happens after the lookup, so a non-FrameLayout root with the image present fails
      // with ClassCastException instead of the missing-view error.
      return new PrintPreviewPageBinding((FrameLayout) rootView, printPreviewSheet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
