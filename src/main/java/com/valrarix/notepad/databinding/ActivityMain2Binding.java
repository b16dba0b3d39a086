/*
 * Holds typed references to the views of the activity_main_2 layout, whose root is a DrawerLayout.
 * The inflate overloads turn the layout into a view tree and pass it to bind. bind looks up each
 * required child by id and hands the whole set to the private constructor, so an instance can only
 * be obtained through inflate or bind. Every field is final and set once, so a binding stays tied
 * to the one view tree it was built from. If a child is absent, bind stops at that point and
 * reports its id through BindingFailure.fail; it never builds a partial binding.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.valrarix.notepad.R;
import com.valrarix.notepad.blackfriday.BlackFridayBannerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import androidx.viewbinding.ViewBindings;

/**
 * Children are exposed as public final fields, while the root stays private and is reached through
 * getRoot or getRootLayout.
 */
public final class ActivityMain2Binding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final BlackFridayBannerView bfBanner;

  /**
   * Same object as the private root, because bind fills it by casting the root view rather than by
   * searching for it.
   */
  @NonNull
  public final DrawerLayout container;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final LinearLayout navDrawerContainer;

  @NonNull
  public final BottomNavigationView navView;

  @NonNull
  public final NavigationView navViewDrawer;

  @NonNull
  public final LinearLayout navWebVersion;

  @NonNull
  public final LinearLayout navWebVersionCopy;

  @NonNull
  public final ImageView navWebVersionCopyIcon;

  @NonNull
  public final TextView navWebVersionCopyLabel;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityMain2Binding(
    @NonNull DrawerLayout rootView,
    @NonNull AppBarLayout appBar,
    @NonNull BlackFridayBannerView bfBanner,
    @NonNull DrawerLayout container,
    @NonNull FrameLayout content,
    @NonNull LinearLayout navDrawerContainer,
    @NonNull BottomNavigationView navView,
    @NonNull NavigationView navViewDrawer,
    @NonNull LinearLayout navWebVersion,
    @NonNull LinearLayout navWebVersionCopy,
    @NonNull ImageView navWebVersionCopyIcon,
    @NonNull TextView navWebVersionCopyLabel,
    @NonNull MaterialToolbar toolbar
  ) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.bfBanner = bfBanner;
    this.container = container;
    this.content = content;
    this.navDrawerContainer = navDrawerContainer;
    this.navView = navView;
    this.navViewDrawer = navViewDrawer;
    this.navWebVersion = navWebVersion;
    this.navWebVersionCopy = navWebVersionCopy;
    this.navWebVersionCopyIcon = navWebVersionCopyIcon;
    this.navWebVersionCopyLabel = navWebVersionCopyLabel;
    this.toolbar = toolbar;
  }

  @NonNull
  public View getRoot() {
    // Returns the root widened to View, by delegating to getRootLayout so that both accessors
    // always return the same object.
    return getRootLayout();
  }

  @NonNull
  public DrawerLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ActivityMain2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container from which to derive layout params for the
    // root, and the result is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMain2Binding inflate(
    @NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent,
    boolean attachToParent
  ) {
    // attachToRoot is false even when attaching, so the returned view is the layout's own root
    // rather than the parent, and a non-null parent still supplies layout params. The attach is
    // then done by hand; attachToParent true with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.activity_main_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMain2Binding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // The labeled block lets any failed lookup jump past the constructor with break. id is
    // assigned before each lookup, so after a break it still names the missing view: if app_bar is
    // found but bf_banner is not, id holds R.id.bf_banner at the failure call.
    missingId: {
      id = R.id.app_bar;
      // ViewBindings.findChildViewById searches below the root, not the root itself, and returns
      // null when no child has the id.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.bf_banner;
      BlackFridayBannerView bfBanner = ViewBindings.findChildViewById(rootView, id);
      if (bfBanner == null) {
        break missingId;
      }

      // The root is the DrawerLayout itself, so it is cast instead of looked up; a root of any
      // other type throws ClassCastException here.
      DrawerLayout container = (DrawerLayout) rootView;

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.nav_drawer_container;
      LinearLayout navDrawerContainer = ViewBindings.findChildViewById(rootView, id);
      if (navDrawerContainer == null) {
        break missingId;
      }

      id = R.id.nav_view;
      BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.nav_view_drawer;
      NavigationView navViewDrawer = ViewBindings.findChildViewById(rootView, id);
      if (navViewDrawer == null) {
        break missingId;
      }

      id = R.id.nav_web_version;
      LinearLayout navWebVersion = ViewBindings.findChildViewById(rootView, id);
      if (navWebVersion == null) {
        break missingId;
      }

      id = R.id.nav_web_version_copy;
      LinearLayout navWebVersionCopy = ViewBindings.findChildViewById(rootView, id);
      if (navWebVersionCopy == null) {
        break missingId;
      }

      id = R.id.nav_web_version_copy_icon;
      ImageView navWebVersionCopyIcon = ViewBindings.findChildViewById(rootView, id);
      if (navWebVersionCopyIcon == null) {
        break missingId;
      }

      id = R.id.nav_web_version_copy_label;
      TextView navWebVersionCopyLabel = ViewBindings.findChildViewById(rootView, id);
      if (navWebVersionCopyLabel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all eleven lookups returned non-null; the root is passed twice, once as
      // the private root and once as container.
      return new ActivityMain2Binding((DrawerLayout) rootView, appBar, bfBanner, container, content,
          navDrawerContainer, navView, navViewDrawer, navWebVersion, navWebVersionCopy,
          navWebVersionCopyIcon, navWebVersionCopyLabel, toolbar);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the view that failed, for example an entry of toolbar when that lookup came back null.
    BindingFailure.fail(
        "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
