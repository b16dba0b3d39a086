/*
 * Binds the activity_onboarding layout, whose root is a FrameLayout, into typed final fields.
 * inflate builds the tree and calls bind. bind finds six children by id, casts the root for the
 * rootOnboarding field and passes everything to the private constructor. A missing child ends bind
 * early, and its id is reported through BindingFailure.fail.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityOnboardingBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final ProgressBar btnNextProgress;

  @NonNull
  public final TextView btnSkip;

  @NonNull
  public final LinearLayout dotsContainer;

  /**
   * Same object as the private root, because bind fills it by casting and not by lookup.
   */
  @NonNull
  public final FrameLayout rootOnboarding;

  @NonNull
  public final ViewPager viewPager;

  private ActivityOnboardingBinding(
    @NonNull FrameLayout rootView,
    @NonNull LinearLayout bottomContainer,
    @NonNull TextView btnNext,
    @NonNull ProgressBar btnNextProgress,
    @NonNull TextView btnSkip,
    @NonNull LinearLayout dotsContainer,
    @NonNull FrameLayout rootOnboarding,
    @NonNull ViewPager viewPager
  ) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.btnNext = btnNext;
    this.btnNextProgress = btnNextProgress;
    this.btnSkip = btnSkip;
    this.dotsContainer = dotsContainer;
    this.rootOnboarding = rootOnboarding;
    this.viewPager = viewPager;
  }

  @NonNull
  public View getRoot() {
    // Returns the FrameLayout root as a View; it is the same object as getRootLayout and
    // rootOnboarding.
    return getRootLayout();
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the method returns the layout's own root. With attachToParent
    // true, the root is added to parent afterwards, and parent must then not be null.
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Each id is stored before its lookup, so a break leaves id naming the missing view. For
    // example, if bottomContainer, btnNext and btnNextProgress are found but btnSkip is not,
    // R.id.btnSkip is reported.
    missingId: {
      id = R.id.bottomContainer;
      LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.btnNext;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnNextProgress;
      ProgressBar btnNextProgress = ViewBindings.findChildViewById(rootView, id);
      if (btnNextProgress == null) {
        break missingId;
      }

      id = R.id.btnSkip;
      TextView btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.dotsContainer;
      LinearLayout dotsContainer = ViewBindings.findChildViewById(rootView, id);
      if (dotsContainer == null) {
        break missingId;
      }

      // Cast instead of searched, because findChildViewById only looks at descendants and the root
      // is this FrameLayout; any other root type throws ClassCastException.
      FrameLayout rootOnboarding = (FrameLayout) rootView;

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the root is passed both as the private root
      // and as rootOnboarding.
      return new ActivityOnboardingBinding((FrameLayout) rootView, bottomContainer, btnNext,
          btnNextProgress, btnSkip, dotsContainer, rootOnboarding, viewPager);
    }
    // getResourceName converts the int id into its resource name so the message identifies the
    // missing view.
    BindingFailure.fail(
        "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
