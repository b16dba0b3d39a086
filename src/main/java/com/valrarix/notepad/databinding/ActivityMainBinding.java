/*
 * Binds the activity_main layout, rooted at a ConstraintLayout, into one object of typed, final
 * view fields. Either inflate overload produces the view tree and passes it to bind, which is the
 * only path to the private constructor. bind resolves twelve children by id in a fixed order and
 * then hands them, together with the root, to the constructor. The first lookup that returns null
 * stops the sequence, and the missing id goes to BindingFailure.fail. Because the fields never
 * change, each newly inflated tree needs a new binding.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valrarix.notepad.R;
import com.valrarix.notes.search.MaterialSearchView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.viewbinding.ViewBindings;

public final class ActivityMainBinding {
  /**
   * Private and reached through getRoot or getRootLayout; it holds the same object as container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final LinearLayout loadingIndicatorLayout;

  @NonNull
  public final TextView loadingIndicatorText;

  @NonNull
  public final BottomNavigationView navView;

  @NonNull
  public final LinearLayout navigationHolder;

  @NonNull
  public final MaterialSearchView searchView;

  @NonNull
  public final LinearLayout shadow;

  @NonNull
  public final LinearLayout subscriptionCancelledNotification;

  @NonNull
  public final ConstraintLayout syncNotActivated;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final FrameLayout toolbarContainer;

  private ActivityMainBinding(
    @NonNull ConstraintLayout rootView,
    @NonNull ConstraintLayout container,
    @NonNull FrameLayout content,
    @NonNull LinearLayout loadingIndicatorLayout,
    @NonNull TextView loadingIndicatorText,
    @NonNull BottomNavigationView navView,
    @NonNull LinearLayout navigationHolder,
    @NonNull MaterialSearchView searchView,
    @NonNull LinearLayout shadow,
    @NonNull LinearLayout subscriptionCancelledNotification,
    @NonNull ConstraintLayout syncNotActivated,
    @NonNull TextView textView4,
    @NonNull MaterialToolbar toolbar,
    @NonNull FrameLayout toolbarContainer
  ) {
    this.rootView = rootView;
    this.container = container;
    this.content = content;
    this.loadingIndicatorLayout = loadingIndicatorLayout;
    this.loadingIndicatorText = loadingIndicatorText;
    this.navView = navView;
    this.navigationHolder = navigationHolder;
    this.searchView = searchView;
    this.shadow = shadow;
    this.subscriptionCancelledNotification = subscriptionCancelledNotification;
    this.syncNotActivated = syncNotActivated;
    this.textView4 = textView4;
    this.toolbar = toolbar;
    this.toolbarContainer = toolbarContainer;
  }

  @NonNull
  public View getRoot() {
    // Widens the ConstraintLayout root to View; it returns the same object as getRootLayout.
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the inflated layout stands alone and is not added to any
    // view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: the parent, when given, only lends its layout params. The
    // addView below then attaches the layout's own root, so bind receives that root and not the
    // parent. attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // id is set before each lookup, so a break leaves it naming the view that was not found. For
    // example, if content through navigation_holder are found but search_view is not, id equals
    // R.id.search_view when the failure call runs.
    missingId: {
      // container is the root itself. It is cast rather than searched for, because
      // findChildViewById looks only below the root; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.content;
      // findChildViewById returns null when no child of the root carries this id, and that null is
      // the signal to break.
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.loading_indicator_layout;
      LinearLayout loadingIndicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicatorLayout == null) {
        break missingId;
      }

      id = R.id.loading_indicator_text;
      TextView loadingIndicatorText = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicatorText == null) {
        break missingId;
      }

      id = R.id.nav_view;
      BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.navigation_holder;
      LinearLayout navigationHolder = ViewBindings.findChildViewById(rootView, id);
      if (navigationHolder == null) {
        break missingId;
      }

      id = R.id.search_view;
      // findChildViewById is generic, so its result is cast to MaterialSearchView on assignment. A
      // view with this id but of another class throws ClassCastException instead of returning
      // null.
      MaterialSearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.shadow;
      LinearLayout shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.subscription_cancelled_notification;
      LinearLayout subscriptionCancelledNotification = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionCancelledNotification == null) {
        break missingId;
      }

      id = R.id.sync_not_activated;
      ConstraintLayout syncNotActivated = ViewBindings.findChildViewById(rootView, id);
      if (syncNotActivated == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_container;
      FrameLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      // Reached only after all twelve lookups returned non-null, so every public field of the
      // binding is non-null; the root is passed twice, as the private root and as container.
      return new ActivityMainBinding((ConstraintLayout) rootView, container, content,
          loadingIndicatorLayout, loadingIndicatorText, navView, navigationHolder, searchView, shadow,
          subscriptionCancelledNotification, syncNotActivated, textView4, toolbar, toolbarContainer);
    }
    // getResourceName maps the int id back to its package:type/entry name, which gives a readable
    // message.
    BindingFailure.fail(
        "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
