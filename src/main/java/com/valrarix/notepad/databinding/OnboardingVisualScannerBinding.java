/*
 * Wraps the onboarding_visual_scanner layout and exposes only its LinearLayout root, without
 * looking up any children. inflate builds the view and hands it to bind. bind sends a null view to
 * BindingFailure with the message rootView, and otherwise casts the view and keeps it for getRoot.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;


public final class OnboardingVisualScannerBinding {
  @NonNull
  private final LinearLayout rootView;

  private OnboardingVisualScannerBinding(@NonNull final LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingVisualScannerBinding bind(@NonNull final View rootView) {
    // Only null is checked here; a view of another type passes this test and then throws
    // ClassCastException at the LinearLayout cast.
    if (rootView == null) {
          BindingFailure.fail("rootView");
          return null;
    }
          return new OnboardingVisualScannerBinding((LinearLayout) rootView);
  }

  /**
   * Inflates without attaching, then calls addView when attachToParent is true, so that case
   * requires a non-null parent.
   */
  @NonNull
  public static OnboardingVisualScannerBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View view;
    view = inflater.inflate(R.layout.onboarding_visual_scanner, parent, false);
    if (attachToParent) {
          parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static OnboardingVisualScannerBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

}
