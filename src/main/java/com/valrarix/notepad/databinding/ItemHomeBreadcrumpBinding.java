/*
 * Binds the item_home_breadcrump layout, a LinearLayout root with one required ImageView child, to
 * typed fields. bind checks for that single child and then either builds the binding or reports
 * the child's id by resource name.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

/**
 * This class is the binding class for the item_home_breadcrump layout file
 */
public final class ItemHomeBreadcrumpBinding {
  private final LinearLayout rootView;

  public final ImageView breadcrumbIcon;

  private ItemHomeBreadcrumpBinding(LinearLayout rootView,
      ImageView breadcrumbIcon) {
    this.rootView = rootView;
    this.breadcrumbIcon = breadcrumbIcon;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemHomeBreadcrumpBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is added to parent only after inflation, so parent must be non-null when
   * attachToParent is true; the single-argument overload passes null and false.
   */
  public static ItemHomeBreadcrumpBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_home_breadcrump, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemHomeBreadcrumpBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.breadcrumb_icon;
      ImageView breadcrumbIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (breadcrumbIcon == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here rather than looked up, since it is the view passed
      // in.
      return new ItemHomeBreadcrumpBinding((LinearLayout) rootView, breadcrumbIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
