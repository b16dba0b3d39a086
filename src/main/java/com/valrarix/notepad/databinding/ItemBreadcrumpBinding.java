/*
 * Binds the item_breadcrump layout. inflate loads it and passes the root to bind, which looks up
 * breadcrumb_icon and then breadcrumb_text below a LinearLayout root and builds the binding only
 * when both are found. Otherwise the first missing id is reported through BindingFailure.fail.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class ItemBreadcrumpBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView breadcrumbIcon;

  @NonNull
  public final TextView breadcrumbText;

  private ItemBreadcrumpBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView breadcrumbIcon, @NonNull TextView breadcrumbText) {
    this.rootView = rootView;
    this.breadcrumbIcon = breadcrumbIcon;
    this.breadcrumbText = breadcrumbText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBreadcrumpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBreadcrumpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root rather than the parent, so bind can cast it;
    // the parent still supplies layout params.
    View root = inflater.inflate(R.layout.item_breadcrump, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBreadcrumpBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run icon first, so if both views are absent the message names breadcrumb_icon; id
    // always holds the lookup that broke out.
    missingId: {
      id = R.id.breadcrumb_icon;
      ImageView breadcrumbIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (breadcrumbIcon == null) {
        break missingId;
      }

      id = R.id.breadcrumb_text;
      TextView breadcrumbText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (breadcrumbText == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; another root type throws ClassCastException here.
      return new ItemBreadcrumpBinding((LinearLayout) rootView, breadcrumbIcon, breadcrumbText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
