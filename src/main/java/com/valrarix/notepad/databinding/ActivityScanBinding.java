/*
 * Inflates or wraps the activity_scan layout and gives callers one immutable object with a typed
 * field for each view it needs. Both inflate methods build the view tree and pass its root to
 * bind. bind looks up seventeen child views by id in a fixed order and takes scanRoot as the root
 * itself. It calls the private constructor only when every lookup succeeds; otherwise it reports
 * the first id it could not find through BindingFailure.fail. Every field is final and set once,
 * so a caller reads views through the fields and the whole tree through getRoot.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityScanBinding {
  /**
   * Top of the inflated tree. It is the same object as scanRoot and is handed out only through
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton scanBack;

  @NonNull
  public final AppCompatButton scanCreateNote;

  @NonNull
  public final ImageButton scanDelete;

  @NonNull
  public final TextView scanMeta;

  @NonNull
  public final TextView scanPageLabel;

  @NonNull
  public final RecyclerView scanPageStrip;

  @NonNull
  public final ViewPager2 scanPager;

  @NonNull
  public final LinearLayout scanPending;

  @NonNull
  public final ImageView scanPendingIcon;

  @NonNull
  public final ProgressBar scanPendingProgress;

  @NonNull
  public final AppCompatButton scanPendingRetry;

  @NonNull
  public final TextView scanPendingText;

  @NonNull
  public final TextView scanPrint;

  @NonNull
  public final TextView scanRecognize;

  @NonNull
  public final ImageButton scanRename;

  /**
   * This is rootView cast to LinearLayout, not a view found by id, so it has no lookup of its own
   * that could fail.
   */
  @NonNull
  public final LinearLayout scanRoot;

  @NonNull
  public final TextView scanShare;

  @NonNull
  public final TextView scanTitle;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every parameter.
   */
  private ActivityScanBinding(@NonNull LinearLayout rootView, @NonNull ImageButton scanBack,
                              @NonNull AppCompatButton scanCreateNote, @NonNull ImageButton scanDelete,
                              @NonNull TextView scanMeta, @NonNull TextView scanPageLabel,
                              @NonNull RecyclerView scanPageStrip, @NonNull ViewPager2 scanPager,
                              @NonNull LinearLayout scanPending, @NonNull ImageView scanPendingIcon,
                              @NonNull ProgressBar scanPendingProgress,
                              @NonNull AppCompatButton scanPendingRetry,
                              @NonNull TextView scanPendingText, @NonNull TextView scanPrint,
                              @NonNull TextView scanRecognize, @NonNull ImageButton scanRename,
                              @NonNull LinearLayout scanRoot, @NonNull TextView scanShare,
                              @NonNull TextView scanTitle) {
    this.rootView = rootView;
    this.scanBack = scanBack;
    this.scanCreateNote = scanCreateNote;
    this.scanDelete = scanDelete;
    this.scanMeta = scanMeta;
    this.scanPageLabel = scanPageLabel;
    this.scanPageStrip = scanPageStrip;
    this.scanPager = scanPager;
    this.scanPending = scanPending;
    this.scanPendingIcon = scanPendingIcon;
    this.scanPendingProgress = scanPendingProgress;
    this.scanPendingRetry = scanPendingRetry;
    this.scanPendingText = scanPendingText;
    this.scanPrint = scanPrint;
    this.scanRecognize = scanRecognize;
    this.scanRename = scanRename;
    this.scanRoot = scanRoot;
    this.scanShare = scanShare;
    this.scanTitle = scanTitle;
  }

  /**
   * Returns the exact view that was passed to bind, not a copy or a child.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is attached
   * nowhere; placing it is left to the caller.
   */
  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params from the parent while
    // leaving attachment to the explicit addView below, so the root is added at most once.
    View root = inflater.inflate(R.layout.activity_scan, parent, false);
    // A true attachToParent needs a non-null parent; with null, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first missing id ends the search. For example, if scan_pager is absent, the six lookups
   * before it succeed, id is left as R.id.scan_pager, and the ten lookups after it never run.
   */
  @NonNull
  public static ActivityScanBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id, reported below.
    int id;
    missingId: {
      id = R.id.scan_back;
      // findChildViewById has a generic return type, so a view with this id but of an unrelated
      // class fails with ClassCastException at this assignment instead of producing null.
      ImageButton scanBack = ViewBindings.findChildViewById(rootView, id);
      if (scanBack == null) {
        break missingId;
      }

      id = R.id.scan_create_note;
      AppCompatButton scanCreateNote = ViewBindings.findChildViewById(rootView, id);
      if (scanCreateNote == null) {
        break missingId;
      }

      id = R.id.scan_delete;
      ImageButton scanDelete = ViewBindings.findChildViewById(rootView, id);
      if (scanDelete == null) {
        break missingId;
      }

      id = R.id.scan_meta;
      TextView scanMeta = ViewBindings.findChildViewById(rootView, id);
      if (scanMeta == null) {
        break missingId;
      }

      id = R.id.scan_page_label;
      TextView scanPageLabel = ViewBindings.findChildViewById(rootView, id);
      if (scanPageLabel == null) {
        break missingId;
      }

      id = R.id.scan_page_strip;
      RecyclerView scanPageStrip = ViewBindings.findChildViewById(rootView, id);
      if (scanPageStrip == null) {
        break missingId;
      }

      id = R.id.scan_pager;
      ViewPager2 scanPager = ViewBindings.findChildViewById(rootView, id);
      if (scanPager == null) {
        break missingId;
      }

      id = R.id.scan_pending;
      LinearLayout scanPending = ViewBindings.findChildViewById(rootView, id);
      if (scanPending == null) {
        break missingId;
      }

      id = R.id.scan_pending_icon;
      ImageView scanPendingIcon = ViewBindings.findChildViewById(rootView, id);
      if (scanPendingIcon == null) {
        break missingId;
      }

      id = R.id.scan_pending_progress;
      ProgressBar scanPendingProgress = ViewBindings.findChildViewById(rootView, id);
      if (scanPendingProgress == null) {
        break missingId;
      }

      id = R.id.scan_pending_retry;
      AppCompatButton scanPendingRetry = ViewBindings.findChildViewById(rootView, id);
      if (scanPendingRetry == null) {
        break missingId;
      }

      id = R.id.scan_pending_text;
      TextView scanPendingText = ViewBindings.findChildViewById(rootView, id);
      if (scanPendingText == null) {
        break missingId;
      }

      id = R.id.scan_print;
      TextView scanPrint = ViewBindings.findChildViewById(rootView, id);
      if (scanPrint == null) {
        break missingId;
      }

      id = R.id.scan_recognize;
      TextView scanRecognize = ViewBindings.findChildViewById(rootView, id);
      if (scanRecognize == null) {
        break missingId;
      }

      id = R.id.scan_rename;
      ImageButton scanRename = ViewBindings.findChildViewById(rootView, id);
      if (scanRename == null) {
        break missingId;
      }

      // A plain cast with no null check: a root that is not a LinearLayout throws
      // ClassCastException here, and id is not updated because no id is involved.
      LinearLayout scanRoot = (LinearLayout) rootView;

      id = R.id.scan_share;
      TextView scanShare = ViewBindings.findChildViewById(rootView, id);
      if (scanShare == null) {
        break missingId;
      }

      id = R.id.scan_title;
      TextView scanTitle = ViewBindings.findChildViewById(rootView, id);
      if (scanTitle == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned non-null. rootView is cast once more for
      // the private root field.
      return new ActivityScanBinding((LinearLayout) rootView, scanBack, scanCreateNote, scanDelete,
          scanMeta, scanPageLabel, scanPageStrip, scanPager, scanPending, scanPendingIcon,
          scanPendingProgress, scanPendingRetry, scanPendingText, scanPrint, scanRecognize,
          scanRename, scanRoot, scanShare, scanTitle);
    }
    // id still holds the value set just before the failed lookup. getResourceName turns it into
    // the readable package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    // Runs only if BindingFailure.fail returns normally.
    return null;
  }
}
