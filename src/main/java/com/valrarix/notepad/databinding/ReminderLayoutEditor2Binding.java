/*
 * Wraps reminder_layout_editor_2, a ConstraintLayout root with eight required descendants: three
 * ImageViews, three TextViews, a ConstraintLayout and a LinearLayout. bind resolves them one at a
 * time in a nested chain and keeps the current ID in i, so a miss at any depth falls through to a
 * single failure report naming it. The root fills two fields, rootView and reminderLayoutEditor,
 * and is never looked up by ID. Both inflate overloads end in bind, so callers get either a
 * complete binding or null.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class ReminderLayoutEditor2Binding {
    public final ImageView editorTaskReminderCheckBox;
    public final ImageView imageView5;
    public final TextView reminderDateText;
    public final ConstraintLayout reminderDateTimeHolder;
    public final LinearLayout reminderHomeSegment;
    public final ImageView reminderHomeSegmentIcon;
    public final TextView reminderHomeSegmentLabel;
    /**
     * Refers to the same ConstraintLayout object as rootView, so a change made through either
     * field affects one view.
     */
    public final ConstraintLayout reminderLayoutEditor;
    public final TextView reminderTextView;
    private final ConstraintLayout rootView;

    private ReminderLayoutEditor2Binding(ConstraintLayout constraintLayout, ImageView imageView, ImageView imageView2, TextView textView, ConstraintLayout constraintLayout2, LinearLayout linearLayout, ImageView imageView3, TextView textView2, ConstraintLayout constraintLayout3, TextView textView3) {
        this.rootView = constraintLayout;
        this.editorTaskReminderCheckBox = imageView;
        this.imageView5 = imageView2;
        this.reminderDateText = textView;
        this.reminderDateTimeHolder = constraintLayout2;
        this.reminderHomeSegment = linearLayout;
        this.reminderHomeSegmentIcon = imageView3;
        this.reminderHomeSegmentLabel = textView2;
        this.reminderLayoutEditor = constraintLayout3;
        this.reminderTextView = textView3;
    }

    public static ReminderLayoutEditor2Binding bind(View view) {
        int i = R.id.editorTaskReminderCheckBox;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = R.id.imageView5;
            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
            if (imageView2 != null) {
                i = R.id.reminder_date_text;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView != null) {
                    i = R.id.reminder_date_time_holder;
                    ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                    if (constraintLayout != null) {
                        i = R.id.reminder_home_segment;
                        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                        if (linearLayout != null) {
                            i = R.id.reminder_home_segment_icon;
                            ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, i);
                            if (imageView3 != null) {
                                i = R.id.reminder_home_segment_label;
                                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                                if (textView2 != null) {
                                    // The root is cast before the last lookup, so a root that is
                                    // not a ConstraintLayout throws ClassCastException even when
                                    // reminder_text_view would be missing.
                                    ConstraintLayout constraintLayout2 = (ConstraintLayout) view;
                                    i = R.id.reminder_text_view;
                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                                    if (textView3 != null) {
                                        // After the root, the arguments follow field declaration
                                        // order. constraintLayout2 appears both first and ninth,
                                        // and many parameters share a type, so swapping two of
                                        // them would silently bind the wrong view.
                                        return new ReminderLayoutEditor2Binding(constraintLayout2, imageView, imageView2, textView, constraintLayout, linearLayout, imageView3, textView2, constraintLayout2, textView3);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if the first five lookups succeed and reminder_home_segment_icon is absent,
        // i holds R.id.reminder_home_segment_icon here. The label and text-view lookups never run,
        // and the message names that resource.
        BindingFailure.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        return null;
    }

    public static ReminderLayoutEditor2Binding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public View getRoot() {
        return getRoot_2();
    }

    public ConstraintLayout getRoot_2() {
        return this.rootView;
    }

    public static ReminderLayoutEditor2Binding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.reminder_layout_editor_2, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
