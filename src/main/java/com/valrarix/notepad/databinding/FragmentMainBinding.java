/*
 * Binds R.layout.fragment_main: a RecyclerView, a SwipeRefreshLayout, an extended action button, a
 * promo banner and a search-preparing section, the last two each wrapped in their own binding.
 * inflate creates the tree, and bind looks up the children in order. bind leaves the labeled block
 * at the first missing child, so that child's id is the one reported.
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

public final class FragmentMainBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ExtendedFloatingActionButton extendedFab;

  /**
   * Holds a JournalPromoBanner2Binding rather than a plain view, so the banner's inner views are
   * reached through this object. bind requires the banner to be present, like every other field.
   */
  @NonNull
  public final JournalPromoBanner2Binding journalPromoBanner;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SearchPreparingBinding searchPreparing;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  private FragmentMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ExtendedFloatingActionButton extendedFab,
      @NonNull JournalPromoBanner2Binding journalPromoBanner,
      @NonNull RecyclerView recyclerView, @NonNull SearchPreparingBinding searchPreparing,
      @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.container = container;
    this.extendedFab = extendedFab;
    this.journalPromoBanner = journalPromoBanner;
    this.recyclerView = recyclerView;
    this.searchPreparing = searchPreparing;
    this.swipeContainer = swipeContainer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout_* attributes on the XML root are not resolved against any
   * container. Use the three-argument form when a parent is known.
   */
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.extended_fab;
      ExtendedFloatingActionButton extendedFab = (ExtendedFloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (extendedFab == null) {
        break missingId;
      }

      id = R.id.journal_promo_banner;
      // Fetched as a plain View with no cast; its typed access comes from
      // JournalPromoBanner2Binding.bind on the next step.
      View journalPromoBanner = ViewBindings.findChildViewById(rootView, id);
      if (journalPromoBanner == null) {
        break missingId;
      }
      JournalPromoBanner2Binding binding_journalPromoBanner = JournalPromoBanner2Binding.bind(journalPromoBanner);

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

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

      // Reached only when every lookup succeeded, so all the @NonNull fields receive real views.
      return new FragmentMainBinding((ConstraintLayout) rootView, container, extendedFab,
          binding_journalPromoBanner, recyclerView, binding_searchPreparing, swipeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix joined to the resource name. For example, a missing banner
    // gives the prefix followed by the full name for journal_promo_banner.
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
