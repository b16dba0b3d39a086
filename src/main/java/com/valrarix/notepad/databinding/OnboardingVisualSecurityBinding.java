/*
 * Wraps the onboarding_visual_security layout, binding nothing but its LinearLayout root. inflate
 * produces the view and passes it to bind. bind reports a null view through BindingFailure, and
 * otherwise casts it to LinearLayout and stores it so that getRoot returns it.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;


public final class OnboardingVisualSecurityBinding {
  @NonNull
  private final LinearLayout rootView;

  private OnboardingVisualSecurityBinding(@NonNull final LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingVisualSecurityBinding bind(@NonNull final View rootView) {
    // No children are required, so a null view is the only case rejected here. A non-null view of
    // the wrong type fails at the cast instead.
    if (rootView == null) {
          BindingFailure.fail("rootView");
          return null;
    }
          return new OnboardingVisualSecurityBinding((LinearLayout) rootView);
  }

  /**
   * parent only supplies layout params during inflation; the view is attached by addView when
   * attachToParent is true, which needs parent to be non-null.
   */
  @NonNull
  public static OnboardingVisualSecurityBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View view;
    view = inflater.inflate(R.layout.onboarding_visual_security, parent, false);
    if (attachToParent) {
          parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static OnboardingVisualSecurityBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

}
