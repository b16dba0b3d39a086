/*
 * Binds the views of the activity_go_premium_offer layout to typed final fields, so callers can
 * reach each one without repeated id lookups. Callers get an instance from one of the two inflate
 * methods, which inflate the layout and pass its root to bind. They can also call bind directly on
 * a root that is already inflated. bind looks up every required child by id in a fixed order and
 * stops at the first one it cannot find, passing that view's resource name to the failure call. If
 * all are found, it hands them to the private constructor. The root must be a ConstraintLayout,
 * and it is exposed both through getRoot and as the container field.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * Holds one reference per id'd view in the layout. Every field is final and set once in the
 * constructor, so a binding always points at the view objects found when bind ran, even if the
 * tree is changed later.
 */
public final class ActivityGoPremiumOfferBinding {

  /**
   * The inflated root, exposed only through getRoot. It is the same object that bind stores in
   * container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar awaitSubDetails;

  @NonNull
  public final TextView billingErrorMessage;

  @NonNull
  public final ScrollView billingScrollView;

  @NonNull
  public final Button buttonContinuePremium;

  @NonNull
  public final TextView cancel;

  /**
   * Not looked up by id: bind casts the root view itself into this field, so container and
   * getRoot() return the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RelativeLayout currentPlan;

  @NonNull
  public final TextView currentSubDesc;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView21;

  @NonNull
  public final ImageView imageView2122;

  @NonNull
  public final ImageView imageView22;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView imageViewClosePremium;

  @NonNull
  public final LinearLayout layoutLifetime;

  @NonNull
  public final LinearLayout layoutMonthly;

  @NonNull
  public final LinearLayout layoutYearly;

  @NonNull
  public final TextView nextPaymentDate;

  @NonNull
  public final RelativeLayout premiumCard;

  @NonNull
  public final Button premiumMonthly;

  /**
   * A ConstraintLayout found by id somewhere below the root, distinct from container, which is the
   * root itself.
   */
  @NonNull
  public final ConstraintLayout premiumUpgradeProgress;

  @NonNull
  public final TextView premiumYearly;

  @NonNull
  public final ProgressBar progressBar3;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView123;

  @NonNull
  public final TextView textView14641;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView textViewLifeTimePrice;

  @NonNull
  public final TextView textViewLifetime;

  @NonNull
  public final TextView textViewLoadingPurcahse;

  @NonNull
  public final TextView textViewOldLifetimePrice;

  @NonNull
  public final TextView textViewPremiumAmountMonthly;

  @NonNull
  public final TextView textViewPremiumAmountYearly;

  @NonNull
  public final TextView textViewPremiumMonthlyPriceDesc;

  @NonNull
  public final TextView textViewYearlyPriceDesc;

  @NonNull
  public final Toolbar toolbarPremium;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv12;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv22;

  @NonNull
  public final TextView tv23;

  @NonNull
  public final TextView tv2355;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  private ActivityGoPremiumOfferBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar awaitSubDetails, @NonNull TextView billingErrorMessage,
      @NonNull ScrollView billingScrollView, @NonNull Button buttonContinuePremium,
      @NonNull TextView cancel, @NonNull ConstraintLayout container,
      @NonNull RelativeLayout currentPlan, @NonNull TextView currentSubDesc,
      @NonNull ImageView imageView, @NonNull ImageView imageView10, @NonNull ImageView imageView2,
      @NonNull ImageView imageView21, @NonNull ImageView imageView2122,
      @NonNull ImageView imageView22, @NonNull ImageView imageView3, @NonNull ImageView imageView4,
      @NonNull ImageView imageViewClosePremium, @NonNull LinearLayout layoutLifetime,
      @NonNull LinearLayout layoutMonthly, @NonNull LinearLayout layoutYearly,
      @NonNull TextView nextPaymentDate, @NonNull RelativeLayout premiumCard,
      @NonNull Button premiumMonthly, @NonNull ConstraintLayout premiumUpgradeProgress,
      @NonNull TextView premiumYearly, @NonNull ProgressBar progressBar3,
      @NonNull TextView textView11, @NonNull TextView textView123, @NonNull TextView textView14641,
      @NonNull TextView textView2, @NonNull TextView textView6, @NonNull TextView textView8,
      @NonNull TextView textView9, @NonNull TextView textViewLifeTimePrice,
      @NonNull TextView textViewLifetime, @NonNull TextView textViewLoadingPurcahse,
      @NonNull TextView textViewOldLifetimePrice, @NonNull TextView textViewPremiumAmountMonthly,
      @NonNull TextView textViewPremiumAmountYearly,
      @NonNull TextView textViewPremiumMonthlyPriceDesc,
      @NonNull TextView textViewYearlyPriceDesc, @NonNull Toolbar toolbarPremium,
      @NonNull TextView tv1, @NonNull TextView tv12, @NonNull TextView tv2, @NonNull TextView tv22,
      @NonNull TextView tv23, @NonNull TextView tv2355, @NonNull TextView tv3,
      @NonNull TextView tv4) {
    // Plain field copies in parameter order. The argument list in bind must match this parameter
    // list exactly: many parameters share the TextView or ImageView type, so a swapped pair would
    // still compile but would bind the wrong view to a field.
    this.rootView = rootView;
    this.awaitSubDetails = awaitSubDetails;
    this.billingErrorMessage = billingErrorMessage;
    this.billingScrollView = billingScrollView;
    this.buttonContinuePremium = buttonContinuePremium;
    this.cancel = cancel;
    this.container = container;
    this.currentPlan = currentPlan;
    this.currentSubDesc = currentSubDesc;
    this.imageView = imageView;
    this.imageView10 = imageView10;
    this.imageView2 = imageView2;
    this.imageView21 = imageView21;
    this.imageView2122 = imageView2122;
    this.imageView22 = imageView22;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.imageViewClosePremium = imageViewClosePremium;
    this.layoutLifetime = layoutLifetime;
    this.layoutMonthly = layoutMonthly;
    this.layoutYearly = layoutYearly;
    this.nextPaymentDate = nextPaymentDate;
    this.premiumCard = premiumCard;
    this.premiumMonthly = premiumMonthly;
    this.premiumUpgradeProgress = premiumUpgradeProgress;
    this.premiumYearly = premiumYearly;
    this.progressBar3 = progressBar3;
    this.textView11 = textView11;
    this.textView123 = textView123;
    this.textView14641 = textView14641;
    this.textView2 = textView2;
    this.textView6 = textView6;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.textViewLifeTimePrice = textViewLifeTimePrice;
    this.textViewLifetime = textViewLifetime;
    this.textViewLoadingPurcahse = textViewLoadingPurcahse;
    this.textViewOldLifetimePrice = textViewOldLifetimePrice;
    this.textViewPremiumAmountMonthly = textViewPremiumAmountMonthly;
    this.textViewPremiumAmountYearly = textViewPremiumAmountYearly;
    this.textViewPremiumMonthlyPriceDesc = textViewPremiumMonthlyPriceDesc;
    this.textViewYearlyPriceDesc = textViewYearlyPriceDesc;
    this.toolbarPremium = toolbarPremium;
    this.tv1 = tv1;
    this.tv12 = tv12;
    this.tv2 = tv2;
    this.tv22 = tv22;
    this.tv23 = tv23;
    this.tv2355 = tv2355;
    this.tv3 = tv3;
    this.tv4 = tv4;
  }

  /**
   * Returns the root given to bind, not a fresh lookup. For bindings created through inflate, this
   * is the newly inflated layout root.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGoPremiumOfferBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the attach branch in the three-argument overload is never
    // taken and the null parent is never dereferenced.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static ActivityGoPremiumOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot set to false. The parent is still passed so that
    // LayoutInflater can build layout params for the root from it. Because nothing is attached
    // here, inflate returns the layout root rather than the parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.activity_go_premium_offer, parent, false);
    if (attachToParent) {
      // Adds the root as the last child of parent, using the layout params made during inflation.
      parent.addView(root);
    }
    // Binding happens after attachment, so if a required view is missing, the root has already
    // been added to parent when the failure is reported.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout whose subtree contains every id below. The casts for
   * container and for the constructor's first argument fail otherwise.
   */
  @NonNull
  public static ActivityGoPremiumOfferBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up. It is declared outside the labeled block so the
    // failure message after the block can still read it.
    int id;
    // Labeled block: any lookup that returns null breaks out, skipping the remaining lookups and
    // the return, so control reaches the failure call only when a view is missing. Lookups run in
    // the listed order, so only the first missing id is reported. For example, if both cancel and
    // tv4 are absent, the message names cancel and tv4 is never searched.
    missingId: {
      id = R.id.await_sub_details;
      // findChildViewById searches below rootView and returns null when no view has this id.
      // Assigning the result to a ProgressBar casts it, so a view of another class with this id
      // throws ClassCastException here instead of taking the missing-id path.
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

      id = R.id.buttonContinuePremium;
      Button buttonContinuePremium = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinuePremium == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      // The root is cast directly instead of being looked up, so this step can never break out of
      // the block. It throws ClassCastException if the layout root is some other type.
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

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView10;
      ImageView imageView10 = ViewBindings.findChildViewById(rootView, id);
      if (imageView10 == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView21;
      ImageView imageView21 = ViewBindings.findChildViewById(rootView, id);
      if (imageView21 == null) {
        break missingId;
      }

      id = R.id.imageView2122;
      ImageView imageView2122 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2122 == null) {
        break missingId;
      }

      id = R.id.imageView22;
      ImageView imageView22 = ViewBindings.findChildViewById(rootView, id);
      if (imageView22 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.imageViewClosePremium;
      ImageView imageViewClosePremium = ViewBindings.findChildViewById(rootView, id);
      if (imageViewClosePremium == null) {
        break missingId;
      }

      id = R.id.layout_lifetime;
      LinearLayout layoutLifetime = ViewBindings.findChildViewById(rootView, id);
      if (layoutLifetime == null) {
        break missingId;
      }

      id = R.id.layout_monthly;
      LinearLayout layoutMonthly = ViewBindings.findChildViewById(rootView, id);
      if (layoutMonthly == null) {
        break missingId;
      }

      id = R.id.layout_yearly;
      LinearLayout layoutYearly = ViewBindings.findChildViewById(rootView, id);
      if (layoutYearly == null) {
        break missingId;
      }

      id = R.id.next_payment_date;
      TextView nextPaymentDate = ViewBindings.findChildViewById(rootView, id);
      if (nextPaymentDate == null) {
        break missingId;
      }

      id = R.id.premium_card;
      RelativeLayout premiumCard = ViewBindings.findChildViewById(rootView, id);
      if (premiumCard == null) {
        break missingId;
      }

      id = R.id.premium_monthly;
      Button premiumMonthly = ViewBindings.findChildViewById(rootView, id);
      if (premiumMonthly == null) {
        break missingId;
      }

      id = R.id.premium_upgrade_progress;
      ConstraintLayout premiumUpgradeProgress = ViewBindings.findChildViewById(rootView, id);
      if (premiumUpgradeProgress == null) {
        break missingId;
      }

      id = R.id.premium_yearly;
      TextView premiumYearly = ViewBindings.findChildViewById(rootView, id);
      if (premiumYearly == null) {
        break missingId;
      }

      id = R.id.progressBar3;
      ProgressBar progressBar3 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar3 == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView123;
      TextView textView123 = ViewBindings.findChildViewById(rootView, id);
      if (textView123 == null) {
        break missingId;
      }

      id = R.id.textView14641;
      TextView textView14641 = ViewBindings.findChildViewById(rootView, id);
      if (textView14641 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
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

      id = R.id.textViewLifeTimePrice;
      TextView textViewLifeTimePrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewLifeTimePrice == null) {
        break missingId;
      }

      // Field names are the camelCase form of their ids, and the ids mix styles. So
      // text_view_lifetime becomes textViewLifetime, while textViewLifeTimePrice keeps its own
      // casing.
      id = R.id.text_view_lifetime;
      TextView textViewLifetime = ViewBindings.findChildViewById(rootView, id);
      if (textViewLifetime == null) {
        break missingId;
      }

      id = R.id.textViewLoadingPurcahse;
      TextView textViewLoadingPurcahse = ViewBindings.findChildViewById(rootView, id);
      if (textViewLoadingPurcahse == null) {
        break missingId;
      }

      id = R.id.textViewOldLifetimePrice;
      TextView textViewOldLifetimePrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewOldLifetimePrice == null) {
        break missingId;
      }

      id = R.id.textViewPremiumAmountMonthly;
      TextView textViewPremiumAmountMonthly = ViewBindings.findChildViewById(rootView, id);
      if (textViewPremiumAmountMonthly == null) {
        break missingId;
      }

      id = R.id.textViewPremiumAmountYearly;
      TextView textViewPremiumAmountYearly = ViewBindings.findChildViewById(rootView, id);
      if (textViewPremiumAmountYearly == null) {
        break missingId;
      }

      id = R.id.textViewPremiumMonthlyPriceDesc;
      TextView textViewPremiumMonthlyPriceDesc = ViewBindings.findChildViewById(rootView, id);
      if (textViewPremiumMonthlyPriceDesc == null) {
        break missingId;
      }

      id = R.id.textViewYearlyPriceDesc;
      TextView textViewYearlyPriceDesc = ViewBindings.findChildViewById(rootView, id);
      if (textViewYearlyPriceDesc == null) {
        break missingId;
      }

      // Typed as the androidx.appcompat Toolbar, so the layout must declare that class or a
      // subclass of it for this id. A platform android.widget.Toolbar would fail the cast.
      id = R.id.toolbar_premium;
      Toolbar toolbarPremium = ViewBindings.findChildViewById(rootView, id);
      if (toolbarPremium == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv12;
      TextView tv12 = ViewBindings.findChildViewById(rootView, id);
      if (tv12 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv22;
      TextView tv22 = ViewBindings.findChildViewById(rootView, id);
      if (tv22 == null) {
        break missingId;
      }

      id = R.id.tv23;
      TextView tv23 = ViewBindings.findChildViewById(rootView, id);
      if (tv23 == null) {
        break missingId;
      }

      id = R.id.tv2355;
      TextView tv2355 = ViewBindings.findChildViewById(rootView, id);
      if (tv2355 == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv4;
      TextView tv4 = ViewBindings.findChildViewById(rootView, id);
      if (tv4 == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast again for the first argument
      // and was already passed as container, so both parameters receive the same view.
      return new ActivityGoPremiumOfferBinding((ConstraintLayout) rootView, awaitSubDetails,
          billingErrorMessage, billingScrollView, buttonContinuePremium, cancel, container,
          currentPlan, currentSubDesc, imageView, imageView10, imageView2, imageView21,
          imageView2122, imageView22, imageView3, imageView4, imageViewClosePremium,
          layoutLifetime, layoutMonthly, layoutYearly, nextPaymentDate, premiumCard, premiumMonthly,
          premiumUpgradeProgress, premiumYearly, progressBar3, textView11, textView123, textView14641,
          textView2, textView6, textView8, textView9, textViewLifeTimePrice, textViewLifetime,
          textViewLoadingPurcahse, textViewOldLifetimePrice, textViewPremiumAmountMonthly,
          textViewPremiumAmountYearly, textViewPremiumMonthlyPriceDesc, textViewYearlyPriceDesc,
          toolbarPremium, tv1, tv12, tv2, tv22, tv23, tv2355, tv3, tv4);
    }
    // id still holds the lookup that failed, so getResourceName turns it into the full
    // package:type/entry name for the message. For example, the message names
    // com.valrarix.notepad:id/cancel when cancel is the first missing view.
    BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    // Reached only if BindingFailure.fail returns normally.
    return null;
  }
}
