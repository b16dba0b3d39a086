/*
 * Binds the onboarding_visual_web layout: a LinearLayout root plus four required children. These
 * are two LinearLayouts (onboardingWebCopy and onboardingWebCopyBtn), an ImageView icon and a
 * TextView label. bind finds them in that order and constructs the instance only when all four
 * exist, otherwise reporting the first missing ID through BindingFailure. inflate creates the
 * view, optionally attaches it to a parent, and then calls bind, and the fields stay fixed once
 * bind succeeds.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class OnboardingVisualWebBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout onboardingWebCopy;

  @NonNull
  public final LinearLayout onboardingWebCopyBtn;

  @NonNull
  public final ImageView onboardingWebCopyIcon;

  @NonNull
  public final TextView onboardingWebCopyLabel;

  private OnboardingVisualWebBinding(@NonNull final LinearLayout rootView,
      @NonNull final LinearLayout onboardingWebCopy,
      @NonNull final LinearLayout onboardingWebCopyBtn,
      @NonNull final ImageView onboardingWebCopyIcon,
      @NonNull final TextView onboardingWebCopyLabel) {
    this.rootView = rootView;
    this.onboardingWebCopy = onboardingWebCopy;
    this.onboardingWebCopyBtn = onboardingWebCopyBtn;
    this.onboardingWebCopyIcon = onboardingWebCopyIcon;
    this.onboardingWebCopyLabel = onboardingWebCopyLabel;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Each child is found by searching the descendants of rootView, not of the button. The icon and
   * label must therefore exist somewhere under the root, but bind does not check that they sit
   * inside onboardingWebCopyBtn.
   */
  @NonNull
  public static OnboardingVisualWebBinding bind(@NonNull final View rootView) {
    final LinearLayout onboardingWebCopy;
    final LinearLayout onboardingWebCopyBtn;
    final ImageView onboardingWebCopyIcon;
    final TextView onboardingWebCopyLabel;
          // id always holds the ID being searched, so the message names the first absent view. For
          // example, with the button missing it reports onboarding_web_copy_btn, and the icon and
          // label are never searched.
          int id = R.id.onboarding_web_copy;
          onboardingWebCopy = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
          if (onboardingWebCopy == null) {
                BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
          } else {
                id = R.id.onboarding_web_copy_btn;
                onboardingWebCopyBtn = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (onboardingWebCopyBtn == null) {
                      BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
                } else {
                      id = R.id.onboarding_web_copy_icon;
                      onboardingWebCopyIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                      if (onboardingWebCopyIcon == null) {
                            BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
                      } else {
                            id = R.id.onboarding_web_copy_label;
                            onboardingWebCopyLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (onboardingWebCopyLabel == null) {
                                  BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
                            } else {
                                  // The cast to LinearLayout happens only once all four children
                                  // are found, so a root of the wrong type fails here rather than
                                  // earlier.
                                  return new OnboardingVisualWebBinding((LinearLayout) rootView, onboardingWebCopy, onboardingWebCopyBtn, onboardingWebCopyIcon, onboardingWebCopyLabel);
                            }
                      }
                }
          }
    return null;
  }

  /**
   * Inflates unattached and then calls addView when attachToParent is true, so that case needs a
   * non-null parent.
   */
  @NonNull
  public static OnboardingVisualWebBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View view;
    view = inflater.inflate(R.layout.onboarding_visual_web, parent, false);
    if (attachToParent) {
          parent.addView(view);
    }
    return bind(view);
  }

  /**
   * With no parent, the root's layout_ attributes are not applied as layout params, and the view
   * is returned detached.
   */
  @NonNull
  public static OnboardingVisualWebBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

}
