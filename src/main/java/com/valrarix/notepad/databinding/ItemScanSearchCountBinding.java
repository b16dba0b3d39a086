/*
 * Wraps the item_scan_search_count layout, whose root is itself the only bound view, a TextView.
 * inflate creates the root and calls bind. bind casts the root and stores it in both rootView and
 * scanSearchCount, so there is no lookup by ID.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valrarix.notepad.R;


public final class ItemScanSearchCountBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * The same object as rootView.
   */
  @NonNull
  public final TextView scanSearchCount;

  private ItemScanSearchCountBinding(@NonNull TextView rootView,
      @NonNull TextView scanSearchCount) {
    this.rootView = rootView;
    this.scanSearchCount = scanSearchCount;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScanSearchCountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScanSearchCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the inflated root rather than the parent is what lets bind cast it to TextView.
    View root = inflater.inflate(R.layout.item_scan_search_count, parent, false);
    // A non-null parent is needed when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScanSearchCountBinding bind(@NonNull View rootView) {
    // The only failure checked here is a null root. It is reported with the literal text rootView
    // rather than a resource name, because no ID is involved.
    if (rootView == null) {
      String missingId = "rootView";
      BindingFailure.fail(missingId);
      return null;
    }
    // Throws ClassCastException if the root is not a TextView.
    TextView scanSearchCount = (TextView) rootView;

    // Passes the root twice, once for each field.
    return new ItemScanSearchCountBinding((TextView) rootView, scanSearchCount);
  }
}
