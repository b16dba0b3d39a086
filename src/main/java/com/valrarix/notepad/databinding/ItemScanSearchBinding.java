/*
 * Holds typed references to the views of the item_scan_search layout, whose root is a FrameLayout.
 * The two text fields scanName and scanSnippet use the app's HighlightTextView type. inflate
 * builds the tree and passes the root to bind. bind looks up six child IDs in order and uses the
 * root itself as scanSearchRow, so that field is never missing. The first ID that finds no view
 * stops the lookup and is reported through BindingFailure.fail.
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
import androidx.viewbinding.ViewBinding;

import com.valrarix.notepad.R;
import com.valrarix.notepad.search.HighlightTextView;

import androidx.viewbinding.ViewBindings;

public final class ItemScanSearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView scanMeta;

  /**
   * These fields are declared as HighlightTextView, so the views with these IDs must be of that
   * type, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final HighlightTextView scanName;

  @NonNull
  public final LinearLayout scanSearchContent;

  @NonNull
  public final View scanSearchDivider;

  /**
   * Refers to the same object as rootView; getRoot and scanSearchRow return the same view.
   */
  @NonNull
  public final FrameLayout scanSearchRow;

  @NonNull
  public final HighlightTextView scanSnippet;

  @NonNull
  public final ImageView scanThumbnail;

  /**
   * Receives the root twice, once as rootView and once as scanSearchRow.
   */
  private ItemScanSearchBinding(@NonNull FrameLayout rootView, @NonNull TextView scanMeta,
      @NonNull HighlightTextView scanName, @NonNull LinearLayout scanSearchContent,
      @NonNull View scanSearchDivider, @NonNull FrameLayout scanSearchRow,
      @NonNull HighlightTextView scanSnippet, @NonNull ImageView scanThumbnail) {
    this.rootView = rootView;
    this.scanMeta = scanMeta;
    this.scanName = scanName;
    this.scanSearchContent = scanSearchContent;
    this.scanSearchDivider = scanSearchDivider;
    this.scanSearchRow = scanSearchRow;
    this.scanSnippet = scanSnippet;
    this.scanThumbnail = scanThumbnail;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScanSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScanSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the FrameLayout root as the return value; a non-null parent still shapes its
    // layout parameters.
    View root = inflater.inflate(R.layout.item_scan_search, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a FrameLayout; it is cast once for scanSearchRow and again in the return
   * statement.
   */
  @NonNull
  public static ItemScanSearchBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error path below.
    int id;
    missingId: {
      // The lookup order is scan_meta, scan_name, scan_search_content, scan_search_divider,
      // scan_snippet, scan_thumbnail. If scan_search_divider is missing, the error names it and
      // the last two IDs are never checked.
      id = R.id.scan_meta;
      TextView scanMeta = ViewBindings.findChildViewById(rootView, id);
      if (scanMeta == null) {
        break missingId;
      }

      id = R.id.scan_name;
      HighlightTextView scanName = ViewBindings.findChildViewById(rootView, id);
      if (scanName == null) {
        break missingId;
      }

      id = R.id.scan_search_content;
      LinearLayout scanSearchContent = ViewBindings.findChildViewById(rootView, id);
      if (scanSearchContent == null) {
        break missingId;
      }

      id = R.id.scan_search_divider;
      View scanSearchDivider = ViewBindings.findChildViewById(rootView, id);
      if (scanSearchDivider == null) {
        break missingId;
      }

      // Taken from the root directly rather than by ID lookup, so it has no null check and cannot
      // trigger the error path. It sits between the lookups without changing id.
      FrameLayout scanSearchRow = (FrameLayout) rootView;

      id = R.id.scan_snippet;
      HighlightTextView scanSnippet = ViewBindings.findChildViewById(rootView, id);
      if (scanSnippet == null) {
        break missingId;
      }

      id = R.id.scan_thumbnail;
      ImageView scanThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (scanThumbnail == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded.
      return new ItemScanSearchBinding((FrameLayout) rootView, scanMeta, scanName,
          scanSearchContent, scanSearchDivider, scanSearchRow, scanSnippet, scanThumbnail);
    }
    // id holds the last ID assigned before the break, which is the one that matched no view.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
