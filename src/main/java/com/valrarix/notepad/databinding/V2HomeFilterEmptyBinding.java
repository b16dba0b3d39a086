/*
 * Binds the v2_home_filter_empty layout, a ScrollView root holding a title, a clear action, a
 * create action and an actions container. V2FragmentHomeBinding calls bind on the view included
 * under its own v2_home_filter_empty id, while inflate covers standalone use.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class V2HomeFilterEmptyBinding {
  private final ScrollView rootView;

  public final LinearLayout v2FilterEmptyActions;

  public final TextView v2FilterEmptyClear;

  public final TextView v2FilterEmptyCreate;

  public final TextView v2FilterEmptyTitle;

  private V2HomeFilterEmptyBinding(ScrollView rootView,
      LinearLayout v2FilterEmptyActions, TextView v2FilterEmptyClear,
      TextView v2FilterEmptyCreate, TextView v2FilterEmptyTitle) {
    this.rootView = rootView;
    this.v2FilterEmptyActions = v2FilterEmptyActions;
    this.v2FilterEmptyClear = v2FilterEmptyClear;
    this.v2FilterEmptyCreate = v2FilterEmptyCreate;
    this.v2FilterEmptyTitle = v2FilterEmptyTitle;
  }

  public ScrollView getRoot() {
    return rootView;
  }

  public static V2HomeFilterEmptyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static V2HomeFilterEmptyBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // An attachToParent of true needs a non-null parent, since the view is added with addView
    // after inflating unattached.
    View root = inflater.inflate(R.layout.v2_home_filter_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the four ids in order among the root's descendants. The root itself is cast to
   * ScrollView only when the instance is built, so a wrong root type shows up only after all
   * lookups pass.
   */
  public static V2HomeFilterEmptyBinding bind(View rootView) {
    int id;
    missingId: {
      // Whichever id is assigned last before a break is the one reported. For example, with
      // actions and clear found but create missing, the message names v2_filter_empty_create.
      id = R.id.v2_filter_empty_actions;
      LinearLayout v2FilterEmptyActions = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (v2FilterEmptyActions == null) {
        break missingId;
      }

      id = R.id.v2_filter_empty_clear;
      TextView v2FilterEmptyClear = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (v2FilterEmptyClear == null) {
        break missingId;
      }

      id = R.id.v2_filter_empty_create;
      TextView v2FilterEmptyCreate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (v2FilterEmptyCreate == null) {
        break missingId;
      }

      id = R.id.v2_filter_empty_title;
      TextView v2FilterEmptyTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (v2FilterEmptyTitle == null) {
        break missingId;
      }

      return new V2HomeFilterEmptyBinding((ScrollView) rootView, v2FilterEmptyActions,
          v2FilterEmptyClear, v2FilterEmptyCreate, v2FilterEmptyTitle);
    }
    // The resource name, not the raw int, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
