/*
 * Holds typed references to the views of one reminder editor layout so callers can reach them
 * without repeated lookups. Instances come from inflate, which builds the layout and passes it to
 * bind, or from calling bind on an existing view. bind finds each required child by resource ID
 * and throws if any is absent. rootView and reminderLayoutEditor point to the same
 * ConstraintLayout, which getRoot and getRootLayout both return.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

public final class ReminderLayoutEditorBinding {
    /**
     * Top-level view passed to bind, exposed through getRootLayout and getRoot.
     */
    private final ConstraintLayout rootView;

    public final Button clearReminderImageView;
    public final View dividerReminderAndRepeat;
    public final Button editorRepeatReminder;
    public final ImageView imageView5;
    public final ImageView imageView52;
    public final LinearLayout reminderDateTimeHolder;
    /**
     * Same object as rootView, because bind passes its cast root into both constructor slots.
     */
    public final ConstraintLayout reminderLayoutEditor;
    public final LinearLayout reminderRepeatHolder;
    public final TextView reminderRepeatText;
    public final TextView reminderTextView;

    /**
     * Private so that instances come only from bind, which has already null-checked every
     * argument.
     */
    private ReminderLayoutEditorBinding(ConstraintLayout rootView, Button clearReminderImageView,
            View dividerReminderAndRepeat, Button editorRepeatReminder, ImageView imageView5, ImageView imageView52,
            LinearLayout reminderDateTimeHolder, ConstraintLayout reminderLayoutEditor,
            LinearLayout reminderRepeatHolder, TextView reminderRepeatText, TextView reminderTextView) {
        this.rootView = rootView;
        this.clearReminderImageView = clearReminderImageView;
        this.dividerReminderAndRepeat = dividerReminderAndRepeat;
        this.editorRepeatReminder = editorRepeatReminder;
        this.imageView5 = imageView5;
        this.imageView52 = imageView52;
        this.reminderDateTimeHolder = reminderDateTimeHolder;
        this.reminderLayoutEditor = reminderLayoutEditor;
        this.reminderRepeatHolder = reminderRepeatHolder;
        this.reminderRepeatText = reminderRepeatText;
        this.reminderTextView = reminderTextView;
    }

    /**
     * Looks up the children in a fixed order and writes each ID into id just before its lookup.
     * When a lookup returns null, control drops out of the nested checks, so the exception below
     * names the first missing view. Each cast assumes the ID maps to the expected widget type.
     */
    public static ReminderLayoutEditorBinding bind(View view) {
        int id = 2131362097;
        Button clearReminderImageView = (Button) ViewBindings.findChildViewById(view, 2131362097);
        if (clearReminderImageView != null) {
            id = 2131362198;
            View dividerReminderAndRepeat = ViewBindings.findChildViewById(view, 2131362198);
            if (dividerReminderAndRepeat != null) {
                id = 2131362230;
                Button editorRepeatReminder = (Button) ViewBindings.findChildViewById(view, 2131362230);
                if (editorRepeatReminder != null) {
                    id = 2131362384;
                    ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(view, 2131362384);
                    if (imageView5 != null) {
                        id = 2131362385;
                        ImageView imageView52 = (ImageView) ViewBindings.findChildViewById(view, 2131362385);
                        if (imageView52 != null) {
                            id = 2131362756;
                            LinearLayout reminderDateTimeHolder = (LinearLayout) ViewBindings.findChildViewById(view, 2131362756);
                            if (reminderDateTimeHolder != null) {
                                // The root is cast rather than searched for, and it fills both
                                // rootView and reminderLayoutEditor. A view that is not a
                                // ConstraintLayout throws ClassCastException here.
                                ConstraintLayout root = (ConstraintLayout) view;
                                id = 2131362762;
                                LinearLayout reminderRepeatHolder = (LinearLayout) ViewBindings.findChildViewById(view, 2131362762);
                                if (reminderRepeatHolder != null) {
                                    id = 2131362763;
                                    TextView reminderRepeatText = (TextView) ViewBindings.findChildViewById(view, 2131362763);
                                    if (reminderRepeatText != null) {
                                        id = 2131362768;
                                        TextView reminderTextView = (TextView) ViewBindings.findChildViewById(view, 2131362768);
                                        if (reminderTextView != null) {
                                            return new ReminderLayoutEditorBinding(root, clearReminderImageView,
                                                    dividerReminderAndRepeat, editorRepeatReminder,
                                                    imageView5, imageView52, reminderDateTimeHolder, root,
                                                    reminderRepeatHolder, reminderRepeatText, reminderTextView);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // id still holds the ID of the failed lookup. For example, if the divider is absent, id is
        // 2131362198 and the message names that resource.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Uses no parent and does not attach, so the returned root has no parent until the caller adds
     * it.
     */
    public static ReminderLayoutEditorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates with attachToRoot false, so the inflater returns the new layout itself
     * rather than the parent, and then attaches it by hand. The parent still shapes the layout
     * parameters. Passing attachToParent true with a null parent throws NullPointerException at
     * addView.
     */
    public static ReminderLayoutEditorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View inflated = inflater.inflate(2131558706, parent, false);
        if (attachToParent) {
            parent.addView(inflated);
        }

        return bind(inflated);
    }

    /**
     * Returns the same object as getRootLayout, typed as a plain View.
     */
    public View getRoot() {
        return getRootLayout();
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }
}
