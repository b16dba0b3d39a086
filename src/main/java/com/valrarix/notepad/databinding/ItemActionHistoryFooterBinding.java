/*
 * Binds the item_action_history_footer layout, whose root TextView is the single bound view. bind
 * casts the root and stores the same object as both the private root and the public historyFooter
 * field, with no child lookups and so no missing-id path.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;


public final class ItemActionHistoryFooterBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView historyFooter;

  private ItemActionHistoryFooterBinding(@NonNull TextView rootView,
      @NonNull TextView historyFooter) {
    this.rootView = rootView;
    this.historyFooter = historyFooter;
  }

  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActionHistoryFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActionHistoryFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; inflate is told not to attach so it
    // returns the TextView root that bind casts, and addView attaches it afterwards.
    View root = inflater.inflate(R.layout.item_action_history_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActionHistoryFooterBinding bind(@NonNull View rootView) {
    // A null root is passed by name to BindingFailure.fail before the cast below is reached.
    if (rootView == null) {
      BindingFailure.fail("rootView");
      return null;
    }

    TextView historyFooter = (TextView) rootView;

    return new ItemActionHistoryFooterBinding((TextView) rootView, historyFooter);
  }
}
