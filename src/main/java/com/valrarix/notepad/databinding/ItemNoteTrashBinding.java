/*
 * Holds typed references to the views of the item_note_trash layout, whose root is a
 * RelativeLayout. Either inflate overload builds the view tree and passes its root to bind. bind
 * looks up eleven child views by ID in a fixed order and, if it finds all of them, passes them
 * with the root to the private constructor. The first ID with no matching view stops the lookup,
 * and its resource name is reported through BindingFailure.fail. The object only stores
 * references; it never changes the views.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class ItemNoteTrashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field is a view found by ID under the root, set once in the constructor and never
   * reassigned.
   */
  @NonNull
  public final TextView body;

  @NonNull
  public final ProgressBar deleteProgressBar;

  @NonNull
  public final ImageView hasAttachment;

  @NonNull
  public final ImageView isList;

  @NonNull
  public final View pinnedViewDeleted;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final RelativeLayout relativeLayout2;

  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final TextView symbol;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind, which has already rejected any null lookup result
   * before calling here.
   */
  private ItemNoteTrashBinding(@NonNull RelativeLayout rootView, @NonNull TextView body,
      @NonNull ProgressBar deleteProgressBar, @NonNull ImageView hasAttachment,
      @NonNull ImageView isList, @NonNull View pinnedViewDeleted,
      @NonNull RelativeLayout relativeLayout, @NonNull RelativeLayout relativeLayout2,
      @NonNull RelativeLayout rl, @NonNull TextView symbol, @NonNull TextView time,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.body = body;
    this.deleteProgressBar = deleteProgressBar;
    this.hasAttachment = hasAttachment;
    this.isList = isList;
    this.pinnedViewDeleted = pinnedViewDeleted;
    this.relativeLayout = relativeLayout;
    this.relativeLayout2 = relativeLayout2;
    this.rl = rl;
    this.symbol = symbol;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same view that was passed to bind, typed as RelativeLayout because bind cast it.
    return rootView;
  }

  @NonNull
  public static ItemNoteTrashBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters are not resolved against a container, and the
    // view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoteTrashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's own root; with true, LayoutInflater would
    // return the parent instead. A non-null parent is still used here to build the root's layout
    // parameters.
    View root = inflater.inflate(R.layout.item_note_trash, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects a view inflated from this layout; a root that is not a RelativeLayout makes the cast
   * in the return statement throw ClassCastException.
   */
  @NonNull
  public static ItemNoteTrashBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error path below.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it still holds the ID that failed. For
      // example, if body and delete_progress_bar are found but has_attachment is not, the message
      // names has_attachment and the later IDs are never checked.
      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.delete_progress_bar;
      ProgressBar deleteProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (deleteProgressBar == null) {
        break missingId;
      }

      id = R.id.has_attachment;
      ImageView hasAttachment = ViewBindings.findChildViewById(rootView, id);
      if (hasAttachment == null) {
        break missingId;
      }

      id = R.id.is_list;
      ImageView isList = ViewBindings.findChildViewById(rootView, id);
      if (isList == null) {
        break missingId;
      }

      id = R.id.pinned_view_deleted;
      View pinnedViewDeleted = ViewBindings.findChildViewById(rootView, id);
      if (pinnedViewDeleted == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.relativeLayout2;
      RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      id = R.id.rl;
      RelativeLayout rl = ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
        break missingId;
      }

      id = R.id.symbol;
      TextView symbol = ViewBindings.findChildViewById(rootView, id);
      if (symbol == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null views.
      return new ItemNoteTrashBinding((RelativeLayout) rootView, body, deleteProgressBar,
          hasAttachment, isList, pinnedViewDeleted, relativeLayout, relativeLayout2, rl, symbol,
          time, title);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    // Reached only if BindingFailure.fail returns normally; the caller then gets null.
    return null;
  }
}
