/*
 * Binds the theme_layout tree, whose root is a ConstraintLayout. inflate builds the tree and
 * passes the root to bind, which looks up five child views by id in a fixed order and stops at the
 * first missing one. On success the root and the five children go to the private constructor; on
 * failure the missing view's resource name is passed to BindingFailure.fail.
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

import androidx.viewbinding.ViewBindings;

public final class ThemeLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout linearLayout3;

  /**
   * The same object as rootView, filled by a cast in bind because the id lookups search only below
   * the root.
   */
  @NonNull
  public final ConstraintLayout parentView;

  @NonNull
  public final RelativeLayout skinLanesId;

  @NonNull
  public final RelativeLayout skinPreviewContentLanes;

  @NonNull
  public final ImageView skinPreviewSelected;

  @NonNull
  public final TextView skinPreviewTitle;

  @NonNull
  public final LinearLayout skinPreviewTopLayout;

  /**
   * Argument order must match the order bind passes the views in; swapping two parameters of the
   * same type, such as the two RelativeLayouts, would still compile but bind the wrong views.
   */
  private ThemeLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout linearLayout3, @NonNull ConstraintLayout parentView,
      @NonNull RelativeLayout skinLanesId, @NonNull RelativeLayout skinPreviewContentLanes,
      @NonNull ImageView skinPreviewSelected, @NonNull TextView skinPreviewTitle,
      @NonNull LinearLayout skinPreviewTopLayout) {
    this.rootView = rootView;
    this.linearLayout3 = linearLayout3;
    this.parentView = parentView;
    this.skinLanesId = skinLanesId;
    this.skinPreviewContentLanes = skinPreviewContentLanes;
    this.skinPreviewSelected = skinPreviewSelected;
    this.skinPreviewTitle = skinPreviewTitle;
    this.skinPreviewTopLayout = skinPreviewTopLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThemeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThemeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Throws NullPointerException at addView when attachToParent is true but parent is null; with
    // false the parent is used only for layout params.
    View root = inflater.inflate(R.layout.theme_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is linearLayout3, skin_lanes_id, skin_preview_content_lanes,
   * skin_preview_selected, skin_preview_title, skin_preview_top_layout, and the first null one
   * decides which name is reported.
   */
  @NonNull
  public static ThemeLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Every break leaves this block and skips the constructor call, so no binding is built from a
    // partial set of views.
    missingId: {
      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      // Done after linearLayout3 is found; if the root is not a ConstraintLayout this throws
      // ClassCastException, not the missing-view report.
      ConstraintLayout parentView = (ConstraintLayout) rootView;

      id = R.id.skin_lanes_id;
      RelativeLayout skinLanesId = ViewBindings.findChildViewById(rootView, id);
      if (skinLanesId == null) {
        break missingId;
      }

      id = R.id.skin_preview_content_lanes;
      RelativeLayout skinPreviewContentLanes = ViewBindings.findChildViewById(rootView, id);
      if (skinPreviewContentLanes == null) {
        break missingId;
      }

      id = R.id.skin_preview_selected;
      ImageView skinPreviewSelected = ViewBindings.findChildViewById(rootView, id);
      if (skinPreviewSelected == null) {
        break missingId;
      }

      id = R.id.skin_preview_title;
      TextView skinPreviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (skinPreviewTitle == null) {
        break missingId;
      }

      id = R.id.skin_preview_top_layout;
      LinearLayout skinPreviewTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (skinPreviewTopLayout == null) {
        break missingId;
      }

      return new ThemeLayoutBinding((ConstraintLayout) rootView, linearLayout3, parentView,
          skinLanesId, skinPreviewContentLanes, skinPreviewSelected, skinPreviewTitle,
          skinPreviewTopLayout);
    }
    // Example: if only skin_preview_title is absent, the four lookups before it succeed, id still
    // holds R.id.skin_preview_title, and the message ends with its name of the form
    // package:id/skin_preview_title.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
