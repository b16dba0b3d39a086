/*
 * Wraps the onboarding_visual_folders layout, whose only bound view is its LinearLayout root; no
 * child views are looked up. inflate creates the view and passes it to bind. bind rejects a null
 * view through BindingFailure, and otherwise casts the view and stores it for getRoot.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;


public final class OnboardingVisualFoldersBinding {
  @NonNull
  private final LinearLayout rootView;

  private OnboardingVisualFoldersBinding(@NonNull final LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingVisualFoldersBinding bind(@NonNull final View rootView) {
    // The null check is the only validation, so a non-null view that is not a LinearLayout throws
    // ClassCastException at the cast below.
    if (rootView == null) {
          BindingFailure.fail("rootView");
          return null;
    }
          return new OnboardingVisualFoldersBinding((LinearLayout) rootView);
  }

  /**
   * The view is inflated unattached and added with addView only when attachToParent is true, which
   * then requires a non-null parent.
   */
  @NonNull
  public static OnboardingVisualFoldersBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View view;
    view = inflater.inflate(R.layout.onboarding_visual_folders, parent, false);
    if (attachToParent) {
          parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static OnboardingVisualFoldersBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

}
