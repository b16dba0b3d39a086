/*
 * Binds the note_widget_tile layout. Its FrameLayout root doubles as the background field and
 * holds ten required children: a key frame with a disc and a glyph image, a picture, a poster
 * title and text, three sheet images and a state icon. bind assigns the root directly to
 * background, then looks up the ten children one at a time, and builds the instance only when all
 * of them are found. inflate creates the view and hands it to bind, and getRoot and background
 * return the same FrameLayout.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class NoteWidgetTileBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the root FrameLayout itself, not to a separate child, so it and getRoot() return one
   * and the same instance.
   */
  @NonNull
  public final FrameLayout background;

  /**
   * The disc and glyph are found by searching from the root, not from this frame, so bind does not
   * check that they sit inside the key.
   */
  @NonNull
  public final FrameLayout noteWidgetKey;

  @NonNull
  public final ImageView noteWidgetKeyDisc;

  @NonNull
  public final ImageView noteWidgetKeyGlyph;

  @NonNull
  public final ImageView noteWidgetPicture;

  @NonNull
  public final TextView noteWidgetPosterText;

  @NonNull
  public final TextView noteWidgetPosterTitle;

  @NonNull
  public final ImageView noteWidgetSheetBottom;

  @NonNull
  public final ImageView noteWidgetSheetCorner;

  @NonNull
  public final ImageView noteWidgetSheetTop;

  @NonNull
  public final ImageView noteWidgetStateIcon;

  private NoteWidgetTileBinding(@NonNull final FrameLayout rootView,
      @NonNull final FrameLayout background, @NonNull final FrameLayout noteWidgetKey,
      @NonNull final ImageView noteWidgetKeyDisc, @NonNull final ImageView noteWidgetKeyGlyph,
      @NonNull final ImageView noteWidgetPicture, @NonNull final TextView noteWidgetPosterText,
      @NonNull final TextView noteWidgetPosterTitle, @NonNull final ImageView noteWidgetSheetBottom,
      @NonNull final ImageView noteWidgetSheetCorner, @NonNull final ImageView noteWidgetSheetTop,
      @NonNull final ImageView noteWidgetStateIcon) {
    this.rootView = rootView;
    this.background = background;
    this.noteWidgetKey = noteWidgetKey;
    this.noteWidgetKeyDisc = noteWidgetKeyDisc;
    this.noteWidgetKeyGlyph = noteWidgetKeyGlyph;
    this.noteWidgetPicture = noteWidgetPicture;
    this.noteWidgetPosterText = noteWidgetPosterText;
    this.noteWidgetPosterTitle = noteWidgetPosterTitle;
    this.noteWidgetSheetBottom = noteWidgetSheetBottom;
    this.noteWidgetSheetCorner = noteWidgetSheetCorner;
    this.noteWidgetSheetTop = noteWidgetSheetTop;
    this.noteWidgetStateIcon = noteWidgetStateIcon;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up the children in this order: key, key disc, key glyph, picture, poster text, poster
   * title, sheet bottom, sheet corner, sheet top, state icon. The first ID not found stops the
   * chain, and because id is overwritten before each search, the failure message names that ID.
   * For example, with only the picture and the state icon missing, the message names
   * note_widget_picture and the last five views are never searched.
   */
  @NonNull
  public static NoteWidgetTileBinding bind(@NonNull final View rootView) {
    final FrameLayout background;
    final FrameLayout noteWidgetKey;
    final ImageView noteWidgetKeyDisc;
    final ImageView noteWidgetKeyGlyph;
    final ImageView noteWidgetPicture;
    final TextView noteWidgetPosterText;
    final TextView noteWidgetPosterTitle;
    final ImageView noteWidgetSheetBottom;
    final ImageView noteWidgetSheetCorner;
    final ImageView noteWidgetSheetTop;
    final ImageView noteWidgetStateIcon;
    // The root is assigned by cast, without a lookup, because findChildViewById searches only
    // descendants and would not match the root's own ID. The cast also requires the root to be a
    // FrameLayout before any child is searched.
    background = (FrameLayout) rootView;
    int id = R.id.note_widget_key;
    noteWidgetKey = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
    if (noteWidgetKey == null) {
      BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    } else {
      id = R.id.note_widget_key_disc;
      noteWidgetKeyDisc = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (noteWidgetKeyDisc == null) {
        BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
      } else {
        id = R.id.note_widget_key_glyph;
        noteWidgetKeyGlyph = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (noteWidgetKeyGlyph == null) {
          BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        } else {
          id = R.id.note_widget_picture;
          noteWidgetPicture = (ImageView) ViewBindings.findChildViewById(rootView, id);
          if (noteWidgetPicture == null) {
            BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
          } else {
            id = R.id.note_widget_poster_text;
            noteWidgetPosterText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (noteWidgetPosterText == null) {
              BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            } else {
              id = R.id.note_widget_poster_title;
              noteWidgetPosterTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
              if (noteWidgetPosterTitle == null) {
                BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
              } else {
                id = R.id.note_widget_sheet_bottom;
                noteWidgetSheetBottom = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (noteWidgetSheetBottom == null) {
                  BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
                } else {
                  id = R.id.note_widget_sheet_corner;
                  noteWidgetSheetCorner = (ImageView) ViewBindings.findChildViewById(rootView, id);
                  if (noteWidgetSheetCorner == null) {
                    BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
                  } else {
                    id = R.id.note_widget_sheet_top;
                    noteWidgetSheetTop = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (noteWidgetSheetTop == null) {
                      BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
                    } else {
                      id = R.id.note_widget_state_icon;
                      noteWidgetStateIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                      if (noteWidgetStateIcon == null) {
                        BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
                      } else {
                        // rootView is cast to FrameLayout again for the root field, so root and
                        // background hold the same object.
                        return new NoteWidgetTileBinding((FrameLayout) rootView, background, noteWidgetKey, noteWidgetKeyDisc, noteWidgetKeyGlyph, noteWidgetPicture, noteWidgetPosterText, noteWidgetPosterTitle, noteWidgetSheetBottom, noteWidgetSheetCorner, noteWidgetSheetTop, noteWidgetStateIcon);
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    return null;
  }

  /**
   * Inflates with attachToParent false, so the inflater never attaches the view itself. A given
   * parent only supplies layout params, and the explicit addView attaches the view when asked,
   * which requires parent to be non-null.
   */
  @NonNull
  public static NoteWidgetTileBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View view;
    view = inflater.inflate(R.layout.note_widget_tile, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * With no parent, the root's layout_ attributes are not turned into layout params, and the tile
   * is returned detached.
   */
  @NonNull
  public static NoteWidgetTileBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

}
