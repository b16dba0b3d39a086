/*
 * Connects the task_context_menu layout to typed fields: both inflate overloads build the view
 * tree and pass its root to bind, which finds eight required child views by resource id and hands
 * them with the root to the private constructor. Callers then read the public button and text
 * fields or call getRoot. Binding stops at the first child missing in lookup order and reports it
 * through BindingFailure.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class TaskContextMenuBinding {
  private final LinearLayout rootView;

  public final Button btn10Min;

  public final Button btn1Day;

  public final Button btn1Hour;

  public final Button btn1Week;

  public final Button btn30Min;

  public final Button deleteButton;

  public final Button finishButton;

  public final TextView textView28;

  private TaskContextMenuBinding(LinearLayout rootView, Button btn10Min,
      Button btn1Day, Button btn1Hour, Button btn1Week,
      Button btn30Min, Button deleteButton, Button finishButton,
      TextView textView28) {
    this.rootView = rootView;
    this.btn10Min = btn10Min;
    this.btn1Day = btn1Day;
    this.btn1Hour = btn1Hour;
    this.btn1Week = btn1Week;
    this.btn30Min = btn30Min;
    this.deleteButton = deleteButton;
    this.finishButton = finishButton;
    this.textView28 = textView28;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static TaskContextMenuBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TaskContextMenuBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here, because attaching is always false in this
    // call and done by addView below; attachToParent true with a null parent therefore throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.task_context_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TaskContextMenuBinding bind(View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported.
    int id;
    missingId: {
      // Lookups run in this fixed order and each sets id before searching, so if both btn_1_day
      // and finish_button were missing, the message would name btn_1_day only.
      id = R.id.btn_10_min;
      Button btn10Min = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btn10Min == null) {
        break missingId;
      }

      id = R.id.btn_1_day;
      Button btn1Day = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btn1Day == null) {
        break missingId;
      }

      id = R.id.btn_1_hour;
      Button btn1Hour = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btn1Hour == null) {
        break missingId;
      }

      id = R.id.btn_1_week;
      Button btn1Week = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btn1Week == null) {
        break missingId;
      }

      id = R.id.btn_30_min;
      Button btn30Min = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btn30Min == null) {
        break missingId;
      }

      id = R.id.delete_button;
      Button deleteButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.finish_button;
      Button finishButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = R.id.textView28;
      TextView textView28 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView28 == null) {
        break missingId;
      }

      // Reached only when all eight views were found; the root cast fails unless the layout's root
      // is a LinearLayout.
      return new TaskContextMenuBinding((LinearLayout) rootView, btn10Min, btn1Day, btn1Hour,
          btn1Week, btn30Min, deleteButton, finishButton, textView28);
    }
    // Maps the numeric id back to its resource name for the message; the local String may share
    // the label's name because Java keeps labels and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    // Callers get null after BindingFailure.fail unless that call throws.
    return null;
  }
}
