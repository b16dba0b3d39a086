/*
 * Holds typed references to the clock image and the four text views of the
 * view_black_friday_banner layout. inflate adds the layout's views directly into a supplied parent
 * and then binds against that parent, so the parent becomes the binding's root. bind looks up each
 * view by id in a fixed order and builds the binding only when all five are found; otherwise it
 * reports the first id that was missing.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class ViewBlackFridayBannerBinding implements ViewBinding {
  /**
   * This is the view that was passed to bind. After inflate it is the caller's parent, not a view
   * created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView bfBannerClock;

  @NonNull
  public final TextView bfBannerCountdown;

  @NonNull
  public final TextView bfBannerLastDay;

  @NonNull
  public final TextView bfBannerOffText;

  @NonNull
  public final TextView bfBannerTitleText;

  private ViewBlackFridayBannerBinding(@NonNull View rootView, @NonNull ImageView bfBannerClock,
      @NonNull TextView bfBannerCountdown, @NonNull TextView bfBannerLastDay,
      @NonNull TextView bfBannerOffText, @NonNull TextView bfBannerTitleText) {
    this.rootView = rootView;
    this.bfBannerClock = bfBannerClock;
    this.bfBannerCountdown = bfBannerCountdown;
    this.bfBannerLastDay = bfBannerLastDay;
    this.bfBannerOffText = bfBannerOffText;
    this.bfBannerTitleText = bfBannerTitleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBlackFridayBannerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Despite the annotation, a null parent is reported through BindingFailure and yields null instead of
    // a binding.
    if (parent == null) {
      BindingFailure.fail("parent");
      return null;
    }
    // The two-argument inflate attaches the inflated views to parent. That is why bind can find
    // them among parent's children.
    inflater.inflate(R.layout.view_black_friday_banner, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewBlackFridayBannerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching. A break therefore leaves id at the first view
    // not found, and every later lookup is skipped.
    missingId: {
      id = R.id.bf_banner_clock;
      // If a view under this id is not an ImageView, the cast throws ClassCastException and the
      // failure path is never reached.
      ImageView bfBannerClock = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bfBannerClock == null) {
        break missingId;
      }

      id = R.id.bf_banner_countdown;
      TextView bfBannerCountdown = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bfBannerCountdown == null) {
        break missingId;
      }

      id = R.id.bf_banner_last_day;
      TextView bfBannerLastDay = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bfBannerLastDay == null) {
        break missingId;
      }

      id = R.id.bf_banner_off_text;
      TextView bfBannerOffText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bfBannerOffText == null) {
        break missingId;
      }

      id = R.id.bf_banner_title_text;
      TextView bfBannerTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bfBannerTitleText == null) {
        break missingId;
      }

      return new ViewBlackFridayBannerBinding(rootView, bfBannerClock, bfBannerCountdown,
          bfBannerLastDay, bfBannerOffText, bfBannerTitleText);
    }
    // getResourceName returns the package:type/entry form. For example, if only
    // bf_banner_countdown is absent, the message ends in id/bf_banner_countdown.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    // Runs only if BindingFailure.fail returns normally; the caller then receives null.
    return null;
  }
}
