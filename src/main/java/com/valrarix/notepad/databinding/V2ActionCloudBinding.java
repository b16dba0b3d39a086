/*
 * Wraps an inflated v2_action_cloud layout in an object whose fields reach its children directly;
 * the layout is a FrameLayout root holding a dot view and an icon. Both inflate overloads end in
 * bind, and bind yields an instance only when both ids are found below the root.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class V2ActionCloudBinding {
  private final FrameLayout rootView;

  public final View v2CloudDot;

  public final ImageView v2CloudIcon;

  private V2ActionCloudBinding(FrameLayout rootView, View v2CloudDot,
      ImageView v2CloudIcon) {
    this.rootView = rootView;
    this.v2CloudDot = v2CloudDot;
    this.v2CloudIcon = v2CloudIcon;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static V2ActionCloudBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static V2ActionCloudBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets the parent supply layout params without adding the
    // view. The view is added by hand only when attachToParent is true, so that case needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.v2_action_cloud, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static V2ActionCloudBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.v2_cloud_dot;
      View v2CloudDot = ViewBindings.findChildViewById(rootView, id);
      if (v2CloudDot == null) {
        break missingId;
      }

      id = R.id.v2_cloud_icon;
      ImageView v2CloudIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (v2CloudIcon == null) {
        break missingId;
      }

      return new V2ActionCloudBinding((FrameLayout) rootView, v2CloudDot, v2CloudIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
