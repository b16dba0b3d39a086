/*
 * Holds typed references to the views of the gdpr_dialog layout. inflate loads the layout and
 * passes its root to bind, which looks up eleven child views by id and only then calls the private
 * constructor. The lookups run in a fixed order, so the first id that cannot be found is the one
 * reported to BindingFailure.fail. Callers reach the views through the public final fields and the
 * root LinearLayout through getRoot, and no reference changes after construction.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class GdprDialogBinding {
  /**
   * Kept private and exposed only through getRoot; bind casts the supplied view to LinearLayout,
   * so a root of any other type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btAgreeNonPersonalised1;

  @NonNull
  public final Button btnAgreenPersonalized;

  @NonNull
  public final LinearLayout llPage0;

  @NonNull
  public final LinearLayout llPage2;

  @NonNull
  public final LinearLayout llPage21;

  @NonNull
  public final LinearLayout llPages;

  @NonNull
  public final TextView tvNonPersonalisedInfo1;

  @NonNull
  public final TextView tvQuestion;

  @NonNull
  public final TextView tvText1;

  @NonNull
  public final TextView tvText2;

  @NonNull
  public final TextView tvText3;

  /**
   * Private, so bind is the only path to an instance, and bind calls this only after every lookup
   * returned a non-null view.
   */
  private GdprDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button btAgreeNonPersonalised1, @NonNull Button btnAgreenPersonalized,
      @NonNull LinearLayout llPage0, @NonNull LinearLayout llPage2,
      @NonNull LinearLayout llPage21, @NonNull LinearLayout llPages,
      @NonNull TextView tvNonPersonalisedInfo1, @NonNull TextView tvQuestion,
      @NonNull TextView tvText1, @NonNull TextView tvText2, @NonNull TextView tvText3) {
    this.rootView = rootView;
    this.btAgreeNonPersonalised1 = btAgreeNonPersonalised1;
    this.btnAgreenPersonalized = btnAgreenPersonalized;
    this.llPage0 = llPage0;
    this.llPage2 = llPage2;
    this.llPage21 = llPage21;
    this.llPages = llPages;
    this.tvNonPersonalisedInfo1 = tvNonPersonalisedInfo1;
    this.tvQuestion = tvQuestion;
    this.tvText1 = tvText1;
    this.tvText2 = tvText2;
    this.tvText3 = tvText3;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GdprDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GdprDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are built for it, while false keeps inflate
    // from attaching; attaching is done separately so that bind always receives the layout's own
    // root rather than the parent.
    View root = inflater.inflate(R.layout.gdpr_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GdprDialogBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so that, after a break, the failure path can name the
    // view that was missing.
    int id;
    // Each break leaves this labelled block and skips the return, landing on the failure path with
    // id still set; ids are tried in the order written, so if llPage0 and tvText3 were both absent
    // the message would name llPage0.
    missingId: {
      id = R.id.btAgreeNonPersonalised1;
      Button btAgreeNonPersonalised1 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btAgreeNonPersonalised1 == null) {
        break missingId;
      }

      id = R.id.btnAgreenPersonalized;
      Button btnAgreenPersonalized = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnAgreenPersonalized == null) {
        break missingId;
      }

      id = R.id.llPage0;
      LinearLayout llPage0 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llPage0 == null) {
        break missingId;
      }

      id = R.id.llPage2;
      LinearLayout llPage2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llPage2 == null) {
        break missingId;
      }

      id = R.id.llPage21;
      LinearLayout llPage21 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llPage21 == null) {
        break missingId;
      }

      id = R.id.llPages;
      LinearLayout llPages = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llPages == null) {
        break missingId;
      }

      id = R.id.tvNonPersonalisedInfo1;
      TextView tvNonPersonalisedInfo1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNonPersonalisedInfo1 == null) {
        break missingId;
      }

      id = R.id.tvQuestion;
      TextView tvQuestion = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      id = R.id.tvText1;
      TextView tvText1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvText1 == null) {
        break missingId;
      }

      id = R.id.tvText2;
      TextView tvText2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvText2 == null) {
        break missingId;
      }

      id = R.id.tvText3;
      TextView tvText3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvText3 == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the root cast ties the binding to a
      // LinearLayout root.
      return new GdprDialogBinding((LinearLayout) rootView, btAgreeNonPersonalised1,
          btnAgreenPersonalized, llPage0, llPage2, llPage21, llPages, tvNonPersonalisedInfo1,
          tvQuestion, tvText1, tvText2, tvText3);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    // Null reaches the caller only if BindingFailure.fail returns normally.
    return null;
  }
}
