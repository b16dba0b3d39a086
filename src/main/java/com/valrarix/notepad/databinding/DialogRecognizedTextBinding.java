/*
 * Binds the dialog_recognized_text layout into a holder with copy and insert buttons, the
 * recognized-text edit field and its enclosing text input layout, all typed with Material
 * Components classes. inflate delegates to bind, which looks up the four children in order and
 * builds the holder only if each is present, else reporting the first missing ID. No child field
 * refers back to the root.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valrarix.notepad.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;

public final class DialogRecognizedTextBinding {
  /**
   * The root is cast to ConstraintLayout in bind and returned unchanged by getRoot; there is no
   * separate mainConstraint field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton copyButton;

  @NonNull
  public final MaterialButton insertButton;

  @NonNull
  public final TextInputEditText recognizedTextInput;

  @NonNull
  public final TextInputLayout textInputLayout;

  private DialogRecognizedTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton copyButton, @NonNull MaterialButton insertButton,
      @NonNull TextInputEditText recognizedTextInput, @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.copyButton = copyButton;
    this.insertButton = insertButton;
    this.recognizedTextInput = recognizedTextInput;
    this.textInputLayout = textInputLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRecognizedTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRecognizedTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachment forced to false and adding the root afterwards keeps a single path
    // through bind for both cases.
    View root = inflater.inflate(R.layout.dialog_recognized_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecognizedTextBinding bind(@NonNull View rootView) {
    int id;
    // Each assignment to id precedes its lookup, so a break leaves id pointing at the view that
    // was absent; if textInputLayout is missing, id holds R.id.textInputLayout.
    missingId: {
      id = R.id.copyButton;
      MaterialButton copyButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (copyButton == null) {
        break missingId;
      }

      id = R.id.insertButton;
      MaterialButton insertButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (insertButton == null) {
        break missingId;
      }

      id = R.id.recognizedTextInput;
      TextInputEditText recognizedTextInput =
          (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (recognizedTextInput == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      // The root cast runs last, so a wrong root type surfaces as ClassCastException only after
      // all four children are found.
      return new DialogRecognizedTextBinding((ConstraintLayout) rootView, copyButton, insertButton,
          recognizedTextInput, textInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
