/*
 * Binds the v2_fragment_home layout into one object of typed, final fields. The layout is a
 * CoordinatorLayout root holding a filter chip bar, a list inside a swipe-to-refresh container, a
 * create menu with its floating button and scrim, a selection toolbar and three included
 * sub-layouts. inflate builds the view tree and hands its root to bind, which looks up every id
 * among the root's descendants in a fixed order. For the three included layouts, bind passes the
 * found view to that layout's own binding class. An instance is built only when every step
 * succeeds; otherwise the first missing id is reported by name.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valrarix.notepad.R;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import androidx.viewbinding.ViewBindings;

public final class V2FragmentHomeBinding {
  private final CoordinatorLayout rootView;

  public final LinearLayout v2HomeChips;

  public final LinearLayout v2HomeChipsBar;

  public final HorizontalScrollView v2HomeChipsScroll;

  public final TextView v2HomeCreateChecklist;

  public final LinearLayout v2HomeCreateMenu;

  public final TextView v2HomeCreateNote;

  public final TextView v2HomeCreateReminder;

  public final TextView v2HomeCreateScan;

  /**
   * A nested binding rather than a view: its root is the included view found under
   * v2_home_empty_legacy, bound by LayoutNoNotesBinding.
   */
  public final LayoutNoNotesBinding v2HomeEmptyLegacy;

  public final ExtendedFloatingActionButton v2HomeFab;

  /**
   * Nested binding over the view found under v2_home_filter_empty. V2HomeFilterEmptyBinding
   * requires that view to be a ScrollView with its four ids inside.
   */
  public final V2HomeFilterEmptyBinding v2HomeFilterEmpty;

  public final RecyclerView v2HomeList;

  public final SwipeRefreshLayout v2HomeRefresh;

  /**
   * The same CoordinatorLayout as rootView, set by casting the root rather than by lookup.
   */
  public final CoordinatorLayout v2HomeRoot;

  /**
   * Typed as plain View because bind stores this lookup result without a cast.
   */
  public final View v2HomeScrim;

  /**
   * Nested binding created by V2HomeStickerBinding.bind from the view found under v2_home_sticker.
   */
  public final V2HomeStickerBinding v2HomeSticker;

  public final ImageButton v2HomeViewToggle;

  public final LinearLayout v2SelectColor;

  public final LinearLayout v2SelectDelete;

  public final LinearLayout v2SelectMove;

  public final LinearLayout v2SelectPin;

  public final ImageView v2SelectPinIcon;

  public final TextView v2SelectPinLabel;

  public final LinearLayout v2SelectToolbar;

  /**
   * Private so only bind creates instances, after every view and nested binding has been resolved.
   */
  private V2FragmentHomeBinding(CoordinatorLayout rootView,
      LinearLayout v2HomeChips, LinearLayout v2HomeChipsBar,
      HorizontalScrollView v2HomeChipsScroll, TextView v2HomeCreateChecklist,
      LinearLayout v2HomeCreateMenu, TextView v2HomeCreateNote,
      TextView v2HomeCreateReminder, TextView v2HomeCreateScan,
      LayoutNoNotesBinding v2HomeEmptyLegacy,
      ExtendedFloatingActionButton v2HomeFab,
      V2HomeFilterEmptyBinding v2HomeFilterEmpty, RecyclerView v2HomeList,
      SwipeRefreshLayout v2HomeRefresh, CoordinatorLayout v2HomeRoot,
      View v2HomeScrim, V2HomeStickerBinding v2HomeSticker,
      ImageButton v2HomeViewToggle, LinearLayout v2SelectColor,
      LinearLayout v2SelectDelete, LinearLayout v2SelectMove,
      LinearLayout v2SelectPin, ImageView v2SelectPinIcon,
      TextView v2SelectPinLabel, LinearLayout v2SelectToolbar) {
    this.rootView = rootView;
    this.v2HomeChips = v2HomeChips;
    this.v2HomeChipsBar = v2HomeChipsBar;
    this.v2HomeChipsScroll = v2HomeChipsScroll;
    this.v2HomeCreateChecklist = v2HomeCreateChecklist;
    this.v2HomeCreateMenu = v2HomeCreateMenu;
    this.v2HomeCreateNote = v2HomeCreateNote;
    this.v2HomeCreateReminder = v2HomeCreateReminder;
    this.v2HomeCreateScan = v2HomeCreateScan;
    this.v2HomeEmptyLegacy = v2HomeEmptyLegacy;
    this.v2HomeFab = v2HomeFab;
    this.v2HomeFilterEmpty = v2HomeFilterEmpty;
    this.v2HomeList = v2HomeList;
    this.v2HomeRefresh = v2HomeRefresh;
    this.v2HomeRoot = v2HomeRoot;
    this.v2HomeScrim = v2HomeScrim;
    this.v2HomeSticker = v2HomeSticker;
    this.v2HomeViewToggle = v2HomeViewToggle;
    this.v2SelectColor = v2SelectColor;
    this.v2SelectDelete = v2SelectDelete;
    this.v2SelectMove = v2SelectMove;
    this.v2SelectPin = v2SelectPin;
    this.v2SelectPinIcon = v2SelectPinIcon;
    this.v2SelectPinLabel = v2SelectPinLabel;
    this.v2SelectToolbar = v2SelectToolbar;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root is neither attached nor given layout params from a parent.
   */
  public static V2FragmentHomeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static V2FragmentHomeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. It receives the view through
    // addView only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.v2_fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root passed in must be a CoordinatorLayout. Every other required view is searched for
   * among its descendants, never the root itself.
   */
  public static V2FragmentHomeBinding bind(View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so after a break it names the view not found. For example,
      // if v2_home_chips is found and v2_home_chips_bar is missing, the reported name is
      // v2_home_chips_bar and no later id is tried.
      id = R.id.v2_home_chips;
      LinearLayout v2HomeChips = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (v2HomeChips == null) {
        break missingId;
      }

      id = R.id.v2_home_chips_bar;
      LinearLayout v2HomeChipsBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (v2HomeChipsBar == null) {
        break missingId;
      }

      id = R.id.v2_home_chips_scroll;
      HorizontalScrollView v2HomeChipsScroll = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
      if (v2HomeChipsScroll == null) {
        break missingId;
      }

      id = R.id.v2_home_create_checklist;
      TextView v2HomeCreateChecklist = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (v2HomeCreateChecklist == null) {
        break missingId;
      }

      id = R.id.v2_home_create_menu;
      LinearLayout v2HomeCreateMenu = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (v2HomeCreateMenu == null) {
        break missingId;
      }

      id = R.id.v2_home_create_note;
      TextView v2HomeCreateNote = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (v2HomeCreateNote == null) {
        break missingId;
      }

      id = R.id.v2_home_create_reminder;
      TextView v2HomeCreateReminder = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (v2HomeCreateReminder == null) {
        break missingId;
      }

      id = R.id.v2_home_create_scan;
      TextView v2HomeCreateScan = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (v2HomeCreateScan == null) {
        break missingId;
      }

      id = R.id.v2_home_empty_legacy;
      // Looked up as a plain View because it is the root of an included layout; only after the
      // null check is it handed to its own binding class.
      View v2HomeEmptyLegacy = ViewBindings.findChildViewById(rootView, id);
      if (v2HomeEmptyLegacy == null) {
        break missingId;
      }
      LayoutNoNotesBinding binding_v2HomeEmptyLegacy = LayoutNoNotesBinding.bind(v2HomeEmptyLegacy);

      id = R.id.v2_home_fab;
      ExtendedFloatingActionButton v2HomeFab = (ExtendedFloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (v2HomeFab == null) {
        break missingId;
      }

      id = R.id.v2_home_filter_empty;
      View v2HomeFilterEmpty = ViewBindings.findChildViewById(rootView, id);
      if (v2HomeFilterEmpty == null) {
        break missingId;
      }
      // V2HomeFilterEmptyBinding.bind checks four ids inside this view and casts it to ScrollView,
      // reporting its own missing id the same way.
      V2HomeFilterEmptyBinding binding_v2HomeFilterEmpty = V2HomeFilterEmptyBinding.bind(v2HomeFilterEmpty);

      id = R.id.v2_home_list;
      RecyclerView v2HomeList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (v2HomeList == null) {
        break missingId;
      }

      id = R.id.v2_home_refresh;
      SwipeRefreshLayout v2HomeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (v2HomeRefresh == null) {
        break missingId;
      }

      // Cast instead of looked up because findChildViewById only searches the root's children and
      // their subtrees, so the root's own id cannot be found that way.
      CoordinatorLayout v2HomeRoot = (CoordinatorLayout) rootView;

      id = R.id.v2_home_scrim;
      View v2HomeScrim = ViewBindings.findChildViewById(rootView, id);
      if (v2HomeScrim == null) {
        break missingId;
      }

      id = R.id.v2_home_sticker;
      View v2HomeSticker = ViewBindings.findChildViewById(rootView, id);
      if (v2HomeSticker == null) {
        break missingId;
      }
      // Bound right after its null check, like the other two included layouts.
      V2HomeStickerBinding binding_v2HomeSticker = V2HomeStickerBinding.bind(v2HomeSticker);

      id = R.id.v2_home_view_toggle;
      ImageButton v2HomeViewToggle = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (v2HomeViewToggle == null) {
        break missingId;
      }

      id = R.id.v2_select_color;
      LinearLayout v2SelectColor = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (v2SelectColor == null) {
        break missingId;
      }

      id = R.id.v2_select_delete;
      LinearLayout v2SelectDelete = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (v2SelectDelete == null) {
        break missingId;
      }

      id = R.id.v2_select_move;
      LinearLayout v2SelectMove = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (v2SelectMove == null) {
        break missingId;
      }

      id = R.id.v2_select_pin;
      LinearLayout v2SelectPin = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (v2SelectPin == null) {
        break missingId;
      }

      id = R.id.v2_select_pin_icon;
      ImageView v2SelectPinIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (v2SelectPinIcon == null) {
        break missingId;
      }

      id = R.id.v2_select_pin_label;
      TextView v2SelectPinLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (v2SelectPinLabel == null) {
        break missingId;
      }

      id = R.id.v2_select_toolbar;
      LinearLayout v2SelectToolbar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (v2SelectToolbar == null) {
        break missingId;
      }

      // Reached only after all twenty-three lookups succeed; the root is passed as rootView and
      // again as v2HomeRoot.
      return new V2FragmentHomeBinding((CoordinatorLayout) rootView, v2HomeChips, v2HomeChipsBar,
          v2HomeChipsScroll, v2HomeCreateChecklist, v2HomeCreateMenu, v2HomeCreateNote,
          v2HomeCreateReminder, v2HomeCreateScan, binding_v2HomeEmptyLegacy, v2HomeFab,
          binding_v2HomeFilterEmpty, v2HomeList, v2HomeRefresh, v2HomeRoot, v2HomeScrim,
          binding_v2HomeSticker, v2HomeViewToggle, v2SelectColor, v2SelectDelete, v2SelectMove,
          v2SelectPin, v2SelectPinIcon, v2SelectPinLabel, v2SelectToolbar);
    }
    // getResourceName gives the id's full resource name, such as the package followed by
    // id/v2_home_fab when the floating button is missing. The message appends that name after the
    // fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    // Reached only when BindingFailure.fail returns, in which case the caller receives null.
    return null;
  }
}
