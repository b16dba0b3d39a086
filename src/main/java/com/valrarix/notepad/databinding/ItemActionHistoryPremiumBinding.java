/*
 * Binds the item_action_history_premium layout. bind looks up the single history_premium_try
 * button under the FrameLayout root and builds the binding, or, when that id is absent, reports
 * its resource name through BindingFailure.fail.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class ItemActionHistoryPremiumBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button historyPremiumTry;

  private ItemActionHistoryPremiumBinding(@NonNull FrameLayout rootView,
      @NonNull Button historyPremiumTry) {
    this.rootView = rootView;
    this.historyPremiumTry = historyPremiumTry;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActionHistoryPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActionHistoryPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to addView so that bind gets the layout root rather than the parent
    // that an attaching inflate would return.
    View root = inflater.inflate(R.layout.item_action_history_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActionHistoryPremiumBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, a break always names history_premium_try in the failure message.
    missingId: {
      id = R.id.history_premium_try;
      Button historyPremiumTry = (Button) ViewBindings.findChildViewById(rootView, id);
      if (historyPremiumTry == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a layout with another root type fails here.
      return new ItemActionHistoryPremiumBinding((FrameLayout) rootView, historyPremiumTry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
