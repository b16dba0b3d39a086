/*
 * Keeps typed references to the views of R.layout.fragment_folders, so callers reach them without
 * repeated lookups. inflate builds the view tree, attaches it only when asked, and hands it to
 * bind. bind finds each required child by id, wraps the two included sections in their own binding
 * objects, and passes everything to the private constructor. If a view is missing, control leaves
 * the labeled block and goes to the failure report instead.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valrarix.notepad.R;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from inflate or bind, because the constructor is private. All fields are
 * final, so a binding keeps pointing at the same views for its whole life.
 */
public final class FragmentFoldersBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, because bind casts the root itself into this field;
   * container and getRoot() return one view.
   */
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

  private FragmentFoldersBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ExtendedFloatingActionButton extendedFab,
      @NonNull RecyclerView recyclerView, @NonNull FilterViewBinding searchFilterView,
      @NonNull SearchPreparingBinding searchPreparing,
      @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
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

  public static FragmentFoldersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentFoldersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the inflater build layout params from
    // the parent without adding the view. The add happens on the next line only when requested, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_folders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentFoldersBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so after a break id still names the missing view. For
    // example, if extended_fab is found but recyclerView is not, the report names recyclerView.
    missingId: {
      // The root is cast without a check, so a root that is not a ConstraintLayout throws a
      // ClassCastException here rather than reaching the missing-view report.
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

      return new FragmentFoldersBinding((ConstraintLayout) rootView, container, extendedFab,
          recyclerView, binding_searchFilterView, binding_searchPreparing, swipeContainer);
    }
    // getResourceName gives the full name, for example "com.valrarix.notepad:id/extended_fab".
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
