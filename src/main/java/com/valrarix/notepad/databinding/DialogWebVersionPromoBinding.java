/*
 * Inflates the dialog_web_version_promo layout and keeps typed references to its NestedScrollView
 * root and fifteen views beneath it. Both inflate overloads hand the fresh tree to bind, which
 * resolves each view by R.id in a fixed order. It builds the binding through the private
 * constructor only after every lookup has succeeded, so all public fields are non-null. The root
 * is stored twice, privately behind getRoot and publicly as webPromoRoot. The first lookup that
 * comes back null ends the labeled block, and bind reports that id's resource name.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class DialogWebVersionPromoBinding {
  /**
   * Top of the inflated tree. bind casts it to NestedScrollView, so the layout's top element must
   * be that class or a subclass, or a ClassCastException follows.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout webPromoAction;

  @NonNull
  public final TextView webPromoBadge;

  @NonNull
  public final LinearLayout webPromoBenefits;

  @NonNull
  public final ImageButton webPromoClose;

  @NonNull
  public final LinearLayout webPromoCopy;

  @NonNull
  public final ImageView webPromoCopyIcon;

  @NonNull
  public final TextView webPromoCopyLabel;

  @NonNull
  public final LinearLayout webPromoDevice;

  /**
   * Typed as plain View, so whatever class the layout uses under web_promo_glow is accepted
   * without a cast failure.
   */
  @NonNull
  public final View webPromoGlow;

  @NonNull
  public final LinearLayout webPromoGotIt;

  @NonNull
  public final TextView webPromoHeadline;

  @NonNull
  public final FrameLayout webPromoHero;

  @NonNull
  public final LinearLayout webPromoLinkField;

  @NonNull
  public final TextView webPromoReassurance;

  /**
   * Same object as rootView, because bind assigns it by casting rootView rather than by an id
   * search.
   */
  @NonNull
  public final NestedScrollView webPromoRoot;

  @NonNull
  public final TextView webPromoSubhead;

  private DialogWebVersionPromoBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout webPromoAction, @NonNull TextView webPromoBadge,
      @NonNull LinearLayout webPromoBenefits, @NonNull ImageButton webPromoClose,
      @NonNull LinearLayout webPromoCopy, @NonNull ImageView webPromoCopyIcon,
      @NonNull TextView webPromoCopyLabel, @NonNull LinearLayout webPromoDevice,
      @NonNull View webPromoGlow, @NonNull LinearLayout webPromoGotIt,
      @NonNull TextView webPromoHeadline, @NonNull FrameLayout webPromoHero,
      @NonNull LinearLayout webPromoLinkField, @NonNull TextView webPromoReassurance,
      @NonNull NestedScrollView webPromoRoot, @NonNull TextView webPromoSubhead) {
    this.rootView = rootView;
    this.webPromoAction = webPromoAction;
    this.webPromoBadge = webPromoBadge;
    this.webPromoBenefits = webPromoBenefits;
    this.webPromoClose = webPromoClose;
    this.webPromoCopy = webPromoCopy;
    this.webPromoCopyIcon = webPromoCopyIcon;
    this.webPromoCopyLabel = webPromoCopyLabel;
    this.webPromoDevice = webPromoDevice;
    this.webPromoGlow = webPromoGlow;
    this.webPromoGotIt = webPromoGotIt;
    this.webPromoHeadline = webPromoHeadline;
    this.webPromoHero = webPromoHero;
    this.webPromoLinkField = webPromoLinkField;
    this.webPromoReassurance = webPromoReassurance;
    this.webPromoRoot = webPromoRoot;
    this.webPromoSubhead = webPromoSubhead;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attaching, so the root's layout_ attributes get no layout params until
   * the caller adds the view to a container.
   */
  @NonNull
  public static DialogWebVersionPromoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWebVersionPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. parent only supplies layout params, and the manual
    // addView below attaches the view before bind runs.
    View root = inflater.inflate(R.layout.dialog_web_version_promo, parent, false);
    if (attachToParent) {
      // Only runs when attachToParent is true, so that case requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWebVersionPromoBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error report below.
    int id;
    // id tracks the lookup in progress. For example, if web_promo_hero is missing, eleven lookups
    // succeed, the twelfth breaks out, and the report names web_promo_hero.
    missingId: {
      id = R.id.web_promo_action;
      // The generic lookup casts on assignment, so a view of the wrong class under this id throws
      // ClassCastException instead of reaching the missing-view report.
      LinearLayout webPromoAction = ViewBindings.findChildViewById(rootView, id);
      if (webPromoAction == null) {
        break missingId;
      }

      id = R.id.web_promo_badge;
      TextView webPromoBadge = ViewBindings.findChildViewById(rootView, id);
      if (webPromoBadge == null) {
        break missingId;
      }

      id = R.id.web_promo_benefits;
      LinearLayout webPromoBenefits = ViewBindings.findChildViewById(rootView, id);
      if (webPromoBenefits == null) {
        break missingId;
      }

      id = R.id.web_promo_close;
      ImageButton webPromoClose = ViewBindings.findChildViewById(rootView, id);
      if (webPromoClose == null) {
        break missingId;
      }

      id = R.id.web_promo_copy;
      LinearLayout webPromoCopy = ViewBindings.findChildViewById(rootView, id);
      if (webPromoCopy == null) {
        break missingId;
      }

      id = R.id.web_promo_copy_icon;
      ImageView webPromoCopyIcon = ViewBindings.findChildViewById(rootView, id);
      if (webPromoCopyIcon == null) {
        break missingId;
      }

      id = R.id.web_promo_copy_label;
      TextView webPromoCopyLabel = ViewBindings.findChildViewById(rootView, id);
      if (webPromoCopyLabel == null) {
        break missingId;
      }

      id = R.id.web_promo_device;
      LinearLayout webPromoDevice = ViewBindings.findChildViewById(rootView, id);
      if (webPromoDevice == null) {
        break missingId;
      }

      id = R.id.web_promo_glow;
      View webPromoGlow = ViewBindings.findChildViewById(rootView, id);
      if (webPromoGlow == null) {
        break missingId;
      }

      id = R.id.web_promo_got_it;
      LinearLayout webPromoGotIt = ViewBindings.findChildViewById(rootView, id);
      if (webPromoGotIt == null) {
        break missingId;
      }

      id = R.id.web_promo_headline;
      TextView webPromoHeadline = ViewBindings.findChildViewById(rootView, id);
      if (webPromoHeadline == null) {
        break missingId;
      }

      id = R.id.web_promo_hero;
      FrameLayout webPromoHero = ViewBindings.findChildViewById(rootView, id);
      if (webPromoHero == null) {
        break missingId;
      }

      id = R.id.web_promo_link_field;
      LinearLayout webPromoLinkField = ViewBindings.findChildViewById(rootView, id);
      if (webPromoLinkField == null) {
        break missingId;
      }

      id = R.id.web_promo_reassurance;
      TextView webPromoReassurance = ViewBindings.findChildViewById(rootView, id);
      if (webPromoReassurance == null) {
        break missingId;
      }

      // No id is searched here, so id still holds web_promo_reassurance. A root that is not a
      // NestedScrollView makes this cast throw after fourteen lookups have passed.
      NestedScrollView webPromoRoot = (NestedScrollView) rootView;

      id = R.id.web_promo_subhead;
      TextView webPromoSubhead = ViewBindings.findChildViewById(rootView, id);
      if (webPromoSubhead == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups returned views; rootView is cast a second time for
      // the private root field.
      return new DialogWebVersionPromoBinding((NestedScrollView) rootView, webPromoAction,
          webPromoBadge, webPromoBenefits, webPromoClose, webPromoCopy, webPromoCopyIcon,
          webPromoCopyLabel, webPromoDevice, webPromoGlow, webPromoGotIt, webPromoHeadline,
          webPromoHero, webPromoLinkField, webPromoReassurance, webPromoRoot, webPromoSubhead);
    }
    // getResourceName gives the id's package:type/entry name, which reads more clearly in the
    // failure message than the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;

  }
}
