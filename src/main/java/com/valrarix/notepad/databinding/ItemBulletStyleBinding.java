/*
 * Binds the item_bullet_style layout, whose FrameLayout root is both the binding's root and the
 * public bulletStyleCard field. bind resolves six child views by id in a fixed order and reuses
 * the root for the card. It builds the binding only when every lookup succeeded, and otherwise
 * names the first id not found to BindingFailure.fail.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class ItemBulletStyleBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout bulletContainer;

  @NonNull
  public final ImageView bulletImage;

  @NonNull
  public final ImageView bulletImage2;

  /**
   * Both mock line fields are plain Views, so bind accepts any view type under their ids.
   */
  @NonNull
  public final View bulletMockLine1;

  @NonNull
  public final View bulletMockLine2;

  @NonNull
  public final ImageView bulletPremiumBadge;

  /**
   * Same object as rootView; it is never looked up by id.
   */
  @NonNull
  public final FrameLayout bulletStyleCard;

  private ItemBulletStyleBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout bulletContainer, @NonNull ImageView bulletImage,
      @NonNull ImageView bulletImage2, @NonNull View bulletMockLine1,
      @NonNull View bulletMockLine2, @NonNull ImageView bulletPremiumBadge,
      @NonNull FrameLayout bulletStyleCard) {
    this.rootView = rootView;
    this.bulletContainer = bulletContainer;
    this.bulletImage = bulletImage;
    this.bulletImage2 = bulletImage2;
    this.bulletMockLine1 = bulletMockLine1;
    this.bulletMockLine2 = bulletMockLine2;
    this.bulletPremiumBadge = bulletPremiumBadge;
    this.bulletStyleCard = bulletStyleCard;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBulletStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBulletStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach so it returns the layout root itself, which bind needs for its
    // FrameLayout cast; addView attaches it afterwards when requested.
    View root = inflater.inflate(R.layout.item_bullet_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBulletStyleBinding bind(@NonNull View rootView) {
    int id;
    // Every break leaves the block with id set to the failed lookup; for example, if
    // bullet_image_2 is missing, bullet_container and bullet_image were found first and the
    // message names bullet_image_2.
    missingId: {
      id = R.id.bullet_container;
      LinearLayout bulletContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bulletContainer == null) {
        break missingId;
      }

      id = R.id.bullet_image;
      ImageView bulletImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bulletImage == null) {
        break missingId;
      }

      id = R.id.bullet_image_2;
      ImageView bulletImage2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bulletImage2 == null) {
        break missingId;
      }

      id = R.id.bullet_mock_line_1;
      View bulletMockLine1 = ViewBindings.findChildViewById(rootView, id);
      if (bulletMockLine1 == null) {
        break missingId;
      }

      id = R.id.bullet_mock_line_2;
      View bulletMockLine2 = ViewBindings.findChildViewById(rootView, id);
      if (bulletMockLine2 == null) {
        break missingId;
      }

      id = R.id.bullet_premium_badge;
      ImageView bulletPremiumBadge = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bulletPremiumBadge == null) {
        break missingId;
      }

      // The card is the root itself rather than a child; placing this after the lookups means a
      // missing child is reported before any root cast is attempted.
      FrameLayout bulletStyleCard = (FrameLayout) rootView;

      return new ItemBulletStyleBinding((FrameLayout) rootView, bulletContainer, bulletImage,
          bulletImage2, bulletMockLine1, bulletMockLine2, bulletPremiumBadge, bulletStyleCard);
    }
    // Turns the numeric id into its full resource name for the failure message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
