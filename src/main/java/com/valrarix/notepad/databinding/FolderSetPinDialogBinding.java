/*
 * Wraps the dialog layout used to enter a folder PIN twice, giving typed access to the two
 * TextInputLayout fields, the mismatch message, a title text and an image. The inflate overloads
 * produce the root and pass it to bind. bind takes content as the root itself and resolves the
 * other five views by id in a fixed order.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valrarix.notepad.R;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;

/**
 * Привязка разметки окна установки/подтверждения PIN-кода папки (folder_set_pin_dialog.xml).
 */
public final class FolderSetPinDialogBinding implements ViewBinding {
    /**
     * This holds the same object as the content field and is what getRoot returns.
     */
    @NonNull private final ConstraintLayout rootView;

    @NonNull public final ConstraintLayout content;
    /**
     * This field is the TextInputLayout wrapper, not the text field itself, because the lookup
     * below is typed that way.
     */
    @NonNull public final TextInputLayout firstPassword;
    @NonNull public final ImageView imageView16;
    @NonNull public final TextView passcodesDoNotMatch;
    @NonNull public final TextInputLayout secondPassword;
    @NonNull public final TextView textView16;

    private FolderSetPinDialogBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout content,
            @NonNull TextInputLayout firstPassword,
            @NonNull ImageView imageView16,
            @NonNull TextView passcodesDoNotMatch,
            @NonNull TextInputLayout secondPassword,
            @NonNull TextView textView16) {
        this.rootView = rootView;
        this.content = content;
        this.firstPassword = firstPassword;
        this.imageView16 = imageView16;
        this.passcodesDoNotMatch = passcodesDoNotMatch;
        this.secondPassword = secondPassword;
        this.textView16 = textView16;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FolderSetPinDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FolderSetPinDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is never attached by the inflater itself. When requested, it is added with
        // addView so that bind gets the dialog root, and that path needs a non-null parent.
        View root = inflater.inflate(R.layout.folder_set_pin_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FolderSetPinDialogBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        missingId: {
            // content is the root, cast without a lookup. Any root that is not a ConstraintLayout
            // throws ClassCastException before the id checks start.
            ConstraintLayout content = (ConstraintLayout) rootView;

            // Each lookup sets id first, so a break carries the exact missing id down to the
            // failure path.
            id = R.id.first_password;
            TextInputLayout firstPassword = ViewBindings.findChildViewById(rootView, id);
            if (firstPassword == null) {
                break missingId;
            }

            id = R.id.imageView16;
            ImageView imageView16 = ViewBindings.findChildViewById(rootView, id);
            if (imageView16 == null) {
                break missingId;
            }

            // passcodesDoNotMatch must exist in the layout even while it is not shown, because
            // bind treats a null result here as a missing view.
            id = R.id.passcodes_do_not_match;
            TextView passcodesDoNotMatch = ViewBindings.findChildViewById(rootView, id);
            if (passcodesDoNotMatch == null) {
                break missingId;
            }

            id = R.id.second_password;
            TextInputLayout secondPassword = ViewBindings.findChildViewById(rootView, id);
            if (secondPassword == null) {
                break missingId;
            }

            id = R.id.textView16;
            TextView textView16 = ViewBindings.findChildViewById(rootView, id);
            if (textView16 == null) {
                break missingId;
            }

            return new FolderSetPinDialogBinding((ConstraintLayout) rootView, content, firstPassword,
                    imageView16, passcodesDoNotMatch, secondPassword, textView16);
        }
        // For example, when second_password is absent, the lookups for first_password, imageView16
        // and passcodes_do_not_match succeed, the break leaves id at R.id.second_password, and
        // that name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        BindingFailure.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
