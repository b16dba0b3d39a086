/*
 * Inflates the dialog_syncing_in_progress layout and keeps typed references to its FrameLayout
 * root and thirteen views beneath it, so callers reach them as fields instead of repeating id
 * lookups. Both inflate overloads end in bind, which resolves every view by its R.id in a fixed
 * order and calls the private constructor only after all of them are found, so no instance exists
 * with a null field. The root is held twice, privately for getRoot and publicly as syncRoot. When
 * a lookup finds nothing, bind leaves its labeled block and reports the resource name of that id.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import androidx.viewbinding.ViewBindings;

public final class DialogSyncingInProgressBinding {
  /**
   * Top of the inflated tree, returned by getRoot; bind casts it to FrameLayout, so a layout whose
   * top element is another class fails with ClassCastException rather than with the missing-view
   * report.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton cancelSync;

  @NonNull
  public final TextView syncAdLabel;

  @NonNull
  public final LinearLayout syncAdSection;

  @NonNull
  public final FrameLayout syncBannerContainer;

  @NonNull
  public final LinearLayout syncCenter;

  @NonNull
  public final TextView syncDialogBodyText;

  @NonNull
  public final MaterialButton syncDone;

  @NonNull
  public final ImageView syncIcon;

  @NonNull
  public final FrameLayout syncIconHalo;

  @NonNull
  public final TextView syncPercent;

  @NonNull
  public final LinearProgressIndicator syncProgress;

  /**
   * Holds the same object as rootView, because bind fills it by casting rootView instead of
   * searching for an id.
   */
  @NonNull
  public final FrameLayout syncRoot;

  @NonNull
  public final TextView syncTitle;

  @NonNull
  public final FrameLayout syncTopbar;

  private DialogSyncingInProgressBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton cancelSync, @NonNull TextView syncAdLabel,
      @NonNull LinearLayout syncAdSection, @NonNull FrameLayout syncBannerContainer,
      @NonNull LinearLayout syncCenter, @NonNull TextView syncDialogBodyText,
      @NonNull MaterialButton syncDone, @NonNull ImageView syncIcon,
      @NonNull FrameLayout syncIconHalo, @NonNull TextView syncPercent,
      @NonNull LinearProgressIndicator syncProgress, @NonNull FrameLayout syncRoot,
      @NonNull TextView syncTitle, @NonNull FrameLayout syncTopbar) {
    this.rootView = rootView;
    this.cancelSync = cancelSync;
    this.syncAdLabel = syncAdLabel;
    this.syncAdSection = syncAdSection;
    this.syncBannerContainer = syncBannerContainer;
    this.syncCenter = syncCenter;
    this.syncDialogBodyText = syncDialogBodyText;
    this.syncDone = syncDone;
    this.syncIcon = syncIcon;
    this.syncIconHalo = syncIconHalo;
    this.syncPercent = syncPercent;
    this.syncProgress = syncProgress;
    this.syncRoot = syncRoot;
    this.syncTitle = syncTitle;
    this.syncTopbar = syncTopbar;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no container to build layout params from, so the root's
   * layout_ attributes take no effect until the caller adds the view somewhere.
   */
  @NonNull
  public static DialogSyncingInProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSyncingInProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. Passing parent still lets it build layout params
    // for that container, and attaching is done by hand below so the view is in place before bind
    // walks it.
    View root = inflater.inflate(R.layout.dialog_syncing_in_progress, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so that case needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSyncingInProgressBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error report below.
    int id;
    // id always holds the last id tried, so after a break it names the view that was missing. For
    // example, with sync_icon absent, seven lookups succeed, the eighth breaks out and the report
    // names sync_icon.
    missingId: {
      id = R.id.cancel_sync;
      // findChildViewById is generic, so this assignment casts to ImageButton; a view of an
      // unrelated class under this id throws ClassCastException rather than breaking out.
      ImageButton cancelSync = ViewBindings.findChildViewById(rootView, id);
      if (cancelSync == null) {
        break missingId;
      }

      id = R.id.sync_ad_label;
      TextView syncAdLabel = ViewBindings.findChildViewById(rootView, id);
      if (syncAdLabel == null) {
        break missingId;
      }

      id = R.id.sync_ad_section;
      LinearLayout syncAdSection = ViewBindings.findChildViewById(rootView, id);
      if (syncAdSection == null) {
        break missingId;
      }

      id = R.id.sync_banner_container;
      FrameLayout syncBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (syncBannerContainer == null) {
        break missingId;
      }

      id = R.id.sync_center;
      LinearLayout syncCenter = ViewBindings.findChildViewById(rootView, id);
      if (syncCenter == null) {
        break missingId;
      }

      id = R.id.sync_dialog_body_text;
      TextView syncDialogBodyText = ViewBindings.findChildViewById(rootView, id);
      if (syncDialogBodyText == null) {
        break missingId;
      }

      id = R.id.sync_done;
      MaterialButton syncDone = ViewBindings.findChildViewById(rootView, id);
      if (syncDone == null) {
        break missingId;
      }

      id = R.id.sync_icon;
      ImageView syncIcon = ViewBindings.findChildViewById(rootView, id);
      if (syncIcon == null) {
        break missingId;
      }

      id = R.id.sync_icon_halo;
      FrameLayout syncIconHalo = ViewBindings.findChildViewById(rootView, id);
      if (syncIconHalo == null) {
        break missingId;
      }

      id = R.id.sync_percent;
      TextView syncPercent = ViewBindings.findChildViewById(rootView, id);
      if (syncPercent == null) {
        break missingId;
      }

      id = R.id.sync_progress;
      LinearProgressIndicator syncProgress = ViewBindings.findChildViewById(rootView, id);
      if (syncProgress == null) {
        break missingId;
      }

      // No lookup happens here, so id still holds sync_progress. If the root is not a FrameLayout,
      // this cast throws after eleven lookups have already passed.
      FrameLayout syncRoot = (FrameLayout) rootView;

      id = R.id.sync_title;
      TextView syncTitle = ViewBindings.findChildViewById(rootView, id);
      if (syncTitle == null) {
        break missingId;
      }

      id = R.id.sync_topbar;
      FrameLayout syncTopbar = ViewBindings.findChildViewById(rootView, id);
      if (syncTopbar == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups returned views.
      return new DialogSyncingInProgressBinding((FrameLayout) rootView, cancelSync, syncAdLabel,
          syncAdSection, syncBannerContainer, syncCenter, syncDialogBodyText, syncDone, syncIcon,
          syncIconHalo, syncPercent, syncProgress, syncRoot, syncTitle, syncTopbar);
    }
    // getResourceName turns the int id into its package:type/entry form, so the message ends with
    // something like id/sync_title rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;

  }
}
