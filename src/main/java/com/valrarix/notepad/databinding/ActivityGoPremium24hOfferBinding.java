/*
 * Holds direct references to the views of the activity_go_premium_24h_offer layout so callers can
 * reach them without repeated lookups. A caller either inflates the layout through one of the
 * inflate overloads or passes an already inflated root to bind. Both paths end in bind, which
 * looks up every required ID under the root and, only when all of them are found, hands them to
 * the private constructor. The resulting object does not change: every view field is final and set
 * once, and the root is reachable through getRoot or getRootView. If any required view is absent,
 * bind reports the first missing ID through BindingFailure.fail and returns null instead of a
 * binding.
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

import cn.iwgang.countdownview.CountdownView;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

/**
 * Final and with a private constructor, so instances come only from bind. Each public field
 * mirrors one view ID in the layout, except container, which is the root itself.
 */
public final class ActivityGoPremium24hOfferBinding {
  /**
   * Kept private and exposed through getRootView and getRoot. It is the same object as container,
   * because bind passes the root for both.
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

  /**
   * Not found by ID: bind fills it by casting the root, so this field and getRootView() return the
   * same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * A CountdownView from the cn.iwgang.countdownview library rather than a platform widget, so the
   * layout must declare this ID with that class for the cast in bind to succeed.
   */
  @NonNull
  public final CountdownView countdown;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final ImageView imageView17;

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
  public final RelativeLayout premiumCard;

  @NonNull
  public final Button premiumMonthly;

  @NonNull
  public final ConstraintLayout premiumUpgradeProgress;

  @NonNull
  public final TextView premiumYearly;

  @NonNull
  public final ProgressBar progressBar3;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView14641;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView24;

  @NonNull
  public final TextView textView25;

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

  /**
   * The androidx.appcompat Toolbar, not android.widget.Toolbar, so the view with this ID must be
   * the AppCompat class for the cast in bind to succeed.
   */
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

  private ActivityGoPremium24hOfferBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar awaitSubDetails, @NonNull TextView billingErrorMessage,
      @NonNull ScrollView billingScrollView, @NonNull Button buttonContinuePremium,
      @NonNull ConstraintLayout container, @NonNull CountdownView countdown,
      @NonNull ImageView imageView, @NonNull ImageView imageView10, @NonNull ImageView imageView17,
      @NonNull ImageView imageView2, @NonNull ImageView imageView21,
      @NonNull ImageView imageView2122, @NonNull ImageView imageView22, @NonNull ImageView imageView3,
      @NonNull ImageView imageView4, @NonNull ImageView imageViewClosePremium,
      @NonNull LinearLayout layoutLifetime, @NonNull LinearLayout layoutMonthly,
      @NonNull LinearLayout layoutYearly, @NonNull RelativeLayout premiumCard,
      @NonNull Button premiumMonthly, @NonNull ConstraintLayout premiumUpgradeProgress,
      @NonNull TextView premiumYearly, @NonNull ProgressBar progressBar3,
      @NonNull TextView textView11, @NonNull TextView textView14641, @NonNull TextView textView2,
      @NonNull TextView textView24, @NonNull TextView textView25, @NonNull TextView textView6,
      @NonNull TextView textView8, @NonNull TextView textView9,
      @NonNull TextView textViewLifeTimePrice, @NonNull TextView textViewLifetime,
      @NonNull TextView textViewLoadingPurcahse, @NonNull TextView textViewOldLifetimePrice,
      @NonNull TextView textViewPremiumAmountMonthly,
      @NonNull TextView textViewPremiumAmountYearly,
      @NonNull TextView textViewPremiumMonthlyPriceDesc,
      @NonNull TextView textViewYearlyPriceDesc, @NonNull Toolbar toolbarPremium,
      @NonNull TextView tv1, @NonNull TextView tv12, @NonNull TextView tv2, @NonNull TextView tv22,
      @NonNull TextView tv23, @NonNull TextView tv2355, @NonNull TextView tv3,
      @NonNull TextView tv4) {
    this.rootView = rootView;
    this.awaitSubDetails = awaitSubDetails;
    this.billingErrorMessage = billingErrorMessage;
    this.billingScrollView = billingScrollView;
    this.buttonContinuePremium = buttonContinuePremium;
    this.container = container;
    this.countdown = countdown;
    this.imageView = imageView;
    this.imageView10 = imageView10;
    this.imageView17 = imageView17;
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
    this.premiumCard = premiumCard;
    this.premiumMonthly = premiumMonthly;
    this.premiumUpgradeProgress = premiumUpgradeProgress;
    this.premiumYearly = premiumYearly;
    this.progressBar3 = progressBar3;
    this.textView11 = textView11;
    this.textView14641 = textView14641;
    this.textView2 = textView2;
    this.textView24 = textView24;
    this.textView25 = textView25;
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
   * Returns the same root as getRootView, typed as plain View so code that only needs a View does
   * not depend on the layout's root type.
   */
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  /**
   * Typed as ConstraintLayout because bind only produces a binding when the root casts to that
   * type.
   */
  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attaching. Without a parent, the layout
   * attributes on the XML root are not resolved against any container.
   */
  @Nullable
  public static ActivityGoPremium24hOfferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it in one call. When attachToParent is true, parent must be
   * non-null, because it is used directly to add the view.
   */
  @Nullable
  public static ActivityGoPremium24hOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is requested. The parent, if given,
    // still supplies layout params, and the explicit addView below attaches the root. As a result,
    // the view handed to bind is the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_go_premium_24h_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attaching, so if a required ID is missing, the inflated view stays
    // added to the parent even though no binding is produced.
    return bind(root);
  }

  /**
   * Accepts an already inflated view and must be given this layout's root, because that root is
   * cast to ConstraintLayout. A root of another type fails with ClassCastException once the cast
   * is reached.
   */
  @Nullable
  public static ActivityGoPremium24hOfferBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed.
    int id;
    // The labeled block serves as a jump target: any null lookup breaks out to the failure path
    // below and skips the constructor call. The order of lookups decides which ID is reported. For
    // example, if both countdown and tv4 are absent, the break happens at countdown and its name
    // is reported, while tv4 is never looked up.
    missingId: {
      // id is assigned before each lookup, not after, so at any break it names the view that was
      // being searched for.
      id = R.id.await_sub_details;
      // Each result is cast to the type the binding declares. A view with this ID but of another
      // class throws ClassCastException here instead of taking the missing-ID path, since only
      // null triggers the break.
      ProgressBar awaitSubDetails = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (awaitSubDetails == null) {
        break missingId;
      }

      id = R.id.billing_error_message;
      TextView billingErrorMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (billingErrorMessage == null) {
        break missingId;
      }

      id = R.id.billing_scroll_view;
      ScrollView billingScrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (billingScrollView == null) {
        break missingId;
      }

      id = R.id.buttonContinuePremium;
      Button buttonContinuePremium = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonContinuePremium == null) {
        break missingId;
      }

      // Not looked up by ID: the root itself is used. No null check is needed here, because
      // rootView is required to be non-null.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.countdown;
      CountdownView countdown = (CountdownView) ViewBindings.findChildViewById(rootView, id);
      if (countdown == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView10;
      ImageView imageView10 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView10 == null) {
        break missingId;
      }

      id = R.id.imageView17;
      ImageView imageView17 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView17 == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView21;
      ImageView imageView21 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView21 == null) {
        break missingId;
      }

      id = R.id.imageView2122;
      ImageView imageView2122 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView2122 == null) {
        break missingId;
      }

      id = R.id.imageView22;
      ImageView imageView22 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView22 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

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

      id = R.id.premium_monthly;
      Button premiumMonthly = (Button) ViewBindings.findChildViewById(rootView, id);
      if (premiumMonthly == null) {
        break missingId;
      }

      id = R.id.premium_upgrade_progress;
      // A nested ConstraintLayout found by ID, distinct from container, which is the root.
      ConstraintLayout premiumUpgradeProgress = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (premiumUpgradeProgress == null) {
        break missingId;
      }

      id = R.id.premium_yearly;
      TextView premiumYearly = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (premiumYearly == null) {
        break missingId;
      }

      id = R.id.progressBar3;
      ProgressBar progressBar3 = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar3 == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView14641;
      TextView textView14641 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView14641 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView24;
      TextView textView24 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView24 == null) {
        break missingId;
      }

      id = R.id.textView25;
      TextView textView25 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView25 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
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

      // The ID keeps its layout spelling, here snake case, while the local variable and field use
      // camel case. The pairing is fixed only by this lookup and the constructor call.
      id = R.id.text_view_lifetime;
      TextView textViewLifetime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewLifetime == null) {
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

      id = R.id.textViewPremiumMonthlyPriceDesc;
      TextView textViewPremiumMonthlyPriceDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewPremiumMonthlyPriceDesc == null) {
        break missingId;
      }

      id = R.id.textViewYearlyPriceDesc;
      TextView textViewYearlyPriceDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewYearlyPriceDesc == null) {
        break missingId;
      }

      id = R.id.toolbar_premium;
      Toolbar toolbarPremium = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbarPremium == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv12;
      TextView tv12 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tv12 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv22;
      TextView tv22 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tv22 == null) {
        break missingId;
      }

      id = R.id.tv23;
      TextView tv23 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tv23 == null) {
        break missingId;
      }

      id = R.id.tv2355;
      TextView tv2355 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tv2355 == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView tv3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      // This is the last required view, so reaching the return below means every lookup above
      // returned non-null.
      id = R.id.tv4;
      TextView tv4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tv4 == null) {
        break missingId;
      }

      // Passes the root twice, once as rootView and once as container, both cast to
      // ConstraintLayout. The argument order mirrors the constructor's parameter list.
      return new ActivityGoPremium24hOfferBinding((ConstraintLayout) rootView, awaitSubDetails,
          billingErrorMessage, billingScrollView, buttonContinuePremium, container, countdown,
          imageView, imageView10, imageView17, imageView2, imageView21, imageView2122, imageView22,
          imageView3, imageView4, imageViewClosePremium, layoutLifetime, layoutMonthly, layoutYearly,
          premiumCard, premiumMonthly, premiumUpgradeProgress, premiumYearly, progressBar3,
          textView11, textView14641, textView2, textView24, textView25, textView6, textView8,
          textView9, textViewLifeTimePrice, textViewLifetime, textViewLoadingPurcahse,
          textViewOldLifetimePrice, textViewPremiumAmountMonthly, textViewPremiumAmountYearly,
          textViewPremiumMonthlyPriceDesc, textViewYearlyPriceDesc, toolbarPremium, tv1, tv12, tv2,
          tv22, tv23, tv2355, tv3, tv4);
    }
    // Reached only through a break, with id still set to the failed lookup. getResourceName turns
    // the numeric ID into its full resource name, made of package, type and entry, so the message
    // is readable. It throws Resources.NotFoundException if the ID has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing ID ends up in the message. Any later required views that are also
    // absent are not reported until this one is present.
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    // Reached only if BindingFailure.fail returns. Callers of bind and of both inflate overloads
    // must then handle a null binding, which matches their @Nullable annotations.
    return null;
  }
}
