/*
 * Gives typed, final references to the views of the layout bottom_sheet_format_editor, including
 * 18 font rows, each held as its own FontPreviewLayoutBinding. The inflate methods build the tree
 * and pass its root to bind, or a caller binds an existing tree directly. bind looks up 33 ids in
 * a fixed order, casts each result and wraps each font view in its nested binding. The constructor
 * runs only after every lookup succeeds, and the first id not found becomes the error message.
 * Because lookups stop at the first miss, a layout missing several views reports only one of them.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

/**
 * Instances are immutable. Every field is final and is set once from views that bind has already
 * found.
 */
public final class BottomSheetFormatEditorBinding {
  /**
   * The same object as content; both come from casting the root passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final ImageView bold;

  @NonNull
  public final Button button2;

  @NonNull
  public final Button button3;

  @NonNull
  public final Button close;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ConstraintLayout constraintLayout3;

  /**
   * Not looked up by id: bind casts the root into this field, so content == getRoot().
   */
  @NonNull
  public final ConstraintLayout content;

  /**
   * Typed as a plain View, so bind accepts a view of any class under the divider id and does no
   * cast.
   */
  @NonNull
  public final View divider;

  /**
   * The font fields hold nested binding objects, not views. Each is built by
   * FontPreviewLayoutBinding.bind on the view found under its fontN id, so any checks that method
   * makes on its own children have already passed once this object exists.
   */
  @NonNull
  public final FontPreviewLayoutBinding font1;

  @NonNull
  public final FontPreviewLayoutBinding font10;

  @NonNull
  public final FontPreviewLayoutBinding font11;

  @NonNull
  public final FontPreviewLayoutBinding font12;

  @NonNull
  public final FontPreviewLayoutBinding font13;

  @NonNull
  public final FontPreviewLayoutBinding font14;

  @NonNull
  public final FontPreviewLayoutBinding font15;

  @NonNull
  public final FontPreviewLayoutBinding font16;

  @NonNull
  public final FontPreviewLayoutBinding font17;

  @NonNull
  public final FontPreviewLayoutBinding font18;

  @NonNull
  public final FontPreviewLayoutBinding font2;

  @NonNull
  public final FontPreviewLayoutBinding font3;

  @NonNull
  public final FontPreviewLayoutBinding font4;

  @NonNull
  public final FontPreviewLayoutBinding font5;

  @NonNull
  public final FontPreviewLayoutBinding font6;

  @NonNull
  public final FontPreviewLayoutBinding font7;

  @NonNull
  public final FontPreviewLayoutBinding font8;

  @NonNull
  public final FontPreviewLayoutBinding font9;

  /**
   * Only the RecyclerView itself is bound here; giving it an adapter or layout manager is left to
   * the caller.
   */
  @NonNull
  public final RecyclerView fontColor;

  @NonNull
  public final ImageView italic;

  @NonNull
  public final ImageView strike;

  @NonNull
  public final TextView textView21;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final ImageView underline;

  /**
   * Private and called only from bind, with 35 arguments: the root, then the fields in the same
   * alphabetical order in which they are declared.
   */
  private BottomSheetFormatEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView background, @NonNull ImageView bold, @NonNull Button button2,
      @NonNull Button button3, @NonNull Button close, @NonNull ConstraintLayout constraintLayout2,
      @NonNull ConstraintLayout constraintLayout3, @NonNull ConstraintLayout content,
      @NonNull View divider, @NonNull FontPreviewLayoutBinding font1,
      @NonNull FontPreviewLayoutBinding font10, @NonNull FontPreviewLayoutBinding font11,
      @NonNull FontPreviewLayoutBinding font12, @NonNull FontPreviewLayoutBinding font13,
      @NonNull FontPreviewLayoutBinding font14, @NonNull FontPreviewLayoutBinding font15,
      @NonNull FontPreviewLayoutBinding font16, @NonNull FontPreviewLayoutBinding font17,
      @NonNull FontPreviewLayoutBinding font18, @NonNull FontPreviewLayoutBinding font2,
      @NonNull FontPreviewLayoutBinding font3, @NonNull FontPreviewLayoutBinding font4,
      @NonNull FontPreviewLayoutBinding font5, @NonNull FontPreviewLayoutBinding font6,
      @NonNull FontPreviewLayoutBinding font7, @NonNull FontPreviewLayoutBinding font8,
      @NonNull FontPreviewLayoutBinding font9, @NonNull RecyclerView fontColor,
      @NonNull ImageView italic, @NonNull ImageView strike, @NonNull TextView textView21,
      @NonNull TextView textView5, @NonNull TextView textView7, @NonNull ImageView underline) {
    this.rootView = rootView;
    this.background = background;
    this.bold = bold;
    this.button2 = button2;
    this.button3 = button3;
    this.close = close;
    this.constraintLayout2 = constraintLayout2;
    this.constraintLayout3 = constraintLayout3;
    this.content = content;
    this.divider = divider;
    this.font1 = font1;
    this.font10 = font10;
    this.font11 = font11;
    this.font12 = font12;
    this.font13 = font13;
    this.font14 = font14;
    this.font15 = font15;
    this.font16 = font16;
    this.font17 = font17;
    this.font18 = font18;
    this.font2 = font2;
    this.font3 = font3;
    this.font4 = font4;
    this.font5 = font5;
    this.font6 = font6;
    this.font7 = font7;
    this.font8 = font8;
    this.font9 = font9;
    this.fontColor = fontColor;
    this.italic = italic;
    this.strike = strike;
    this.textView21 = textView21;
    this.textView5 = textView5;
    this.textView7 = textView7;
    this.underline = underline;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetFormatEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that passes a null parent and false, so the root is neither given parent layout
    // params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetFormatEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets LayoutInflater build layout params of the parent's type, while attachToRoot
    // stays false and attaching is done below; attachToParent true with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.bottom_sheet_format_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the same root whether or not it was attached, so a failed lookup still leaves
    // an attached root in the parent.
    return bind(root);
  }

  @NonNull
  public static BottomSheetFormatEditorBinding bind(@NonNull View rootView) {
    int id;
    // Any lookup that returns null breaks out of this labelled block, and id keeps the id that
    // failed for the message after the block.
    missingId: {
      id = R.id.background;
      // A view found under the id but of another class makes the cast throw a ClassCastException
      // instead of taking the missing-id path.
      ImageView background = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.bold;
      ImageView bold = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bold == null) {
        break missingId;
      }

      id = R.id.button2;
      Button button2 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button3;
      Button button3 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.close;
      Button close = (Button) ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.constraintLayout3;
      ConstraintLayout constraintLayout3 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout3 == null) {
        break missingId;
      }

      // The root cast comes only after seven lookups have succeeded. A root that is not a
      // ConstraintLayout is therefore reported by a ClassCastException only when background
      // through constraintLayout3 are all present; otherwise the missing-id path is taken first.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.font1;
      // No cast here. The raw view is only checked for null and then given to the nested binding,
      // which decides what type its own root must be.
      View font1 = ViewBindings.findChildViewById(rootView, id);
      if (font1 == null) {
        break missingId;
      }
      // FontPreviewLayoutBinding.bind runs before the remaining lookups, so a fault it reports
      // inside one font row comes before any later missing id in this layout.
      FontPreviewLayoutBinding binding_font1 = FontPreviewLayoutBinding.bind(font1);

      // The checks follow alphabetical id order, not numeric order: font10 to font18 come right
      // after font1 and before font2. If font3 and font12 were both missing, the message would
      // name font12.
      id = R.id.font10;
      View font10 = ViewBindings.findChildViewById(rootView, id);
      if (font10 == null) {
        break missingId;
      }
      FontPreviewLayoutBinding binding_font10 = FontPreviewLayoutBinding.bind(font10);

      id = R.id.font11;
      View font11 = ViewBindings.findChildViewById(rootView, id);
      if (font11 == null) {
        break missingId;
      }
      FontPreviewLayoutBinding binding_font11 = FontPreviewLayoutBinding.bind(font11);

      id = R.id.font12;
      View font12 = ViewBindings.findChildViewById(rootView, id);
      if (font12 == null) {
        break missingId;
      }
      FontPreviewLayoutBinding binding_font12 = FontPreviewLayoutBinding.bind(font12);

      id = R.id.font13;
      View font13 = ViewBindings.findChildViewById(rootView, id);
      if (font13 == null) {
        break missingId;
      }
      FontPreviewLayoutBinding binding_font13 = FontPreviewLayoutBinding.bind(font13);

      id = R.id.font14;
      View font14 = ViewBindings.findChildViewById(rootView, id);
      if (font14 == null) {
        break missingId;
      }
      FontPreviewLayoutBinding binding_font14 = FontPreviewLayoutBinding.bind(font14);

      id = R.id.font15;
      View font15 = ViewBindings.findChildViewById(rootView, id);
      if (font15 == null) {
        break missingId;
      }
      FontPreviewLayoutBinding binding_font15 = FontPreviewLayoutBinding.bind(font15);

      id = R.id.font16;
      View font16 = ViewBindings.findChildViewById(rootView, id);
      if (font16 == null) {
        break missingId;
      }
      FontPreviewLayoutBinding binding_font16 = FontPreviewLayoutBinding.bind(font16);

      id = R.id.font17;
      View font17 = ViewBindings.findChildViewById(rootView, id);
      if (font17 == null) {
        break missingId;
      }
      FontPreviewLayoutBinding binding_font17 = FontPreviewLayoutBinding.bind(font17);

      id = R.id.font18;
      View font18 = ViewBindings.findChildViewById(rootView, id);
      if (font18 == null) {
        break missingId;
      }
      FontPreviewLayoutBinding binding_font18 = FontPreviewLayoutBinding.bind(font18);

      // font2 is only the eleventh font checked, after font1 and font10 to font18, which matches
      // the order of the constructor's arguments.
      id = R.id.font2;
      View font2 = ViewBindings.findChildViewById(rootView, id);
      if (font2 == null) {
        break missingId;
      }
      FontPreviewLayoutBinding binding_font2 = FontPreviewLayoutBinding.bind(font2);

      id = R.id.font3;
      View font3 = ViewBindings.findChildViewById(rootView, id);
      if (font3 == null) {
        break missingId;
      }
      FontPreviewLayoutBinding binding_font3 = FontPreviewLayoutBinding.bind(font3);

      id = R.id.font4;
      View font4 = ViewBindings.findChildViewById(rootView, id);
      if (font4 == null) {
        break missingId;
      }
      FontPreviewLayoutBinding binding_font4 = FontPreviewLayoutBinding.bind(font4);

      id = R.id.font5;
      View font5 = ViewBindings.findChildViewById(rootView, id);
      if (font5 == null) {
        break missingId;
      }
      FontPreviewLayoutBinding binding_font5 = FontPreviewLayoutBinding.bind(font5);

      id = R.id.font6;
      View font6 = ViewBindings.findChildViewById(rootView, id);
      if (font6 == null) {
        break missingId;
      }
      FontPreviewLayoutBinding binding_font6 = FontPreviewLayoutBinding.bind(font6);

      id = R.id.font7;
      View font7 = ViewBindings.findChildViewById(rootView, id);
      if (font7 == null) {
        break missingId;
      }
      FontPreviewLayoutBinding binding_font7 = FontPreviewLayoutBinding.bind(font7);

      id = R.id.font8;
      View font8 = ViewBindings.findChildViewById(rootView, id);
      if (font8 == null) {
        break missingId;
      }
      FontPreviewLayoutBinding binding_font8 = FontPreviewLayoutBinding.bind(font8);

      id = R.id.font9;
      View font9 = ViewBindings.findChildViewById(rootView, id);
      if (font9 == null) {
        break missingId;
      }
      // The last font view is wrapped here. From this point all 18 nested bindings exist, whatever
      // the later lookups find.
      FontPreviewLayoutBinding binding_font9 = FontPreviewLayoutBinding.bind(font9);

      id = R.id.font_color;
      // The id font_color maps to the camel-case field fontColor. The cast requires a RecyclerView
      // or a subclass of it.
      RecyclerView fontColor = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (fontColor == null) {
        break missingId;
      }

      id = R.id.italic;
      ImageView italic = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (italic == null) {
        break missingId;
      }

      id = R.id.strike;
      ImageView strike = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (strike == null) {
        break missingId;
      }

      // Alphabetical order again: textView21 is checked before textView5 and textView7.
      id = R.id.textView21;
      TextView textView21 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView21 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.underline;
      ImageView underline = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (underline == null) {
        break missingId;
      }

      // Reached only after all 33 lookups succeed. Each font argument is the nested binding, not
      // the raw view, and content and the first argument are the same object.
      return new BottomSheetFormatEditorBinding((ConstraintLayout) rootView, background, bold,
          button2, button3, close, constraintLayout2, constraintLayout3, content, divider,
          binding_font1, binding_font10, binding_font11, binding_font12, binding_font13,
          binding_font14, binding_font15, binding_font16, binding_font17, binding_font18,
          binding_font2, binding_font3, binding_font4, binding_font5, binding_font6, binding_font7,
          binding_font8, binding_font9, fontColor, italic, strike, textView21, textView5, textView7,
          underline);
    }
    // The message uses the "package:type/entry" resource name of the first id that failed, for
    // example one ending in "id/font12".
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    // Required by the compiler on this path; callers see null only if BindingFailure.fail returns
    // normally.
    return null;
  }
}
