/*
 * Binds a promo banner layout rooted at a ConstraintLayout, holding eight child views found by id
 * plus the root itself in public final fields. inflate loads the layout, attaches it to the parent
 * if asked, then calls bind; bind also accepts a view inflated elsewhere. Lookups run in a fixed
 * order and stop at the first one that returns null, and that id's name goes into the failure
 * message. Unlike JournalPromoBannerBinding, this binding also requires a features text view, so a
 * layout without it cannot be bound here.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valrarix.notepad.R;
import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBindings;

public final class JournalPromoBanner2Binding {

    /**
     * rootView and journalPromoBanner refer to the same ConstraintLayout object, since bind passes
     * the root for both.
     */
    private final ConstraintLayout rootView;

    public final TextView journalPromoBadge;
    /**
     * Not looked up by id: bind fills it with the root view.
     */
    public final ConstraintLayout journalPromoBanner;
    public final TextView journalPromoBody;
    public final ConstraintLayout journalPromoCard;
    public final ImageButton journalPromoClose;
    public final TextView journalPromoCta;
    public final TextView journalPromoFeatures;
    public final ShapeableImageView journalPromoIcon;
    public final TextView journalPromoTitle;

    /**
     * Argument order in bind must match this list exactly. Several parameters share a type, five
     * TextViews and two ConstraintLayouts, so a swap would still compile and silently bind the
     * wrong views.
     */
    private JournalPromoBanner2Binding(ConstraintLayout rootView, TextView journalPromoBadge,
            ConstraintLayout journalPromoBanner, TextView journalPromoBody,
            ConstraintLayout journalPromoCard, ImageButton journalPromoClose,
            TextView journalPromoCta, TextView journalPromoFeatures,
            ShapeableImageView journalPromoIcon, TextView journalPromoTitle) {
        this.rootView = rootView;
        this.journalPromoBadge = journalPromoBadge;
        this.journalPromoBanner = journalPromoBanner;
        this.journalPromoBody = journalPromoBody;
        this.journalPromoCard = journalPromoCard;
        this.journalPromoClose = journalPromoClose;
        this.journalPromoCta = journalPromoCta;
        this.journalPromoFeatures = journalPromoFeatures;
        this.journalPromoIcon = journalPromoIcon;
        this.journalPromoTitle = journalPromoTitle;
    }

    public View getRoot() {
        return getRootView();
    }

    public ConstraintLayout getRootView() {
        return rootView;
    }

    public static JournalPromoBanner2Binding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent lets the root get layout params from it, while false defers attaching
        // to the addView call below. attachToParent set with a null parent throws
        // NullPointerException there.
        View root = inflater.inflate(R.layout.journal_promo_banner_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static JournalPromoBanner2Binding inflate(LayoutInflater inflater) {
        // No parent: the root gets no container layout params and stays unattached.
        return inflate(inflater, null, false);
    }

    /**
     * Every child except the banner itself is required, and the first null from ViewBindings.findChildViewById stops the
     * lookup. The root must be a ConstraintLayout.
     */
    public static JournalPromoBanner2Binding bind(View rootView) {
        // id always holds the most recently requested id, which is the one reported after a break.
        int id;
        missingId:
        {
            id = R.id.journal_promo_badge;
            TextView journalPromoBadge = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (journalPromoBadge == null) {
                break missingId;
            }

            // The banner is the root view itself, so it is cast instead of looked up. A root that
            // is not a ConstraintLayout throws ClassCastException here, after the badge lookup has
            // already run.
            ConstraintLayout journalPromoBanner = (ConstraintLayout) rootView;

            id = R.id.journal_promo_body;
            TextView journalPromoBody = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (journalPromoBody == null) {
                break missingId;
            }

            id = R.id.journal_promo_card;
            ConstraintLayout journalPromoCard = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (journalPromoCard == null) {
                break missingId;
            }

            id = R.id.journal_promo_close;
            ImageButton journalPromoClose = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (journalPromoClose == null) {
                break missingId;
            }

            id = R.id.journal_promo_cta;
            TextView journalPromoCta = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (journalPromoCta == null) {
                break missingId;
            }

            // Required like the rest: a layout lacking journal_promo_features fails to bind even
            // if every other view is present.
            id = R.id.journal_promo_features;
            TextView journalPromoFeatures = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (journalPromoFeatures == null) {
                break missingId;
            }

            id = R.id.journal_promo_icon;
            ShapeableImageView journalPromoIcon = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (journalPromoIcon == null) {
                break missingId;
            }

            id = R.id.journal_promo_title;
            TextView journalPromoTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (journalPromoTitle == null) {
                break missingId;
            }

            // Reached only when all eight lookups returned a view; journalPromoBanner and the
            // first argument are the same object.
            return new JournalPromoBanner2Binding((ConstraintLayout) rootView, journalPromoBadge,
                    journalPromoBanner, journalPromoBody, journalPromoCard, journalPromoClose,
                    journalPromoCta, journalPromoFeatures, journalPromoIcon, journalPromoTitle);
        }
        // id names the first missing child in lookup order. If BindingFailure.fail returns, null goes back to
        // the caller.
        BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}
