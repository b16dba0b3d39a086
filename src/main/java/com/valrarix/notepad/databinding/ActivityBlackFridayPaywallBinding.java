/*
 * Wraps the inflated paywall layout so callers reach each of its child views through a public
 * final field instead of looking them up by id. inflate builds the view tree from
 * R.layout.activity_black_friday_paywall, optionally adds it to a parent, and hands the root to
 * bind. bind resolves every child id in a fixed order and stops at the first one that is absent;
 * only when all resolve does it call the private constructor, which just stores each reference.
 * getRoot then returns the tree's top view, which is also exposed as container.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

/**
 * ViewBinding for {@code activity_black_friday_paywall.xml}. Hosts the
 * Black Friday countdown and the subscription price cards.
 */
public final class ActivityBlackFridayPaywallBinding implements ViewBinding {
  /**
   * Top of the inflated tree; bind passes the same object here and to container, so getRoot() and
   * container are one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set by bind from R.id.await_sub_details with a ProgressBar cast; every public field below is
   * likewise set once from its own id and never reassigned.
   */
  @NonNull
  public final ProgressBar awaitSubDetails;

  @NonNull
  public final TextView bfBadgeLifetime;

  @NonNull
  public final TextView bfBadgeYearly;

  @NonNull
  public final LinearLayout bfCards;

  @NonNull
  public final TextView bfEndsIn;

  /**
   * Declared as plain View because bind takes the bf_glow lookup without a cast, so the layout may
   * use any view class for it.
   */
  @NonNull
  public final View bfGlow;

  @NonNull
  public final TextView bfLifetimeCaption;

  @NonNull
  public final TextView bfLifetimeName;

  @NonNull
  public final LinearLayout bfLinks;

  @NonNull
  public final TextView bfMonthlyCaption;

  @NonNull
  public final TextView bfMonthlyName;

  @NonNull
  public final TextView bfPercentText;

  @NonNull
  public final TextView bfPrivacy;

  @NonNull
  public final TextView bfRestore;

  @NonNull
  public final ScrollView bfScroll;

  @NonNull
  public final TextView bfTerms;

  /**
   * The four timer fields come from four separate ids; nothing in this class ties their values
   * together.
   */
  @NonNull
  public final TextView bfTimerDays;

  @NonNull
  public final TextView bfTimerHours;

  @NonNull
  public final TextView bfTimerMinutes;

  @NonNull
  public final TextView bfTimerSeconds;

  @NonNull
  public final TextView bfYearlyCaption;

  @NonNull
  public final TextView bfYearlyName;

  @NonNull
  public final TextView billingErrorMessage;

  @NonNull
  public final AppCompatButton buttonContinuePremium;

  /**
   * Not looked up by id: bind casts the root view itself, so this is the same reference as
   * rootView and no child is searched for it.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView imageViewClosePremium;

  @NonNull
  public final LinearLayout layoutLifetime;

  @NonNull
  public final LinearLayout layoutMonthly;

  @NonNull
  public final LinearLayout layoutYearly;

  /**
   * Typed RelativeLayout to match the cast bind applies to R.id.premium_card; changing the view
   * class in the layout means changing both the field and that cast.
   */
  @NonNull
  public final RelativeLayout premiumCard;

  @NonNull
  public final FrameLayout premiumUpgradeProgress;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView textViewLifeTimePrice;

  /**
   * The field and the id bind uses, R.id.textViewLoadingPurcahse, share this spelling, so renaming
   * the id in the layout means updating the lookup in bind as well.
   */
  @NonNull
  public final TextView textViewLoadingPurcahse;

  @NonNull
  public final TextView textViewOldLifetimePrice;

  @NonNull
  public final TextView textViewPremiumAmountMonthly;

  @NonNull
  public final TextView textViewPremiumAmountYearly;

  @NonNull
  public final TextView textViewYearlyPriceDesc;

  /**
   * Private so that only bind creates instances, which means every argument has already passed its
   * null check; the body only copies references and does no checking of its own.
   */
  private ActivityBlackFridayPaywallBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar awaitSubDetails, @NonNull TextView bfBadgeLifetime,
      @NonNull TextView bfBadgeYearly, @NonNull LinearLayout bfCards, @NonNull TextView bfEndsIn,
      @NonNull View bfGlow, @NonNull TextView bfLifetimeCaption, @NonNull TextView bfLifetimeName,
      @NonNull LinearLayout bfLinks, @NonNull TextView bfMonthlyCaption,
      @NonNull TextView bfMonthlyName, @NonNull TextView bfPercentText, @NonNull TextView bfPrivacy,
      @NonNull TextView bfRestore, @NonNull ScrollView bfScroll, @NonNull TextView bfTerms,
      @NonNull TextView bfTimerDays, @NonNull TextView bfTimerHours,
      @NonNull TextView bfTimerMinutes, @NonNull TextView bfTimerSeconds,
      @NonNull TextView bfYearlyCaption, @NonNull TextView bfYearlyName,
      @NonNull TextView billingErrorMessage, @NonNull AppCompatButton buttonContinuePremium,
      @NonNull ConstraintLayout container, @NonNull ImageView imageViewClosePremium,
      @NonNull LinearLayout layoutLifetime, @NonNull LinearLayout layoutMonthly,
      @NonNull LinearLayout layoutYearly, @NonNull RelativeLayout premiumCard,
      @NonNull FrameLayout premiumUpgradeProgress, @NonNull TextView textView9,
      @NonNull TextView textViewLifeTimePrice, @NonNull TextView textViewLoadingPurcahse,
      @NonNull TextView textViewOldLifetimePrice, @NonNull TextView textViewPremiumAmountMonthly,
      @NonNull TextView textViewPremiumAmountYearly, @NonNull TextView textViewYearlyPriceDesc) {
    this.rootView = rootView;
    this.awaitSubDetails = awaitSubDetails;
    this.bfBadgeLifetime = bfBadgeLifetime;
    this.bfBadgeYearly = bfBadgeYearly;
    this.bfCards = bfCards;
    this.bfEndsIn = bfEndsIn;
    this.bfGlow = bfGlow;
    this.bfLifetimeCaption = bfLifetimeCaption;
    this.bfLifetimeName = bfLifetimeName;
    this.bfLinks = bfLinks;
    this.bfMonthlyCaption = bfMonthlyCaption;
    this.bfMonthlyName = bfMonthlyName;
    this.bfPercentText = bfPercentText;
    this.bfPrivacy = bfPrivacy;
    this.bfRestore = bfRestore;
    this.bfScroll = bfScroll;
    this.bfTerms = bfTerms;
    this.bfTimerDays = bfTimerDays;
    this.bfTimerHours = bfTimerHours;
    this.bfTimerMinutes = bfTimerMinutes;
    this.bfTimerSeconds = bfTimerSeconds;
    this.bfYearlyCaption = bfYearlyCaption;
    this.bfYearlyName = bfYearlyName;
    this.billingErrorMessage = billingErrorMessage;
    this.buttonContinuePremium = buttonContinuePremium;
    this.container = container;
    this.imageViewClosePremium = imageViewClosePremium;
    this.layoutLifetime = layoutLifetime;
    this.layoutMonthly = layoutMonthly;
    this.layoutYearly = layoutYearly;
    this.premiumCard = premiumCard;
    this.premiumUpgradeProgress = premiumUpgradeProgress;
    this.textView9 = textView9;
    this.textViewLifeTimePrice = textViewLifeTimePrice;
    this.textViewLoadingPurcahse = textViewLoadingPurcahse;
    this.textViewOldLifetimePrice = textViewOldLifetimePrice;
    this.textViewPremiumAmountMonthly = textViewPremiumAmountMonthly;
    this.textViewPremiumAmountYearly = textViewPremiumAmountYearly;
    this.textViewYearlyPriceDesc = textViewYearlyPriceDesc;
  }

  /**
   * Returns the stored root, the same object that the container field holds.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; without a parent the inflater has no container from
   * which to build LayoutParams for the root's layout_ attributes.
   */
  @NonNull
  public static ActivityBlackFridayPaywallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlackFridayPaywallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true: the parent still supplies
    // LayoutParams for the root, attachment happens on the next lines instead, and the View
    // returned is the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_black_friday_paywall, parent, false);
    // A true flag needs a non-null parent; with parent null and attachToParent true,
    // parent.addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attachment and searches only below root, so the outcome is the same
    // whether or not the view was added to parent.
    return bind(root);
  }

  /**
   * Returns null when any required view is missing, after reporting that view's resource name
   * through BindingFailure.fail.
   */
  public static ActivityBlackFridayPaywallBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break from anywhere in this block skips the constructor call and lands on the failure
    // report after it, with id still holding the lookup that came back null. The return at the end
    // of the block is reached only when every lookup succeeded. Checks run in the order written,
    // so if both R.id.bf_terms and R.id.layout_monthly are absent, only bf_terms is reported.
    missingId: {
      id = R.id.await_sub_details;
      // findChildViewById searches below rootView; a view found under this id but of another class
      // throws ClassCastException at the cast instead of taking the missing-view path.
      ProgressBar awaitSubDetails = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (awaitSubDetails == null) {
        break missingId;
      }

      id = R.id.bf_badge_lifetime;
      TextView bfBadgeLifetime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bfBadgeLifetime == null) {
        break missingId;
      }

      id = R.id.bf_badge_yearly;
      TextView bfBadgeYearly = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bfBadgeYearly == null) {
        break missingId;
      }

      id = R.id.bf_cards;
      LinearLayout bfCards = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bfCards == null) {
        break missingId;
      }

      id = R.id.bf_ends_in;
      TextView bfEndsIn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bfEndsIn == null) {
        break missingId;
      }

      id = R.id.bf_glow;
      // No cast here, so any View subclass under this id is accepted; only absence fails.
      View bfGlow = ViewBindings.findChildViewById(rootView, id);
      if (bfGlow == null) {
        break missingId;
      }

      id = R.id.bf_lifetime_caption;
      TextView bfLifetimeCaption = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bfLifetimeCaption == null) {
        break missingId;
      }

      id = R.id.bf_lifetime_name;
      TextView bfLifetimeName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bfLifetimeName == null) {
        break missingId;
      }

      id = R.id.bf_links;
      LinearLayout bfLinks = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bfLinks == null) {
        break missingId;
      }

      id = R.id.bf_monthly_caption;
      TextView bfMonthlyCaption = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bfMonthlyCaption == null) {
        break missingId;
      }

      id = R.id.bf_monthly_name;
      TextView bfMonthlyName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bfMonthlyName == null) {
        break missingId;
      }

      id = R.id.bf_percent_text;
      TextView bfPercentText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bfPercentText == null) {
        break missingId;
      }

      id = R.id.bf_privacy;
      TextView bfPrivacy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bfPrivacy == null) {
        break missingId;
      }

      id = R.id.bf_restore;
      TextView bfRestore = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bfRestore == null) {
        break missingId;
      }

      id = R.id.bf_scroll;
      ScrollView bfScroll = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (bfScroll == null) {
        break missingId;
      }

      id = R.id.bf_terms;
      TextView bfTerms = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bfTerms == null) {
        break missingId;
      }

      id = R.id.bf_timer_days;
      TextView bfTimerDays = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bfTimerDays == null) {
        break missingId;
      }

      id = R.id.bf_timer_hours;
      TextView bfTimerHours = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bfTimerHours == null) {
        break missingId;
      }

      id = R.id.bf_timer_minutes;
      TextView bfTimerMinutes = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bfTimerMinutes == null) {
        break missingId;
      }

      id = R.id.bf_timer_seconds;
      TextView bfTimerSeconds = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bfTimerSeconds == null) {
        break missingId;
      }

      id = R.id.bf_yearly_caption;
      TextView bfYearlyCaption = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bfYearlyCaption == null) {
        break missingId;
      }

      id = R.id.bf_yearly_name;
      TextView bfYearlyName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bfYearlyName == null) {
        break missingId;
      }

      id = R.id.billing_error_message;
      TextView billingErrorMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (billingErrorMessage == null) {
        break missingId;
      }

      id = R.id.buttonContinuePremium;
      AppCompatButton buttonContinuePremium = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonContinuePremium == null) {
        break missingId;
      }

      // The root is taken as the container directly, with no lookup and no change to id; a root
      // that is not a ConstraintLayout throws ClassCastException here rather than being reported
      // as missing.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.imageViewClosePremium;
      ImageView imageViewClosePremium = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewClosePremium == null) {
        break missingId;
      }

      id = R.id.layout_lifetime;
      LinearLayout layoutLifetime = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutLifetime == null) {
        break missingId;
      }

      id = R.id.layout_monthly;
      LinearLayout layoutMonthly = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutMonthly == null) {
        break missingId;
      }

      id = R.id.layout_yearly;
      LinearLayout layoutYearly = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutYearly == null) {
        break missingId;
      }

      id = R.id.premium_card;
      RelativeLayout premiumCard = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (premiumCard == null) {
        break missingId;
      }

      id = R.id.premium_upgrade_progress;
      FrameLayout premiumUpgradeProgress = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (premiumUpgradeProgress == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.textViewLifeTimePrice;
      TextView textViewLifeTimePrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewLifeTimePrice == null) {
        break missingId;
      }

      id = R.id.textViewLoadingPurcahse;
      TextView textViewLoadingPurcahse = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewLoadingPurcahse == null) {
        break missingId;
      }

      id = R.id.textViewOldLifetimePrice;
      TextView textViewOldLifetimePrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewOldLifetimePrice == null) {
        break missingId;
      }

      id = R.id.textViewPremiumAmountMonthly;
      TextView textViewPremiumAmountMonthly = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewPremiumAmountMonthly == null) {
        break missingId;
      }

      id = R.id.textViewPremiumAmountYearly;
      TextView textViewPremiumAmountYearly = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewPremiumAmountYearly == null) {
        break missingId;
      }

      id = R.id.textViewYearlyPriceDesc;
      TextView textViewYearlyPriceDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewYearlyPriceDesc == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so both stored root fields share one reference.
      // Arguments must follow the constructor's parameter order exactly, since many neighbours
      // share the type TextView and a swap would still compile.
      return new ActivityBlackFridayPaywallBinding((ConstraintLayout) rootView, awaitSubDetails,
          bfBadgeLifetime, bfBadgeYearly, bfCards, bfEndsIn, bfGlow, bfLifetimeCaption,
          bfLifetimeName, bfLinks, bfMonthlyCaption, bfMonthlyName, bfPercentText, bfPrivacy,
          bfRestore, bfScroll, bfTerms, bfTimerDays, bfTimerHours, bfTimerMinutes, bfTimerSeconds,
          bfYearlyCaption, bfYearlyName, billingErrorMessage, buttonContinuePremium, container,
          imageViewClosePremium, layoutLifetime, layoutMonthly, layoutYearly, premiumCard,
          premiumUpgradeProgress, textView9, textViewLifeTimePrice, textViewLoadingPurcahse,
          textViewOldLifetimePrice, textViewPremiumAmountMonthly, textViewPremiumAmountYearly,
          textViewYearlyPriceDesc);
    }
    // Reached only through a break, so id names the first required view that was not found.
    // getResourceName gives the full package:type/entry form, ending in id/bf_terms when the
    // bf_terms check failed.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that resource name.
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    // Reached only if BindingFailure.fail returns normally; callers, including both inflate
    // overloads, then receive null.
    return null;
  }
}
