/*
 * Gives typed access to the search overlay layout: its text field, its up, clear and voice
 * buttons, its top bar, its suggestion list and a transparent view, with the FrameLayout root also
 * exposed as searchLayout. The inflate overloads build the layout and pass its root to bind. bind
 * looks up each child by ID in a fixed order and constructs the binding only when every one is
 * found; otherwise the first missing ID is reported through BindingFailure.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class SearchViewBinding {
  private final FrameLayout rootView;

  public final ImageButton actionEmptyBtn;

  public final ImageButton actionUpBtn;

  public final ImageButton actionVoiceBtn;

  /**
   * Holds the same object as rootView, since bind assigns the root itself rather than looking up a
   * child.
   */
  public final FrameLayout searchLayout;

  public final EditText searchTextView;

  public final RelativeLayout searchTopBar;

  public final ListView suggestionList;

  public final View transparentView;

  private SearchViewBinding(FrameLayout rootView, ImageButton actionEmptyBtn,
      ImageButton actionUpBtn, ImageButton actionVoiceBtn,
      FrameLayout searchLayout, EditText searchTextView,
      RelativeLayout searchTopBar, ListView suggestionList,
      View transparentView) {
    this.rootView = rootView;
    this.actionEmptyBtn = actionEmptyBtn;
    this.actionUpBtn = actionUpBtn;
    this.actionVoiceBtn = actionVoiceBtn;
    this.searchLayout = searchLayout;
    this.searchTextView = searchTextView;
    this.searchTopBar = searchTopBar;
    this.suggestionList = suggestionList;
    this.transparentView = transparentView;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static SearchViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToParent false and adding afterward makes root the inflated FrameLayout
   * rather than parent, while a non-null parent still provides layout parameters; true with a null
   * parent fails with a NullPointerException at addView.
   */
  public static SearchViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SearchViewBinding bind(View rootView) {
    int id;
    // A break skips the constructor call and leaves id at the lookup that failed, so the message
    // below names the first absent view; for example, a layout lacking only the suggestion list
    // reports that ID even though the transparent view is never checked.
    missingId: {
      id = R.id.action_empty_btn;
      ImageButton actionEmptyBtn = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (actionEmptyBtn == null) {
        break missingId;
      }

      id = R.id.action_up_btn;
      ImageButton actionUpBtn = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (actionUpBtn == null) {
        break missingId;
      }

      id = R.id.action_voice_btn;
      ImageButton actionVoiceBtn = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (actionVoiceBtn == null) {
        break missingId;
      }

      // The root is cast here, before the remaining lookups, so a root that is not a FrameLayout
      // throws ClassCastException rather than producing a missing-ID message for any later child.
      FrameLayout searchLayout = (FrameLayout) rootView;

      id = R.id.searchTextView;
      EditText searchTextView = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (searchTextView == null) {
        break missingId;
      }

      id = R.id.search_top_bar;
      RelativeLayout searchTopBar = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (searchTopBar == null) {
        break missingId;
      }

      id = R.id.suggestion_list;
      ListView suggestionList = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (suggestionList == null) {
        break missingId;
      }

      id = R.id.transparent_view;
      // No cast is applied, so any view type carrying this ID is accepted.
      View transparentView = ViewBindings.findChildViewById(rootView, id);
      if (transparentView == null) {
        break missingId;
      }

      return new SearchViewBinding((FrameLayout) rootView, actionEmptyBtn, actionUpBtn,
          actionVoiceBtn, searchLayout, searchTextView, searchTopBar, suggestionList,
          transparentView);
    }

    // The null return is reached only if BindingFailure.fail returns normally.
    BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
