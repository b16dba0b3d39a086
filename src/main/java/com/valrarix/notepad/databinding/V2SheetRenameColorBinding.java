/*
 * Binds a rename sheet layout whose root LinearLayout is also exposed as the body. Alongside it
 * are a close button, a title, a text input with counter and error texts, a field with a dot view,
 * a row of picks and a save text. bind casts the root first, then finds the nine other views by id
 * in order and builds the binding, or else reports the first missing id by its resource name.
 * inflate creates the layout and calls bind. As a result, rootView and v2RenameBody always point
 * to the same object.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for the {@code v2_sheet_rename_color} layout. The root {@link LinearLayout}
 * doubles as the sheet body.
 */
public final class V2SheetRenameColorBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as rootView, kept as its own field so callers can reach the root under the body
     * name.
     */
    @NonNull
    public final LinearLayout v2RenameBody;

    @NonNull
    public final ImageButton v2RenameClose;

    @NonNull
    public final TextView v2RenameCounter;

    @NonNull
    public final TextView v2RenameError;

    @NonNull
    public final LinearLayout v2RenameField;

    /**
     * Typed as plain View, because bind looks it up without any cast.
     */
    @NonNull
    public final View v2RenameFieldDot;

    /**
     * The only editable view. Counter and error are separate TextViews with no link to this input
     * in this class.
     */
    @NonNull
    public final EditText v2RenameInput;

    @NonNull
    public final LinearLayout v2RenamePicks;

    @NonNull
    public final TextView v2RenameSave;

    @NonNull
    public final TextView v2RenameTitle;

    private V2SheetRenameColorBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout v2RenameBody, @NonNull ImageButton v2RenameClose,
            @NonNull TextView v2RenameCounter, @NonNull TextView v2RenameError,
            @NonNull LinearLayout v2RenameField, @NonNull View v2RenameFieldDot,
            @NonNull EditText v2RenameInput, @NonNull LinearLayout v2RenamePicks,
            @NonNull TextView v2RenameSave, @NonNull TextView v2RenameTitle) {
        this.rootView = rootView;
        this.v2RenameBody = v2RenameBody;
        this.v2RenameClose = v2RenameClose;
        this.v2RenameCounter = v2RenameCounter;
        this.v2RenameError = v2RenameError;
        this.v2RenameField = v2RenameField;
        this.v2RenameFieldDot = v2RenameFieldDot;
        this.v2RenameInput = v2RenameInput;
        this.v2RenamePicks = v2RenamePicks;
        this.v2RenameSave = v2RenameSave;
        this.v2RenameTitle = v2RenameTitle;
    }

    public View getRoot() {
        return getRootView();
    }

    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static V2SheetRenameColorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static V2SheetRenameColorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; attaching happens by hand below and needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.v2_sheet_rename_color, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static V2SheetRenameColorBinding bind(@NonNull View rootView) {
        // The body is the root itself, so it is cast rather than looked up. The cast runs before
        // any lookup and throws ClassCastException if rootView is not a LinearLayout, so a wrong
        // root fails before any missing id can be reported.
        LinearLayout v2RenameBody = (LinearLayout) rootView;
        // Each lookup records its id first so a failure can name the missing view.
        int id;
        missingId: {
            id = R.id.v2_rename_close;
            ImageButton v2RenameClose = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (v2RenameClose == null) {
                break missingId;
            }

            id = R.id.v2_rename_counter;
            TextView v2RenameCounter = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (v2RenameCounter == null) {
                break missingId;
            }

            id = R.id.v2_rename_error;
            TextView v2RenameError = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (v2RenameError == null) {
                break missingId;
            }

            id = R.id.v2_rename_field;
            LinearLayout v2RenameField = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (v2RenameField == null) {
                break missingId;
            }

            id = R.id.v2_rename_field_dot;
            // Found without a cast, so a view of any type under this id is accepted.
            View v2RenameFieldDot = ViewBindings.findChildViewById(rootView, id);
            if (v2RenameFieldDot == null) {
                break missingId;
            }

            id = R.id.v2_rename_input;
            EditText v2RenameInput = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (v2RenameInput == null) {
                break missingId;
            }

            id = R.id.v2_rename_picks;
            LinearLayout v2RenamePicks = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (v2RenamePicks == null) {
                break missingId;
            }

            id = R.id.v2_rename_save;
            TextView v2RenameSave = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (v2RenameSave == null) {
                break missingId;
            }

            id = R.id.v2_rename_title;
            TextView v2RenameTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (v2RenameTitle == null) {
                break missingId;
            }

            // Passes the same cast root twice, once as rootView and once as v2RenameBody.
            return new V2SheetRenameColorBinding(v2RenameBody, v2RenameBody,
                    v2RenameClose, v2RenameCounter, v2RenameError, v2RenameField, v2RenameFieldDot,
                    v2RenameInput, v2RenamePicks, v2RenameSave, v2RenameTitle);
        }
        // Example: a layout with every id except v2_rename_save passes the picks check, stops with
        // id equal to R.id.v2_rename_save, and never runs the title lookup. That id is then turned
        // into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        BindingFailure.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
