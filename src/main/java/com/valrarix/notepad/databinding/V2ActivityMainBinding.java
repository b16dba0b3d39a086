/*
 * Binds the v2_activity_main layout into one object of typed, final fields. The layout is a
 * DrawerLayout root holding the app bar, toolbar, banner, content frame, bottom and drawer
 * navigation, web-version rows and a selection bar. Callers get the object from inflate or bind,
 * and inflate creates the view tree and passes its root to bind. bind looks up each id below the
 * root in a fixed order and builds the object only when every lookup succeeds; otherwise it
 * reports the first missing id by resource name and returns null.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.valrarix.notepad.R;
import com.valrarix.notepad.blackfriday.BlackFridayBannerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import androidx.viewbinding.ViewBindings;

public final class V2ActivityMainBinding {
  private final DrawerLayout rootView;

  public final AppBarLayout appBar;

  public final BlackFridayBannerView bfBanner;

  /**
   * Refers to the same DrawerLayout as rootView; bind sets it by casting the root instead of by
   * lookup.
   */
  public final DrawerLayout container;

  public final FrameLayout content;

  public final LinearLayout navDrawerContainer;

  public final BottomNavigationView navView;

  public final NavigationView navViewDrawer;

  public final LinearLayout navWebVersion;

  public final LinearLayout navWebVersionCopy;

  public final ImageView navWebVersionCopyIcon;

  public final TextView navWebVersionCopyLabel;

  public final MaterialToolbar toolbar;

  /**
   * Typed as plain View because bind keeps this lookup result without a cast.
   */
  public final View v2BottomInset;

  public final LinearLayout v2Main;

  public final TextView v2SelectionAll;

  public final LinearLayout v2SelectionBar;

  public final TextView v2SelectionCount;

  /**
   * Private so instances come only from bind, after every field has been resolved to a non-null
   * view.
   */
  private V2ActivityMainBinding(DrawerLayout rootView, AppBarLayout appBar,
      BlackFridayBannerView bfBanner, DrawerLayout container,
      FrameLayout content, LinearLayout navDrawerContainer,
      BottomNavigationView navView, NavigationView navViewDrawer,
      LinearLayout navWebVersion, LinearLayout navWebVersionCopy,
      ImageView navWebVersionCopyIcon, TextView navWebVersionCopyLabel,
      MaterialToolbar toolbar, View v2BottomInset, LinearLayout v2Main,
      TextView v2SelectionAll, LinearLayout v2SelectionBar,
      TextView v2SelectionCount) {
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
    this.v2BottomInset = v2BottomInset;
    this.v2Main = v2Main;
    this.v2SelectionAll = v2SelectionAll;
    this.v2SelectionBar = v2SelectionBar;
    this.v2SelectionCount = v2SelectionCount;
  }

  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the root gets no layout params from a parent and is never attached.
   */
  public static V2ActivityMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static V2ActivityMainBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and calling addView afterwards keeps the parent's role in sizing
    // separate from attachment. An attachToParent of true needs a non-null parent.
    View root = inflater.inflate(R.layout.v2_activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can be called on a root inflated elsewhere. That root must be a DrawerLayout with every listed
   * id among its descendants.
   */
  public static V2ActivityMainBinding bind(View rootView) {
    int id;
    // Every ViewBindings result is null-tested before use; the casts throw ClassCastException when a
    // view exists under the id but has another type.
    missingId: {
      // id is reassigned before each lookup, so after a break it still names the view that was not
      // found. For example, with app_bar found and bf_banner missing, the message names bf_banner.
      id = R.id.app_bar;
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.bf_banner;
      BlackFridayBannerView bfBanner = (BlackFridayBannerView) ViewBindings.findChildViewById(rootView, id);
      if (bfBanner == null) {
        break missingId;
      }

      // Taken by casting the root because ViewBindings.findChildViewById searches only the root's
      // descendants, so a lookup of the root's own id would find nothing.
      DrawerLayout container = (DrawerLayout) rootView;

      id = R.id.content;
      FrameLayout content = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.nav_drawer_container;
      LinearLayout navDrawerContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (navDrawerContainer == null) {
        break missingId;
      }

      id = R.id.nav_view;
      BottomNavigationView navView = (BottomNavigationView) ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.nav_view_drawer;
      NavigationView navViewDrawer = (NavigationView) ViewBindings.findChildViewById(rootView, id);
      if (navViewDrawer == null) {
        break missingId;
      }

      id = R.id.nav_web_version;
      LinearLayout navWebVersion = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (navWebVersion == null) {
        break missingId;
      }

      id = R.id.nav_web_version_copy;
      LinearLayout navWebVersionCopy = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (navWebVersionCopy == null) {
        break missingId;
      }

      id = R.id.nav_web_version_copy_icon;
      ImageView navWebVersionCopyIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (navWebVersionCopyIcon == null) {
        break missingId;
      }

      id = R.id.nav_web_version_copy_label;
      TextView navWebVersionCopyLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (navWebVersionCopyLabel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.v2_bottom_inset;
      // Kept as a plain View since any view type is accepted for the bottom inset.
      View v2BottomInset = ViewBindings.findChildViewById(rootView, id);
      if (v2BottomInset == null) {
        break missingId;
      }

      id = R.id.v2_main;
      LinearLayout v2Main = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (v2Main == null) {
        break missingId;
      }

      id = R.id.v2_selection_all;
      TextView v2SelectionAll = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (v2SelectionAll == null) {
        break missingId;
      }

      id = R.id.v2_selection_bar;
      LinearLayout v2SelectionBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (v2SelectionBar == null) {
        break missingId;
      }

      id = R.id.v2_selection_count;
      TextView v2SelectionCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (v2SelectionCount == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed; the root is passed twice, as rootView and
      // as container.
      return new V2ActivityMainBinding((DrawerLayout) rootView, appBar, bfBanner, container,
          content, navDrawerContainer, navView, navViewDrawer, navWebVersion, navWebVersionCopy,
          navWebVersionCopyIcon, navWebVersionCopyLabel, toolbar, v2BottomInset, v2Main,
          v2SelectionAll, v2SelectionBar, v2SelectionCount);
    }
    // Resources.getResourceName turns the int id into a readable name of the package:type/entry
    // form, so the failure message names the layout id, for example an id/toolbar entry.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    // Reached only if BindingFailure.fail returns; the caller then gets null instead of a binding.
    return null;
  }
}
