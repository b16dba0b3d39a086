/*
 * Gives typed access to a form layout with a TextInputLayout, a TextInputEditText, two Buttons,
 * two TextViews and an ImageView. inflate turns the layout resource into views and passes the root
 * to bind. bind finds eight children by ID, reuses the root as content, and builds the binding
 * only if every lookup returns a view; otherwise BindingFailure.fail reports the first missing ID.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valrarix.notepad.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;

/**
 * Layout: {@code R.layout.fragment_set_pin}.
 */
public final class FragmentSetPinBinding {
	/**
	 * The same object as content, since bind passes the root view for both.
	 */
	@NonNull
    private final ConstraintLayout rootView;

	@NonNull
    public final LinearLayout actions;

	@NonNull
    public final Button cancelPin;

	/**
	 * bind takes this from the root by cast rather than by ID lookup, so it always equals
	 * getRoot().
	 */
	@NonNull
    public final ConstraintLayout content;

	@NonNull
    public final TextView enterPin;

	@NonNull
    public final ImageView imageView7;

	@NonNull
    public final TextInputLayout outlinedTextField;

	@NonNull
    public final TextInputEditText pinEditText;

	@NonNull
    public final Button pinNext;

	@NonNull
    public final TextView wrongPin;

    /**
     * Private and called only from bind. Argument order matters: cancelPin and pinNext are both
     * Buttons, and enterPin and wrongPin are both TextViews, so a swap would compile yet bind the
     * wrong views.
     */
    private FragmentSetPinBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout actions, @NonNull Button cancelPin,
            @NonNull ConstraintLayout content, @NonNull TextView enterPin,
            @NonNull ImageView imageView7, @NonNull TextInputLayout outlinedTextField,
            @NonNull TextInputEditText pinEditText, @NonNull Button pinNext,
            @NonNull TextView wrongPin) {
        this.rootView = rootView;
        this.actions = actions;
        this.cancelPin = cancelPin;
        this.content = content;
        this.enterPin = enterPin;
        this.imageView7 = imageView7;
        this.outlinedTextField = outlinedTextField;
        this.pinEditText = pinEditText;
        this.pinNext = pinNext;
        this.wrongPin = wrongPin;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentSetPinBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentSetPinBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the root's layout parameters; attaching is handled below, so bind
        // always gets the layout's own root.
        View root = inflater.inflate(R.layout.fragment_set_pin, parent, false);
        if (attachToParent) {
            // When attachToParent is true the parent must be non-null, or addView throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentSetPinBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before every lookup, so a break leaves the missing ID in it; for example,
        // if pinEditText is absent while the views checked before it exist, id equals
        // R.id.pinEditText and the message names it.
        missingId: {
            id = R.id.actions;
            LinearLayout actions = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (actions == null) {
                break missingId;
            }

            id = R.id.cancel_pin;
            Button cancelPin = (Button) ViewBindings.findChildViewById(rootView, id);
            if (cancelPin == null) {
                break missingId;
            }

            // The root cast comes after the actions and cancel_pin lookups, so a missing view
            // there is reported before a wrong root type could throw ClassCastException; id is
            // left unchanged, since this step never breaks.
            ConstraintLayout content = (ConstraintLayout) rootView;

            id = R.id.enter_pin;
            TextView enterPin = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (enterPin == null) {
                break missingId;
            }

            id = R.id.imageView7;
            ImageView imageView7 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView7 == null) {
                break missingId;
            }

            id = R.id.outlinedTextField;
            TextInputLayout outlinedTextField = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (outlinedTextField == null) {
                break missingId;
            }

            id = R.id.pinEditText;
            TextInputEditText pinEditText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (pinEditText == null) {
                break missingId;
            }

            id = R.id.pin_next;
            Button pinNext = (Button) ViewBindings.findChildViewById(rootView, id);
            if (pinNext == null) {
                break missingId;
            }

            id = R.id.wrongPin;
            TextView wrongPin = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (wrongPin == null) {
                break missingId;
            }

            // Reached only when all eight lookups returned views; the root is passed as both
            // rootView and content.
            return new FragmentSetPinBinding((ConstraintLayout) rootView, actions, cancelPin, content,
                    enterPin, imageView7, outlinedTextField, pinEditText, pinNext, wrongPin);
        }
        // Converts the ID left in id into its resource name for the failure message.
        BindingFailure.fail("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(id)));
        // Only executes if BindingFailure.fail returns, in which case the caller gets null.
        return null;
    }
}
