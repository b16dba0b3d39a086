/*
 * Binds the tags screen layout to typed fields. inflate loads R.layout.fragment_tags and hands its
 * root to bind. bind looks up the list and the included filter view by id and stores them in final
 * fields. On the first absent id, bind stops and reports that id's resource name through
 * BindingFailure.fail. The root view also serves as the container field, so container and
 * getRoot() return one object.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentTagsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by id: bind stores the root view here, so this is the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A nested binding for the included filter layout, not a plain View; the filter's children are
   * reached through it.
   */
  @NonNull
  public final FilterViewBinding tagsFilterView;

  private FragmentTagsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull RecyclerView recyclerView,
      @NonNull FilterViewBinding tagsFilterView) {
    this.rootView = rootView;
    this.container = container;
    this.recyclerView = recyclerView;
    this.tagsFilterView = tagsFilterView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTagsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for it, while false keeps the root
    // detached. Attaching is left to addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTagsBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a miss reports the right one.
    int id;
    missingId: {
      // This cast throws ClassCastException unless the layout's root is a ConstraintLayout, a case
      // the null checks below cannot catch.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.recyclerView;
      // findChildViewById searches only the root's descendants and returns null when none has this
      // id.
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tags_filter_view;
      View tagsFilterView = ViewBindings.findChildViewById(rootView, id);
      if (tagsFilterView == null) {
        break missingId;
      }
      // The nested bind runs only after the null check, so it always receives a real view.
      FilterViewBinding binding_tagsFilterView = FilterViewBinding.bind(tagsFilterView);

      return new FragmentTagsBinding((ConstraintLayout) rootView, container, recyclerView,
          binding_tagsFilterView);
    }
    // Only a break reaches this line. getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    // Returns null despite the NonNull mark if BindingFailure.fail returns normally.
    return null;
  }
}
