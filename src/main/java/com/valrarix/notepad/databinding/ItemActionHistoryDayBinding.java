/*
 * Wraps the item_action_history_day layout, whose root is itself the only bound view: bind casts
 * the root to TextView and stores it both as the private root and as the public historyDay field,
 * so the two always refer to the same object.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;


public final class ItemActionHistoryDayBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView historyDay;

  private ItemActionHistoryDayBinding(@NonNull TextView rootView,
      @NonNull TextView historyDay) {
    this.rootView = rootView;
    this.historyDay = historyDay;
  }

  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActionHistoryDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActionHistoryDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent gives the root matching layout params, and false keeps inflate returning
    // the layout root itself, which bind needs; attaching happens afterwards.
    View root = inflater.inflate(R.layout.item_action_history_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActionHistoryDayBinding bind(@NonNull View rootView) {
    // A null root is passed by name to BindingFailure.fail before the cast below is reached.
    if (rootView == null) {
      BindingFailure.fail("rootView");
      return null;
    }

    TextView historyDay = (TextView) rootView;

    return new ItemActionHistoryDayBinding((TextView) rootView, historyDay);
  }
}
