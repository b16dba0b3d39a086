/*
 * Gives direct typed access to the BottomNavigationView, PhotoView and Toolbar in
 * R.layout.fragment_image_preview. inflate creates the tree and calls bind. bind looks up each
 * child, stops at the first absent one, and otherwise builds the binding through the private
 * constructor.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valrarix.notepad.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.viewbinding.ViewBindings;

public final class FragmentImagePreviewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigationView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final PhotoView imageViewPreview;

  @NonNull
  public final Toolbar toolbarImagePreview;

  private FragmentImagePreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavigationView, @NonNull ConstraintLayout content,
      @NonNull PhotoView imageViewPreview, @NonNull Toolbar toolbarImagePreview) {
    this.rootView = rootView;
    this.bottomNavigationView = bottomNavigationView;
    this.content = content;
    this.imageViewPreview = imageViewPreview;
    this.toolbarImagePreview = toolbarImagePreview;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes a null parent, so the root gets no layout params from a
    // container and is not attached.
    return inflate(inflater, null, false);
  }

  public static FragmentImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentImagePreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This lookup runs before the root cast. A missing bottomNavigationView is therefore
      // reported before the root's type is ever checked.
      id = R.id.bottomNavigationView;
      BottomNavigationView bottomNavigationView = (BottomNavigationView) ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationView == null) {
        break missingId;
      }

      // content is the root view itself, so it and getRoot() return the same ConstraintLayout.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.image_view_preview;
      PhotoView imageViewPreview = (PhotoView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewPreview == null) {
        break missingId;
      }

      id = R.id.toolbar_image_preview;
      Toolbar toolbarImagePreview = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbarImagePreview == null) {
        break missingId;
      }

      return new FragmentImagePreviewBinding((ConstraintLayout) rootView, bottomNavigationView,
          content, imageViewPreview, toolbarImagePreview);
    }
    // Reached only through a break, with id still holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    // Null is returned only if BindingFailure.fail comes back normally.
    return null;
  }
}
