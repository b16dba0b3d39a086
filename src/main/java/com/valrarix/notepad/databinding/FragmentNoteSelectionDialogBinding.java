/*
 * Binds R.layout.fragment_note_selection_dialog, whose root is a LinearLayout holding buttons,
 * text views, image views, an EditText, a MaterialCardView, a FrameLayout and a ListView. inflate
 * builds the tree and calls bind. bind runs nineteen id lookups in alphabetical order of field
 * name and builds the binding only after all succeed. The first missing view ends the labeled
 * block, and its resource name goes into the failure message.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBindings;

/**
 * There are twenty public fields, all required. Nineteen come from id lookups, and noteLinkRoot is
 * the root itself.
 */
public final class FragmentNoteSelectionDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonCancel;

  @NonNull
  public final MaterialButton buttonOkay;

  @NonNull
  public final LinearLayout noteLinkActions;

  @NonNull
  public final ImageButton noteLinkClose;

  @NonNull
  public final FrameLayout noteLinkContent;

  @NonNull
  public final LinearLayout noteLinkEmpty;

  @NonNull
  public final ImageView noteLinkEmptyIcon;

  @NonNull
  public final TextView noteLinkEmptySubtitle;

  @NonNull
  public final TextView noteLinkEmptyTitle;

  @NonNull
  public final LinearLayout noteLinkHeader;

  /**
   * Typed as plain View, so any view class may carry this id. The lookup does no cast and cannot
   * fail on type.
   */
  @NonNull
  public final View noteLinkHeaderDivider;

  @NonNull
  public final TextView noteLinkResultCount;

  /**
   * Holds the same object as rootView, so getRoot() and this field are interchangeable.
   */
  @NonNull
  public final LinearLayout noteLinkRoot;

  @NonNull
  public final EditText noteLinkSearch;

  @NonNull
  public final MaterialCardView noteLinkSearchCard;

  @NonNull
  public final ImageButton noteLinkSearchClear;

  @NonNull
  public final ImageView noteLinkSearchIcon;

  @NonNull
  public final TextView noteLinkSubtitle;

  @NonNull
  public final TextView noteLinkTitle;

  @NonNull
  public final ListView noteListView;

  /**
   * Takes the views in the same alphabetical order in which bind resolves them, and stores each
   * argument as given, with no checks.
   */
  private FragmentNoteSelectionDialogBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonCancel, @NonNull MaterialButton buttonOkay,
      @NonNull LinearLayout noteLinkActions, @NonNull ImageButton noteLinkClose,
      @NonNull FrameLayout noteLinkContent, @NonNull LinearLayout noteLinkEmpty,
      @NonNull ImageView noteLinkEmptyIcon, @NonNull TextView noteLinkEmptySubtitle,
      @NonNull TextView noteLinkEmptyTitle, @NonNull LinearLayout noteLinkHeader,
      @NonNull View noteLinkHeaderDivider, @NonNull TextView noteLinkResultCount,
      @NonNull LinearLayout noteLinkRoot, @NonNull EditText noteLinkSearch,
      @NonNull MaterialCardView noteLinkSearchCard, @NonNull ImageButton noteLinkSearchClear,
      @NonNull ImageView noteLinkSearchIcon, @NonNull TextView noteLinkSubtitle,
      @NonNull TextView noteLinkTitle, @NonNull ListView noteListView) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOkay = buttonOkay;
    this.noteLinkActions = noteLinkActions;
    this.noteLinkClose = noteLinkClose;
    this.noteLinkContent = noteLinkContent;
    this.noteLinkEmpty = noteLinkEmpty;
    this.noteLinkEmptyIcon = noteLinkEmptyIcon;
    this.noteLinkEmptySubtitle = noteLinkEmptySubtitle;
    this.noteLinkEmptyTitle = noteLinkEmptyTitle;
    this.noteLinkHeader = noteLinkHeader;
    this.noteLinkHeaderDivider = noteLinkHeaderDivider;
    this.noteLinkResultCount = noteLinkResultCount;
    this.noteLinkRoot = noteLinkRoot;
    this.noteLinkSearch = noteLinkSearch;
    this.noteLinkSearchCard = noteLinkSearchCard;
    this.noteLinkSearchClear = noteLinkSearchClear;
    this.noteLinkSearchIcon = noteLinkSearchIcon;
    this.noteLinkSubtitle = noteLinkSubtitle;
    this.noteLinkTitle = noteLinkTitle;
    this.noteListView = noteListView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentNoteSelectionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentNoteSelectionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true and parent is null, the call ends in a NullPointerException at
    // addView, so that flag needs a real parent.
    View root = inflater.inflate(R.layout.fragment_note_selection_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentNoteSelectionDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups follow the field names alphabetically, so when several views are absent the one
      // reported is the first in that order. With both buttons present and note_link_close
      // missing, id is R.id.note_link_close at the break.
      id = R.id.button_cancel;
      MaterialButton buttonCancel = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_okay;
      MaterialButton buttonOkay = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonOkay == null) {
        break missingId;
      }

      id = R.id.note_link_actions;
      LinearLayout noteLinkActions = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (noteLinkActions == null) {
        break missingId;
      }

      id = R.id.note_link_close;
      ImageButton noteLinkClose = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (noteLinkClose == null) {
        break missingId;
      }

      id = R.id.note_link_content;
      FrameLayout noteLinkContent = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (noteLinkContent == null) {
        break missingId;
      }

      id = R.id.note_link_empty;
      LinearLayout noteLinkEmpty = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (noteLinkEmpty == null) {
        break missingId;
      }

      id = R.id.note_link_empty_icon;
      ImageView noteLinkEmptyIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (noteLinkEmptyIcon == null) {
        break missingId;
      }

      id = R.id.note_link_empty_subtitle;
      TextView noteLinkEmptySubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noteLinkEmptySubtitle == null) {
        break missingId;
      }

      id = R.id.note_link_empty_title;
      TextView noteLinkEmptyTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noteLinkEmptyTitle == null) {
        break missingId;
      }

      id = R.id.note_link_header;
      LinearLayout noteLinkHeader = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (noteLinkHeader == null) {
        break missingId;
      }

      id = R.id.note_link_header_divider;
      View noteLinkHeaderDivider = ViewBindings.findChildViewById(rootView, id);
      if (noteLinkHeaderDivider == null) {
        break missingId;
      }

      id = R.id.note_link_result_count;
      TextView noteLinkResultCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noteLinkResultCount == null) {
        break missingId;
      }

      // The root cast sits in its alphabetical place between note_link_result_count and
      // note_link_search. It leaves id at note_link_result_count, which has no effect on reporting
      // because a failed cast throws rather than breaking.
      LinearLayout noteLinkRoot = (LinearLayout) rootView;

      id = R.id.note_link_search;
      // If the view with this id is not an EditText, this cast throws a ClassCastException instead
      // of producing the missing-view report.
      EditText noteLinkSearch = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (noteLinkSearch == null) {
        break missingId;
      }

      id = R.id.note_link_search_card;
      MaterialCardView noteLinkSearchCard = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (noteLinkSearchCard == null) {
        break missingId;
      }

      id = R.id.note_link_search_clear;
      ImageButton noteLinkSearchClear = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (noteLinkSearchClear == null) {
        break missingId;
      }

      id = R.id.note_link_search_icon;
      ImageView noteLinkSearchIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (noteLinkSearchIcon == null) {
        break missingId;
      }

      id = R.id.note_link_subtitle;
      TextView noteLinkSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noteLinkSubtitle == null) {
        break missingId;
      }

      id = R.id.note_link_title;
      TextView noteLinkTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noteLinkTitle == null) {
        break missingId;
      }

      id = R.id.note_list_view;
      // This is the last check. Once it passes, every local is non-null, so the constructor call
      // below receives no null view.
      ListView noteListView = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (noteListView == null) {
        break missingId;
      }

      return new FragmentNoteSelectionDialogBinding((LinearLayout) rootView, buttonCancel,
          buttonOkay, noteLinkActions, noteLinkClose, noteLinkContent, noteLinkEmpty,
          noteLinkEmptyIcon, noteLinkEmptySubtitle, noteLinkEmptyTitle, noteLinkHeader,
          noteLinkHeaderDivider, noteLinkResultCount, noteLinkRoot, noteLinkSearch,
          noteLinkSearchCard, noteLinkSearchClear, noteLinkSearchIcon, noteLinkSubtitle,
          noteLinkTitle, noteListView);
    }
    // Turns the failed lookup's id into a readable resource name, such as
    // "com.valrarix.notepad:id/note_list_view".
    String missingId = rootView.getResources().getResourceName(id);
    // The text passed on is the fixed prefix followed directly by the name, with nothing between
    // them beyond the colon and space in the prefix.
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    // Null comes back only if BindingFailure.fail returns normally. Unlike getRoot(), this
    // method's return value carries no @NonNull.
    return null;
  }
}
