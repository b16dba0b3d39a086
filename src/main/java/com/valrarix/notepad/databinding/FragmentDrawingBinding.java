/*
 * Holds typed references to the views of the drawing layout, so callers need no repeated ID
 * lookups. The inflate methods build the view tree from R.layout.fragment_drawing and pass it to
 * bind. bind finds each required child by ID and fills the final fields through the private
 * constructor. If a child is missing, bind reports the first ID it could not find instead of
 * building an object. The root layout also serves as the content field, and getRoot and
 * getRootLayout both return it.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valrarix.notepad.R;
import com.valrarix.notepad.drawing.LinePreview;
import com.raed.rasmview.RasmView;

import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind, because the constructor is private. All fields are final, so a
 * binding keeps pointing at the same views for as long as it exists.
 */
public final class FragmentDrawingBinding {
  public final ImageView airBrush;

  public final ConstraintLayout brushSetup;

  public final ImageView calligraphy;

  public final ImageView color1;

  public final ImageView color2;

  public final ImageView color3;

  public final ImageView color4;

  public final ImageView color5;

  public final ImageView color6;

  public final ImageView colorPick;

  public final ConstraintLayout content;

  public final ImageView eraser;

  public final ImageView highligther;

  public final LinePreview linePreview;

  public final LinearLayout linearLayout;

  public final LinearLayout linearLayout4;

  public final RasmView painterView;

  public final ImageView pen;

  public final ImageView pencil;

  public final SeekBar seekBar;

  public final Toolbar toolbar;

  /**
   * Kept private and exposed through getRoot and getRootLayout; it is the same object that bind
   * also stores in content.
   */
  private final ConstraintLayout rootView;

  /**
   * Stores each reference as given, without checks; bind is the only caller and passes each child
   * only after confirming its lookup was non-null.
   */
  private FragmentDrawingBinding(ConstraintLayout rootView, ImageView airBrush,
      ConstraintLayout brushSetup, ImageView calligraphy, ImageView color1, ImageView color2,
      ImageView color3, ImageView color4, ImageView color5, ImageView color6, ImageView colorPick,
      ConstraintLayout content, ImageView eraser, ImageView highligther, LinePreview linePreview,
      LinearLayout linearLayout, LinearLayout linearLayout4, RasmView painterView, ImageView pen,
      ImageView pencil, SeekBar seekBar, Toolbar toolbar) {
    this.rootView = rootView;
    this.airBrush = airBrush;
    this.brushSetup = brushSetup;
    this.calligraphy = calligraphy;
    this.color1 = color1;
    this.color2 = color2;
    this.color3 = color3;
    this.color4 = color4;
    this.color5 = color5;
    this.color6 = color6;
    this.colorPick = colorPick;
    this.content = content;
    this.eraser = eraser;
    this.highligther = highligther;
    this.linePreview = linePreview;
    this.linearLayout = linearLayout;
    this.linearLayout4 = linearLayout4;
    this.painterView = painterView;
    this.pen = pen;
    this.pencil = pencil;
    this.seekBar = seekBar;
    this.toolbar = toolbar;
  }

  
  /**
   * Looks up the IDs in a fixed order inside a labeled block, and each step writes its ID into id
   * before the lookup. A break therefore leaves id naming the first missing view. For example, if
   * color3 is absent, the search stops there, id holds R.id.color3, and the views after it are
   * never searched. Each cast assumes the layout declares that view type; a mismatch throws
   * ClassCastException.
   */
  public static FragmentDrawingBinding bind( View rootView) {
    int id;
    missingId: {
      id = R.id.air_brush;
      ImageView airBrush = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (airBrush == null) {
        break missingId;
      }

      id = R.id.brush_setup;
      ConstraintLayout brushSetup = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (brushSetup == null) {
        break missingId;
      }

      id = R.id.calligraphy;
      ImageView calligraphy = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (calligraphy == null) {
        break missingId;
      }

      id = R.id.color1;
      ImageView color1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (color1 == null) {
        break missingId;
      }

      id = R.id.color2;
      ImageView color2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (color2 == null) {
        break missingId;
      }

      id = R.id.color3;
      ImageView color3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (color3 == null) {
        break missingId;
      }

      id = R.id.color4;
      ImageView color4 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (color4 == null) {
        break missingId;
      }

      id = R.id.color5;
      ImageView color5 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (color5 == null) {
        break missingId;
      }

      id = R.id.color6;
      ImageView color6 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (color6 == null) {
        break missingId;
      }

      id = R.id.color_pick;
      ImageView colorPick = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (colorPick == null) {
        break missingId;
      }

      // The root view itself is the content layout.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.eraser;
      ImageView eraser = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (eraser == null) {
        break missingId;
      }

      id = R.id.highligther;
      ImageView highligther = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (highligther == null) {
        break missingId;
      }

      id = R.id.linePreview;
      LinePreview linePreview = (LinePreview) ViewBindings.findChildViewById(rootView, id);
      if (linePreview == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.painterView;
      RasmView painterView = (RasmView) ViewBindings.findChildViewById(rootView, id);
      if (painterView == null) {
        break missingId;
      }

      id = R.id.pen;
      ImageView pen = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (pen == null) {
        break missingId;
      }

      id = R.id.pencil;
      ImageView pencil = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (pencil == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; rootView is passed twice, once as the private
      // root and once as content.
      return new FragmentDrawingBinding((ConstraintLayout) rootView, airBrush, brushSetup,
          calligraphy, color1, color2, color3, color4, color5, color6, colorPick, content, eraser,
          highligther, linePreview, linearLayout, linearLayout4, painterView, pen, pencil, seekBar,
          toolbar);
    }
    // Turns the numeric ID left in id into its resource name, so the message names the view, such
    // as the color3 entry, rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    // Reached only if BindingFailure.fail returns normally; the caller then gets null instead of a
    // binding.
    return null;
  }

  
  /**
   * Inflates without a parent, so the root element's layout parameters are not resolved against
   * any container.
   */
  public static FragmentDrawingBinding inflate( LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  
  public static FragmentDrawingBinding inflate( LayoutInflater inflater,  ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand afterwards, so root is the layout's
    // own root view rather than the parent. parent must be non-null whenever attachToParent is
    // true, because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_drawing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attachment, so a missing ID is reported even though the view has
    // already been added to the parent.
    return bind(root);
  }

  
  /**
   * Returns the same ConstraintLayout as getRootLayout, typed as a plain View.
   */
  public View getRoot() {
    return getRootLayout();
  }

  
  public ConstraintLayout getRootLayout() {
    return rootView;
  }
}
