/*
 * Binds the activity_premium layout, rooted at a ConstraintLayout, into public final view fields.
 * The inflate overloads create the view tree and pass it to bind. bind resolves twelve children by
 * id, casts the root for the container field, and only then calls the private constructor. If any
 * child is absent, bind stops at the first gap and reports that id through BindingFailure.fail, so
 * no binding with missing views is ever returned.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityPremiumBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar awaitSubDetails;

  @NonNull
  public final TextView billingErrorMessage;

  @NonNull
  public final ScrollView billingScrollView;

  @NonNull
  public final TextView cancel;

  /**
   * Same object as the private root, because bind assigns it by casting the root view rather than
   * by searching for it.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RelativeLayout currentPlan;

  @NonNull
  public final TextView currentSubDesc;

  @NonNull
  public final ImageView imageViewClosePremium;

  @NonNull
  public final TextView nextPaymentDate;

  @NonNull
  public final TextView textView123;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  /**
   * Typed as the androidx.appcompat Toolbar, not MaterialToolbar, so the view with this id may be
   * that Toolbar or any subclass of it.
   */
  @NonNull
  public final Toolbar toolbarPremium;

  private ActivityPremiumBinding(
    @NonNull ConstraintLayout rootView,
    @NonNull ProgressBar awaitSubDetails,
    @NonNull TextView billingErrorMessage,
    @NonNull ScrollView billingScrollView,
    @NonNull TextView cancel,
    @NonNull ConstraintLayout container,
    @NonNull RelativeLayout currentPlan,
    @NonNull TextView currentSubDesc,
    @NonNull ImageView imageViewClosePremium,
    @NonNull TextView nextPaymentDate,
    @NonNull TextView textView123,
    @NonNull TextView textView8,
    @NonNull TextView textView9,
    @NonNull Toolbar toolbarPremium
  ) {
    this.rootView = rootView;
    this.awaitSubDetails = awaitSubDetails;
    this.billingErrorMessage = billingErrorMessage;
    this.billingScrollView = billingScrollView;
    this.cancel = cancel;
    this.container = container;
    this.currentPlan = currentPlan;
    this.currentSubDesc = currentSubDesc;
    this.imageViewClosePremium = imageViewClosePremium;
    this.nextPaymentDate = nextPaymentDate;
    this.textView123 = textView123;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.toolbarPremium = toolbarPremium;
  }

  @NonNull
  public View getRoot() {
    // Returns the root widened to View, by delegating to getRootLayout so both accessors agree.
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ActivityPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is left detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout's own root rather than the parent.
    // Attaching, when requested, happens by hand and requires a non-null parent, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPremiumBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // id is assigned before each lookup, so when a lookup breaks out, id still names that view.
    // For example, if await_sub_details through current_sub_desc are found but
    // imageViewClosePremium is not, that id reaches the failure call.
    missingId: {
      id = R.id.await_sub_details;
      // findChildViewById looks only below the root and returns null when no descendant has the
      // id; a view of the wrong class under this id throws ClassCastException on assignment
      // instead.
      ProgressBar awaitSubDetails = ViewBindings.findChildViewById(rootView, id);
      if (awaitSubDetails == null) {
        break missingId;
      }

      id = R.id.billing_error_message;
      TextView billingErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (billingErrorMessage == null) {
        break missingId;
      }

      id = R.id.billing_scroll_view;
      ScrollView billingScrollView = ViewBindings.findChildViewById(rootView, id);
      if (billingScrollView == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      // The root cannot be found by findChildViewById, which skips the root itself, so it is cast;
      // a root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.current_plan;
      RelativeLayout currentPlan = ViewBindings.findChildViewById(rootView, id);
      if (currentPlan == null) {
        break missingId;
      }

      id = R.id.current_sub_desc;
      TextView currentSubDesc = ViewBindings.findChildViewById(rootView, id);
      if (currentSubDesc == null) {
        break missingId;
      }

      id = R.id.imageViewClosePremium;
      ImageView imageViewClosePremium = ViewBindings.findChildViewById(rootView, id);
      if (imageViewClosePremium == null) {
        break missingId;
      }

      id = R.id.next_payment_date;
      TextView nextPaymentDate = ViewBindings.findChildViewById(rootView, id);
      if (nextPaymentDate == null) {
        break missingId;
      }

      id = R.id.textView123;
      TextView textView123 = ViewBindings.findChildViewById(rootView, id);
      if (textView123 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.toolbar_premium;
      Toolbar toolbarPremium = ViewBindings.findChildViewById(rootView, id);
      if (toolbarPremium == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed. The root is passed twice, as the private
      // root and as container. Seven arguments are TextViews, so their order must follow the
      // parameter list exactly, since a swap would still compile.
      return new ActivityPremiumBinding((ConstraintLayout) rootView, awaitSubDetails,
          billingErrorMessage, billingScrollView, cancel, container, currentPlan, currentSubDesc,
          imageViewClosePremium, nextPaymentDate, textView123, textView8, textView9, toolbarPremium);
    }
    // getResourceName maps the int id to its package:type/entry name, which makes the failure
    // message readable.
    BindingFailure.fail(
        "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
