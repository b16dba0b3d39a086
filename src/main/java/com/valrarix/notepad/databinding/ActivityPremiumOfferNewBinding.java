/*
 * Binds the views of the activity_premium_offer_new layout to typed, final fields so callers can
 * reach them without their own lookups. Either inflate overload builds the view tree and hands its
 * root to bind, and bind can also be called directly on a tree that already exists. bind looks up
 * every required id in a fixed order and stops at the first one that is absent. Otherwise it
 * passes every found view to the private constructor, which only stores them. The resulting object
 * never changes afterwards and exposes the root through getRoot or getRootView.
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
 * Instances come only from bind, because the constructor is private, so every field of a
 * constructed binding refers to a view that was found in the tree.
 */
public final class ActivityPremiumOfferNewBinding {
    /**
     * The ConstraintLayout at the top of the tree. bind casts the given root to this type, so a
     * root of another class throws ClassCastException when bind reaches the container step, unless
     * an earlier id was already missing.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    
    /**
     * First view bind checks, so a layout lacking it is reported by this id even if other required
     * views are also absent.
     */
    public final ProgressBar awaitSubDetails;

    
    public final TextView billingErrorMessage;

    
    public final ScrollView billingScrollView;

    
    public final Button buttonContinuePremium;

    
    public final TextView cancel;

    
    /**
     * Same object as rootView: bind assigns it by casting the root rather than by an id lookup, so
     * this field can never cause a missing-id failure.
     */
    public final ConstraintLayout container;

    
    public final RelativeLayout currentPlan;

    
    public final TextView currentSubDesc;

    
    public final ImageView imageView;

    
    public final ImageView imageView10;

    
    public final ImageView imageView2;

    
    public final ImageView imageView21;

    
    public final ImageView imageView2122;

    
    public final ImageView imageView22;

    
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

    
    public final TextView textView11;

    
    public final TextView textView123;

    
    public final TextView textView14641;

    
    public final TextView textView2;

    
    public final TextView textView6;

    
    public final TextView textView8;

    
    public final TextView textView9;

    
    public final TextView textViewLifeTimePrice;

    
    public final TextView textViewLifetime;

    
    public final TextView textViewLoadingPurcahse;

    
    public final TextView textViewOldLifetimePrice;

    
    public final TextView textViewPremiumAmountMonthly;

    
    public final TextView textViewPremiumAmountYearly;

    
    public final TextView textViewPremiumMonthlyPriceDesc;

    
    public final TextView textViewYearlyPriceDesc;

    
    public final Toolbar toolbarPremium;

    
    public final TextView tv1;

    
    public final TextView tv12;

    
    public final TextView tv2;

    
    public final TextView tv22;

    
    public final TextView tv23;

    
    public final TextView tv2355;

    
    public final TextView tv3;

    
    /**
     * Last view bind checks; it is reported as missing only when every earlier lookup succeeded.
     */
    public final TextView tv4;

    private ActivityPremiumOfferNewBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar awaitSubDetails,
            @NonNull TextView billingErrorMessage, @NonNull ScrollView billingScrollView,
            @NonNull Button buttonContinuePremium, @NonNull TextView cancel, @NonNull ConstraintLayout container,
            @NonNull RelativeLayout currentPlan, @NonNull TextView currentSubDesc, @NonNull ImageView imageView,
            @NonNull ImageView imageView10, @NonNull ImageView imageView2, @NonNull ImageView imageView21,
            @NonNull ImageView imageView2122, @NonNull ImageView imageView22, @NonNull ImageView imageView3,
            @NonNull ImageView imageView4, @NonNull ImageView imageViewClosePremium,
            @NonNull LinearLayout layoutLifetime, @NonNull LinearLayout layoutMonthly,
            @NonNull LinearLayout layoutYearly, @NonNull TextView nextPaymentDate,
            @NonNull RelativeLayout premiumCard, @NonNull Button premiumMonthly,
            @NonNull ConstraintLayout premiumUpgradeProgress, @NonNull TextView premiumYearly,
            @NonNull ProgressBar progressBar3, @NonNull TextView textView11, @NonNull TextView textView123,
            @NonNull TextView textView14641, @NonNull TextView textView2, @NonNull TextView textView6,
            @NonNull TextView textView8, @NonNull TextView textView9, @NonNull TextView textViewLifeTimePrice,
            @NonNull TextView textViewLifetime, @NonNull TextView textViewLoadingPurcahse,
            @NonNull TextView textViewOldLifetimePrice, @NonNull TextView textViewPremiumAmountMonthly,
            @NonNull TextView textViewPremiumAmountYearly, @NonNull TextView textViewPremiumMonthlyPriceDesc,
            @NonNull TextView textViewYearlyPriceDesc, @NonNull Toolbar toolbarPremium, @NonNull TextView tv1,
            @NonNull TextView tv12, @NonNull TextView tv2, @NonNull TextView tv22, @NonNull TextView tv23,
            @NonNull TextView tv2355, @NonNull TextView tv3, @NonNull TextView tv4) {
        this.rootView = rootView;
        this.awaitSubDetails = awaitSubDetails;
        this.billingErrorMessage = billingErrorMessage;
        this.billingScrollView = billingScrollView;
        this.buttonContinuePremium = buttonContinuePremium;
        this.cancel = cancel;
        // bind passes the root here as well as for rootView, so container and rootView are the
        // same object in every instance.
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
     * Returns the same object as getRootView, typed as a plain View so callers need not refer to
     * ConstraintLayout.
     */
    @NonNull
    public View getRoot() {
        return getRootView();
    }

    /**
     * Returns the stored root with its concrete ConstraintLayout type; it is non-null for any
     * constructed binding.
     */
    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    /**
     * Delegates with a null parent and attachToParent false, which also keeps the three-argument
     * form from calling addView on the null parent.
     */
    @NonNull
    public static ActivityPremiumOfferNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation always passes false for attachment, so inflate returns the layout's own root
     * rather than the parent, while a non-null parent still supplies layout parameters for that
     * root. Attachment, when requested, is done afterwards with addView.
     */
    @NonNull
    public static ActivityPremiumOfferNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_premium_offer_new, parent, false);
        // attachToParent true requires a non-null parent, because addView is called on it
        // directly; a null parent here throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // The root is bound after any attachment, so if an id is missing, the failure happens
        // while the view is already in the parent.
        return bind(root);
    }

    /**
     * Accepts any inflated tree whose root is a ConstraintLayout containing every required id.
     * Each result is cast to its declared widget type, so a view with the right id but an
     * incompatible class throws ClassCastException instead of being reported as missing.
     */
    @NonNull
    public static ActivityPremiumOfferNewBinding bind(@NonNull View rootView) {
        // The first missing view breaks out with its id still in "id" for the error message.
        int id;
        // The block ends in a return, so control reaches the failure call after it only through
        // one of the breaks.
        missingId: {
            // id is reassigned before every lookup, so at any break it holds exactly the id whose
            // view was just found absent.
            id = R.id.await_sub_details;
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

            // cancel is the last lookup before the root cast, so a root of the wrong class escapes
            // that cast only when one of these first five ids is missing.
            id = R.id.cancel;
            TextView cancel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            // The root view itself is the "container" layout.
            ConstraintLayout container = (ConstraintLayout) rootView;

            // Example: if current_plan is absent, the lookups through cancel succeed, the root
            // cast succeeds, id holds R.id.current_plan at this break, and the failure message
            // names that resource.
            id = R.id.current_plan;
            RelativeLayout currentPlan = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (currentPlan == null) {
                break missingId;
            }

            id = R.id.current_sub_desc;
            TextView currentSubDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (currentSubDesc == null) {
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

            id = R.id.next_payment_date;
            TextView nextPaymentDate = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (nextPaymentDate == null) {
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

            id = R.id.textView123;
            TextView textView123 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView123 == null) {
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

            // Ids here mix styles, such as textViewLifeTimePrice and text_view_lifetime below.
            // Each local is tied only to the id on its own lookup line, so renaming a field or
            // local never changes which view it receives.
            id = R.id.textViewLifeTimePrice;
            TextView textViewLifeTimePrice = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textViewLifeTimePrice == null) {
                break missingId;
            }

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

            // The cast targets the androidx.appcompat Toolbar, so the layout element must be that
            // class or a subclass of it for the cast to succeed.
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

            // tv4 is the final lookup; reaching the return below means all required views were
            // found and cast.
            id = R.id.tv4;
            TextView tv4 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tv4 == null) {
                break missingId;
            }

            // The root is cast again for the rootView parameter; this cannot fail here because the
            // same cast already succeeded for container.
            return new ActivityPremiumOfferNewBinding((ConstraintLayout) rootView, awaitSubDetails, billingErrorMessage,
                    billingScrollView, buttonContinuePremium, cancel, container, currentPlan, currentSubDesc, imageView,
                    imageView10, imageView2, imageView21, imageView2122, imageView22, imageView3, imageView4,
                    imageViewClosePremium, layoutLifetime, layoutMonthly, layoutYearly, nextPaymentDate, premiumCard,
                    premiumMonthly, premiumUpgradeProgress, premiumYearly, progressBar3, textView11, textView123,
                    textView14641, textView2, textView6, textView8, textView9, textViewLifeTimePrice, textViewLifetime,
                    textViewLoadingPurcahse, textViewOldLifetimePrice, textViewPremiumAmountMonthly,
                    textViewPremiumAmountYearly, textViewPremiumMonthlyPriceDesc, textViewYearlyPriceDesc,
                    toolbarPremium, tv1, tv12, tv2, tv22, tv23, tv2355, tv3, tv4);
        }
        // getResourceName turns the numeric id into its full resource name for the message, and
        // throws Resources.NotFoundException if the id has no name in the root's resources.
        BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        // Reached only if fail returns without throwing, in which case bind and both inflate
        // overloads yield null.
        return null;
    }
}
