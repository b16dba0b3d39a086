/*
 * Collects the views of R.layout.fragment_inside_folder: a breadcrumb LinearLayout and
 * HorizontalScrollView, a RecyclerView, a SwipeRefreshLayout, an extended action button, and two
 * included sections wrapped in their own bindings. inflate builds the tree and hands it to bind.
 * bind resolves every child in a fixed order and builds the binding only when all are found. The
 * field names match those of the folders binding, plus the two breadcrumb views, so the shared
 * parts are reached by the same names on both.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valrarix.notepad.R;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import androidx.viewbinding.ViewBindings;

public final class FragmentInsideFolderBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by its own id, independently of breadcrumbScrollView. bind checks only that each
   * view exists, not how the two are nested.
   */
  @NonNull
  public final LinearLayout breadcrumbLayout;

  @NonNull
  public final HorizontalScrollView breadcrumbScrollView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ExtendedFloatingActionButton extendedFab;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FilterViewBinding searchFilterView;

  @NonNull
  public final SearchPreparingBinding searchPreparing;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  private FragmentInsideFolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout breadcrumbLayout, @NonNull HorizontalScrollView breadcrumbScrollView,
      @NonNull ConstraintLayout container, @NonNull ExtendedFloatingActionButton extendedFab,
      @NonNull RecyclerView recyclerView, @NonNull FilterViewBinding searchFilterView,
      @NonNull SearchPreparingBinding searchPreparing,
      @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.breadcrumbLayout = breadcrumbLayout;
    this.breadcrumbScrollView = breadcrumbScrollView;
    this.container = container;
    this.extendedFab = extendedFab;
    this.recyclerView = recyclerView;
    this.searchFilterView = searchFilterView;
    this.searchPreparing = searchPreparing;
    this.swipeContainer = swipeContainer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentInsideFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentInsideFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the inflated layout's own root. With
    // true it would return parent, and bind would then run on the wrong view.
    View root = inflater.inflate(R.layout.fragment_inside_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentInsideFolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The breadcrumb lookups run first. If several views are missing, the report names
      // breadcrumb_layout before any later one.
      id = R.id.breadcrumb_layout;
      LinearLayout breadcrumbLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (breadcrumbLayout == null) {
        break missingId;
      }

      id = R.id.breadcrumb_scroll_view;
      HorizontalScrollView breadcrumbScrollView = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
      if (breadcrumbScrollView == null) {
        break missingId;
      }

      // This step sits between lookups but sets no id, so it does not change which name a failure
      // reports. A root of the wrong type throws here instead.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.extended_fab;
      ExtendedFloatingActionButton extendedFab = (ExtendedFloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (extendedFab == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_filter_view;
      View searchFilterView = ViewBindings.findChildViewById(rootView, id);
      if (searchFilterView == null) {
        break missingId;
      }
      // The included section's binding is built as soon as its view is found, before
      // swipe_container is checked. If swipe_container then turns out to be missing, this nested
      // binding is discarded with the rest.
      FilterViewBinding binding_searchFilterView = FilterViewBinding.bind(searchFilterView);

      id = R.id.search_preparing;
      View searchPreparing = ViewBindings.findChildViewById(rootView, id);
      if (searchPreparing == null) {
        break missingId;
      }
      SearchPreparingBinding binding_searchPreparing = SearchPreparingBinding.bind(searchPreparing);

      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      return new FragmentInsideFolderBinding((ConstraintLayout) rootView, breadcrumbLayout,
          breadcrumbScrollView, container, extendedFab, recyclerView, binding_searchFilterView,
          binding_searchPreparing, swipeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
