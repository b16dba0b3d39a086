/*
 * Wraps an inflated v2_action_pro_pill layout, whose FrameLayout root is the only view this
 * binding exposes.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valrarix.notepad.R;


public final class V2ActionProPillBinding {
  private final FrameLayout rootView;

  private V2ActionProPillBinding(FrameLayout rootView) {
    this.rootView = rootView;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static V2ActionProPillBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static V2ActionProPillBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.v2_action_pro_pill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static V2ActionProPillBinding bind(View rootView) {
    // With no child ids to look up, the only check is for a null view. Any other view is accepted
    // and cast to FrameLayout, so a view of another type fails with ClassCastException.
    if (rootView == null) {
      BindingFailure.fail("rootView");
      return null;
    }
    return new V2ActionProPillBinding((FrameLayout) rootView);
  }
}
