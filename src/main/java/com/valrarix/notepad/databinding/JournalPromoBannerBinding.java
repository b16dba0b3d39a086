/*
 * Binds the first variant of the journal promo banner: a ConstraintLayout root with seven child
 * views looked up by id, with the root also exposed as journalPromoBanner. The inflate overloads
 * load R.layout.journal_promo_banner, attach it when asked and delegate to bind. bind stops at the
 * first lookup that returns null and reports that id. Unlike JournalPromoBanner2Binding, it has no
 * features field.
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

public final class JournalPromoBannerBinding {

    /**
     * Same object as journalPromoBanner; bind passes the cast root for both.
     */
    private final ConstraintLayout rootView;

    public final TextView journalPromoBadge;
    public final ConstraintLayout journalPromoBanner;
    public final TextView journalPromoBody;
    public final ConstraintLayout journalPromoCard;
    public final ImageButton journalPromoClose;
    public final TextView journalPromoCta;
    public final ShapeableImageView journalPromoIcon;
    public final TextView journalPromoTitle;

    /**
     * Only bind calls this. It passes seven looked-up children plus the root twice, and parameter
     * order must line up with that call.
     */
    private JournalPromoBannerBinding(ConstraintLayout rootView, TextView journalPromoBadge,
            ConstraintLayout journalPromoBanner, TextView journalPromoBody,
            ConstraintLayout journalPromoCard, ImageButton journalPromoClose,
            TextView journalPromoCta, ShapeableImageView journalPromoIcon,
            TextView journalPromoTitle) {
        this.rootView = rootView;
        this.journalPromoBadge = journalPromoBadge;
        this.journalPromoBanner = journalPromoBanner;
        this.journalPromoBody = journalPromoBody;
        this.journalPromoCard = journalPromoCard;
        this.journalPromoClose = journalPromoClose;
        this.journalPromoCta = journalPromoCta;
        this.journalPromoIcon = journalPromoIcon;
        this.journalPromoTitle = journalPromoTitle;
    }

    public View getRoot() {
        return getRootView();
    }

    public ConstraintLayout getRootView() {
        return rootView;
    }

    public static JournalPromoBannerBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout params while the root stays detached until the addView below,
        // which runs only when attachToParent is true and throws if parent is null.
        View root = inflater.inflate(R.layout.journal_promo_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static JournalPromoBannerBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so the root has no container layout params and is not attached.
        return inflate(inflater, null, false);
    }

    /**
     * Resolves badge, body, card, close button, call-to-action, icon and title in that order, and
     * returns a binding only when all seven are present. The root must be a ConstraintLayout.
     */
    public static JournalPromoBannerBinding bind(View rootView) {
        // Set before each lookup, so after a break it still holds the id that came back null. For
        // example, a missing journal_promo_cta is reported even when icon and title would also be
        // missing.
        int id;
        missingId:
        {
            id = R.id.journal_promo_badge;
            TextView journalPromoBadge = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (journalPromoBadge == null) {
                break missingId;
            }

            // The banner is the root itself, so it is cast rather than searched for; a root of
            // another type throws ClassCastException here.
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

            // All seven lookups succeeded, so every field handed over is non-null.
            return new JournalPromoBannerBinding((ConstraintLayout) rootView, journalPromoBadge,
                    journalPromoBanner, journalPromoBody, journalPromoCard, journalPromoClose,
                    journalPromoCta, journalPromoIcon, journalPromoTitle);
        }
        // Only the first missing id is reported, and null is returned if BindingFailure.fail returns.
        BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}
