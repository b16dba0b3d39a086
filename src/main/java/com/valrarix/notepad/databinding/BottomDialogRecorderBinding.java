/*
 * Exposes the views of the bottom_dialog_recorder layout as typed fields: the elapsed-time text,
 * the record button, the cancel and save icons, the visualization container, the actions row, a
 * divider and a nested row. The root ConstraintLayout is also exposed as content. Both inflate
 * overloads delegate to bind, which checks eight child ids in order and builds the instance only
 * when all are found. A missing id ends binding with its resource name in the failure message.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class BottomDialogRecorderBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actions;

  @NonNull
  public final TextView audioRecorderTime;

  /**
   * Holds the root ConstraintLayout itself, assigned in bind without a lookup.
   */
  @NonNull
  public final ConstraintLayout content;

  /**
   * Typed only as View, so any widget carrying the divider id satisfies the binding.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final ImageView recorderCancel;

  @NonNull
  public final ImageButton recorderRecord;

  @NonNull
  public final ImageView recorderSave;

  @NonNull
  public final LinearLayout recorderVisualization;

  /**
   * The constructor is private, so only bind, after its null checks, creates instances.
   */
  private BottomDialogRecorderBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actions, @NonNull TextView audioRecorderTime,
      @NonNull ConstraintLayout content, @NonNull View divider, @NonNull LinearLayout linearLayout2,
      @NonNull ImageView recorderCancel, @NonNull ImageButton recorderRecord,
      @NonNull ImageView recorderSave, @NonNull LinearLayout recorderVisualization) {
    this.rootView = rootView;
    this.actions = actions;
    this.audioRecorderTime = audioRecorderTime;
    this.content = content;
    this.divider = divider;
    this.linearLayout2 = linearLayout2;
    this.recorderCancel = recorderCancel;
    this.recorderRecord = recorderRecord;
    this.recorderSave = recorderSave;
    this.recorderVisualization = recorderVisualization;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static BottomDialogRecorderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because addView is called on it directly.
   */
  public static BottomDialogRecorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here keeps the returned view as the layout root for bind, and the separate addView
    // attaches it only on request.
    View root = inflater.inflate(R.layout.bottom_dialog_recorder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each found view is cast to its declared type, so a mismatch such as a non-ImageButton under
   * recorder_record throws ClassCastException rather than producing the missing-view message.
   */
  public static BottomDialogRecorderBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error can name the missing view.
    int id;
    // The labeled block lets each null check jump to the error path. For example, if actions,
    // audio_recorder_time and divider resolve but linearLayout2 does not, id holds
    // R.id.linearLayout2 at the break, and the four later lookups are skipped.
    missingId: {
      id = R.id.actions;
      LinearLayout actions = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actions == null) {
        break missingId;
      }

      id = R.id.audio_recorder_time;
      TextView audioRecorderTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (audioRecorderTime == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.divider;
      // No cast is needed because the field type is View.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.recorder_cancel;
      ImageView recorderCancel = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (recorderCancel == null) {
        break missingId;
      }

      id = R.id.recorder_record;
      ImageButton recorderRecord = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (recorderRecord == null) {
        break missingId;
      }

      id = R.id.recorder_save;
      ImageView recorderSave = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (recorderSave == null) {
        break missingId;
      }

      id = R.id.recorder_visualization;
      LinearLayout recorderVisualization = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (recorderVisualization == null) {
        break missingId;
      }

      return new BottomDialogRecorderBinding((ConstraintLayout) rootView, actions, audioRecorderTime,
          content, divider, linearLayout2, recorderCancel, recorderRecord, recorderSave,
          recorderVisualization);
    }
    // Only a break leads here. getResourceName converts the last assigned id to a name such as
    // package:id/linearLayout2.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
