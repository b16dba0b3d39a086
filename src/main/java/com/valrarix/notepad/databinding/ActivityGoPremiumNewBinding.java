/*
 * Holds typed references to the views of the activity_go_premium_new layout so callers can reach
 * them without their own findViewById calls. Callers can inflate the layout through one of the two
 * inflate methods, or pass an already inflated root to bind. Both paths end in bind, which looks
 * up every required child by resource id and hands them all to the private constructor. Because
 * bind checks each lookup before building the object, an instance exists only when every view was
 * found, so each public field is non-null. A missing view stops the lookup at the first failure
 * and is reported by its resource name instead.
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

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

/**
 * Every field is final and assigned once in the constructor, so a binding stays tied to the single
 * view tree it was built from; inflating again yields a separate binding with separate views.
 */
public final class ActivityGoPremiumNewBinding {
  /**
   * The layout's own root, kept private and exposed through getRoot; it is the same object as the
   * public container field, since bind casts the one rootView for both.
   */
  private final ConstraintLayout rootView;

  /**
   * Each public field holds the child view that bind found under the resource id matching its
   * name; the declared type has to match the widget class in the layout for that id, or bind
   * throws ClassCastException when assigning it.
   */
  public final ProgressBar awaitSubDetails;

  public final TextView billingErrorMessage;

  public final ScrollView billingScrollView;

  public final Button buttonContinuePremium;

  public final TextView cancel;

  /**
   * Not looked up by id in bind but taken from the root view itself, so container and getRoot()
   * return the same instance.
   */
  public final ConstraintLayout container;

  public final RelativeLayout currentPlan;

  public final TextView currentSubDesc;

  public final TextView economy;

  public final TextView economy2;

  public final ImageView imageView;

  public final ImageView imageView10;

  public final ImageView imageView2;

  public final ImageView imageView21;

  public final ImageView imageView2122;

  public final ImageView imageView22;

  public final ImageView imageView24;

  public final ImageView imageView3;

  public final ImageView imageView4;

  public final ImageView imageViewClosePremium;

  public final LinearLayout layoutLifetime;

  public final LinearLayout layoutMonthly;

  public final LinearLayout layoutYearly;

  public final TextView nextPaymentDate;

  public final RelativeLayout premiumCard;

  public final Button premiumMonthly;

  public final ConstraintLayout premiumUpgradeProgress;

  public final TextView premiumYearly;

  public final ProgressBar progressBar3;

  public final TextView textView10;

  public final TextView textView11;

  public final TextView textView123;

  public final TextView textView1234;

  public final TextView textView14641;

  public final TextView textView2;

  public final TextView textView6;

  public final TextView textView8;

  public final TextView textView9;

  public final TextView textViewLifeTimePrice;

  /**
   * Read in bind from the id text_view_lifetime, while its neighbours use camel-case ids; renaming
   * the field or the layout id has to keep this pairing intact.
   */
  public final TextView textViewLifetime;

  /**
   * The field name and the id it is read from in bind are spelled identically; changing one
   * without the other breaks either the lookup or every caller that uses the field.
   */
  public final TextView textViewLoadingPurcahse;

  public final TextView textViewOldLifetimePrice;

  public final TextView textViewPremiumAmountMonthly;

  public final TextView textViewPremiumAmountYearly;

  public final TextView textViewPremiumMonthlyPriceDesc;

  public final TextView textViewTry7Days;

  public final TextView textViewYearlyPriceDesc;

  public final Toolbar toolbarPremium;

  public final TextView tv1;

  public final TextView tv12;

  public final TextView tv2;

  public final TextView tv22;

  public final TextView tv23;

  public final TextView tv2355;

  public final TextView tv24;

  public final TextView tv3;

  public final TextView tv4;

  /**
   * Private so that bind is the only way to build an instance, which guarantees each argument has
   * already been checked for null. The argument order has to match the call in bind exactly,
   * because many parameters share the type TextView or ImageView and a swapped pair would still
   * compile.
   */
  private ActivityGoPremiumNewBinding(ConstraintLayout rootView,
      ProgressBar awaitSubDetails, TextView billingErrorMessage,
      ScrollView billingScrollView, Button buttonContinuePremium,
      TextView cancel, ConstraintLayout container,
      RelativeLayout currentPlan, TextView currentSubDesc,
      TextView economy, TextView economy2, ImageView imageView,
      ImageView imageView10, ImageView imageView2,
      ImageView imageView21, ImageView imageView2122,
      ImageView imageView22, ImageView imageView24, ImageView imageView3,
      ImageView imageView4, ImageView imageViewClosePremium,
      LinearLayout layoutLifetime, LinearLayout layoutMonthly,
      LinearLayout layoutYearly, TextView nextPaymentDate,
      RelativeLayout premiumCard, Button premiumMonthly,
      ConstraintLayout premiumUpgradeProgress, TextView premiumYearly,
      ProgressBar progressBar3, TextView textView10,
      TextView textView11, TextView textView123, TextView textView1234,
      TextView textView14641, TextView textView2, TextView textView6,
      TextView textView8, TextView textView9,
      TextView textViewLifeTimePrice, TextView textViewLifetime,
      TextView textViewLoadingPurcahse, TextView textViewOldLifetimePrice,
      TextView textViewPremiumAmountMonthly,
      TextView textViewPremiumAmountYearly,
      TextView textViewPremiumMonthlyPriceDesc, TextView textViewTry7Days,
      TextView textViewYearlyPriceDesc, Toolbar toolbarPremium, TextView tv1,
      TextView tv12, TextView tv2, TextView tv22, TextView tv23,
      TextView tv2355, TextView tv24, TextView tv3, TextView tv4) {
    // Plain field-by-field assignment; no view is read or modified here, so construction has no
    // effect on the view tree.
    this.rootView = rootView;
    this.awaitSubDetails = awaitSubDetails;
    this.billingErrorMessage = billingErrorMessage;
    this.billingScrollView = billingScrollView;
    this.buttonContinuePremium = buttonContinuePremium;
    this.cancel = cancel;
    this.container = container;
    this.currentPlan = currentPlan;
    this.currentSubDesc = currentSubDesc;
    this.economy = economy;
    this.economy2 = economy2;
    this.imageView = imageView;
    this.imageView10 = imageView10;
    this.imageView2 = imageView2;
    this.imageView21 = imageView21;
    this.imageView2122 = imageView2122;
    this.imageView22 = imageView22;
    this.imageView24 = imageView24;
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
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.textView123 = textView123;
    this.textView1234 = textView1234;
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
    this.textViewTry7Days = textViewTry7Days;
    this.textViewYearlyPriceDesc = textViewYearlyPriceDesc;
    this.toolbarPremium = toolbarPremium;
    this.tv1 = tv1;
    this.tv12 = tv12;
    this.tv2 = tv2;
    this.tv22 = tv22;
    this.tv23 = tv23;
    this.tv2355 = tv2355;
    this.tv24 = tv24;
    this.tv3 = tv3;
    // Adding a view to this class takes a field, a constructor parameter, an assignment here and a
    // lookup plus argument in bind, all kept in the same order.
    this.tv4 = tv4;
  }

  /**
   * Returns the root ConstraintLayout stored at construction, the same view bind received; every
   * other public field is a descendant of it, apart from container, which is this same view.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout attributes get no parent to
   * produce layout params from, and the caller has to attach getRoot() to a container itself.
   */
  public static ActivityGoPremiumNewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent has to be non-null when attachToRoot is true, because it is dereferenced to add the
   * view; with attachToRoot false, parent may be null and only supplies layout params to the
   * inflater.
   */
  public static ActivityGoPremiumNewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToRoot) {
    // Always passes false to the inflater even when the caller asked to attach: LayoutInflater
    // returns the parent rather than the layout's root when it attaches, and bind needs the root.
    // Passing parent still lets the inflater build layout params matching the parent's type.
    View root = inflater.inflate(R.layout.activity_go_premium_new, parent, false);
    if (attachToRoot) {
      // Attaching by hand after inflation has the same effect on parent as letting the inflater
      // attach, while root keeps pointing at the inflated layout.
      parent.addView(root);
    }
    // When attachToRoot was true the root is already inside parent at this point, so a failed
    // lookup in bind does not undo that attachment.
    return bind(root);
  }

  /**
   * Works on any view whose tree matches the layout, not only one produced by inflate here.
   * rootView has to be a ConstraintLayout, since it is cast without a check both for container and
   * for the constructor argument.
   */
  public static ActivityGoPremiumNewBinding bind(View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the lookup
    // that failed; for example, if premium_card is absent, id equals R.id.premium_card when the
    // code after the block reads it.
    int id;
    // The labeled block acts as an early exit: each failed lookup breaks out of it to the
    // reporting code below, and only a run where all lookups succeed reaches the return inside it.
    missingId: {
      // Lookups run in field order, so when several views are missing only the first one in this
      // order is reported.
      id = R.id.await_sub_details;
      // findChildViewById searches the children of rootView rather than rootView itself, which is
      // why the root is taken directly below instead of looked up. The result is cast to the
      // variable's type at this assignment, so a view of another class under this id throws here
      // rather than yielding null.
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

      // No lookup or null check here: container is the root itself, cast directly. A root that is
      // not a ConstraintLayout throws ClassCastException at this line rather than taking the
      // missing-id path.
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

      id = R.id.economy;
      TextView economy = ViewBindings.findChildViewById(rootView, id);
      if (economy == null) {
        break missingId;
      }

      id = R.id.economy2;
      TextView economy2 = ViewBindings.findChildViewById(rootView, id);
      if (economy2 == null) {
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

      id = R.id.imageView24;
      ImageView imageView24 = ViewBindings.findChildViewById(rootView, id);
      if (imageView24 == null) {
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

      // Each of the three plan layouts has to be present in the tree even if a caller hides one at
      // runtime, because the lookup checks presence, not visibility; a view set to GONE is still
      // found.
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
      // Bound as a Button, while premiumYearly below is bound as a TextView; each declared type
      // follows the widget class used for that id in the layout.
      Button premiumMonthly = ViewBindings.findChildViewById(rootView, id);
      if (premiumMonthly == null) {
        break missingId;
      }

      id = R.id.premium_upgrade_progress;
      // A nested ConstraintLayout found by id, distinct from the root that container refers to.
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

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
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

      id = R.id.textView1234;
      TextView textView1234 = ViewBindings.findChildViewById(rootView, id);
      if (textView1234 == null) {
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

      id = R.id.textViewTry7Days;
      TextView textViewTry7Days = ViewBindings.findChildViewById(rootView, id);
      if (textViewTry7Days == null) {
        break missingId;
      }

      id = R.id.textViewYearlyPriceDesc;
      TextView textViewYearlyPriceDesc = ViewBindings.findChildViewById(rootView, id);
      if (textViewYearlyPriceDesc == null) {
        break missingId;
      }

      // Toolbar here is the androidx.appcompat class from the imports, so the layout has to use
      // that class under this id; a platform Toolbar would fail the cast at this assignment.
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

      id = R.id.tv24;
      TextView tv24 = ViewBindings.findChildViewById(rootView, id);
      if (tv24 == null) {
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

      // The root is cast a second time for the constructor's rootView argument, so the stored root
      // and container are the same object for every instance.
      return new ActivityGoPremiumNewBinding((ConstraintLayout) rootView, awaitSubDetails,
          billingErrorMessage, billingScrollView, buttonContinuePremium, cancel, container,
          currentPlan, currentSubDesc, economy, economy2, imageView, imageView10, imageView2,
          imageView21, imageView2122, imageView22, imageView24, imageView3, imageView4,
          imageViewClosePremium, layoutLifetime, layoutMonthly, layoutYearly, nextPaymentDate,
          premiumCard, premiumMonthly, premiumUpgradeProgress, premiumYearly, progressBar3,
          textView10, textView11, textView123, textView1234, textView14641, textView2, textView6,
          textView8, textView9, textViewLifeTimePrice, textViewLifetime, textViewLoadingPurcahse,
          textViewOldLifetimePrice, textViewPremiumAmountMonthly, textViewPremiumAmountYearly,
          textViewPremiumMonthlyPriceDesc, textViewTry7Days, textViewYearlyPriceDesc,
          toolbarPremium, tv1, tv12, tv2, tv22, tv23, tv2355, tv24, tv3, tv4);
    }
    // Reached only through a break, so id is the first id whose lookup returned null;
    // getResourceName turns it into the full resource name, including package and type, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with that resource name, so it points at the exact id a
    // maintainer has to restore in the layout or remove from this class.
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    // Reporting through BindingFailure and returning null keeps a layout mismatch from crashing here. The
    // failure shows up wherever the caller dereferences the result.
    return null;
  }
}
