/*
 * Inflates the exit_dialog layout and binds its LinearLayout root plus one native-ad TemplateView
 * found by id. inflate leads to bind, which constructs the binding only when that view is present
 * and otherwise reports its resource name.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;
import com.google.android.ads.nativetemplates.TemplateView;

import androidx.viewbinding.ViewBindings;

public final class ExitDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TemplateView myNativeTemplate;

  private ExitDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TemplateView myNativeTemplate) {
    this.rootView = rootView;
    this.myNativeTemplate = myNativeTemplate;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExitDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExitDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches through the inflater. parent only shapes the root's layout params, and
    // attaching happens below when requested, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.exit_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExitDialogBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error report below.
    int id;
    missingId: {
      id = R.id.my_native_template;
      TemplateView myNativeTemplate = ViewBindings.findChildViewById(rootView, id);
      if (myNativeTemplate == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; any other class throws
      // ClassCastException here.
      return new ExitDialogBinding((LinearLayout) rootView, myNativeTemplate);
    }
    // id is still my_native_template, the only view looked up, so the report can name nothing
    // else.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;

  }
}
