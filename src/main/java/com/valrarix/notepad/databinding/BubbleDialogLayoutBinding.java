/*
 * Binds the bubble_dialog_layout layout: a FrameLayout root holding a LinearLayout content
 * container and three TextViews. Both inflate overloads inflate the layout and end in bind. bind
 * looks up the four children in a fixed order, and each one is required. The first child not found
 * ends the lookups and is named in the failure message, so a constructed binding has every field
 * set.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class BubbleDialogLayoutBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout bubbleContent;

  @NonNull
  public final TextView bubbleMessage;

  @NonNull
  public final TextView sampleText;

  @NonNull
  public final TextView textView31;

  private BubbleDialogLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout bubbleContent, @NonNull TextView bubbleMessage,
      @NonNull TextView sampleText, @NonNull TextView textView31) {
    this.rootView = rootView;
    this.bubbleContent = bubbleContent;
    this.bubbleMessage = bubbleMessage;
    this.sampleText = sampleText;
    this.textView31 = textView31;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BubbleDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BubbleDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent is used only for layout params. With attachToParent
    // true, the parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.bubble_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BubbleDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order: bubble_content, bubble_message, sample_text, textView31. With
      // several children absent, only the first in this order is reported.
      id = R.id.bubble_content;
      LinearLayout bubbleContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bubbleContent == null) {
        break missingId;
      }

      id = R.id.bubble_message;
      TextView bubbleMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bubbleMessage == null) {
        break missingId;
      }

      id = R.id.sample_text;
      TextView sampleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sampleText == null) {
        break missingId;
      }

      // textView31 is the last required child. If it is found, construction follows.
      id = R.id.textView31;
      TextView textView31 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView31 == null) {
        break missingId;
      }

      // The FrameLayout cast is applied last. A wrong root type shows up only after all four
      // children are found.
      return new BubbleDialogLayoutBinding((FrameLayout) rootView, bubbleContent, bubbleMessage, sampleText, textView31);
    }
    // Reached only when a required child view is missing; id holds its resource id.
    BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    // Runs only if BindingFailure.fail returns normally.
    return null;
  }
}
