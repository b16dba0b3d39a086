/*
 * Inflates or wraps next_up_widget and exposes fourteen of its views, plus the root, as typed
 * final fields. inflate hands the new tree to bind. bind looks up each required child id in turn,
 * casts the root FrameLayout into nextUpRoot, and only then calls the private constructor. A
 * missing id aborts the bind with a NullPointerException naming that id, so a returned binding
 * never holds a null view. Lookups run in a fixed order, which decides which id is reported when
 * several are absent.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrarix.notepad.R;

/**
 * ViewBinding для next_up_widget.xml — виджет «Next up».
 *
 * rootView (FrameLayout) и nextUpRoot — один и тот же FrameLayout.
 */
public final class NextUpWidgetBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Each field is assigned once in the constructor. Callers change the views themselves, never
     * which view a field points to.
     */
    @NonNull
    public final LinearLayout nextUpChip;

    @NonNull
    public final ImageView nextUpChipIcon;

    @NonNull
    public final TextView nextUpChipTextMuted;

    /**
     * The muted, now, overdue and up chip texts are four separate TextViews with four separate
     * ids. Each must exist in the layout for bind to succeed.
     */
    @NonNull
    public final TextView nextUpChipTextNow;

    @NonNull
    public final TextView nextUpChipTextOverdue;

    @NonNull
    public final TextView nextUpChipTextUp;

    /**
     * Both nextUpDone and nextUpPillTouch are FrameLayouts found by id, unlike nextUpRoot, which
     * is the root itself.
     */
    @NonNull
    public final FrameLayout nextUpDone;

    @NonNull
    public final ImageView nextUpDot;

    @NonNull
    public final TextView nextUpPill;

    @NonNull
    public final FrameLayout nextUpPillTouch;

    /**
     * This is the same object as rootView. It comes from the root cast in bind, not from an id
     * lookup.
     */
    @NonNull
    public final FrameLayout nextUpRoot;

    @NonNull
    public final TextView nextUpTitle;

    @NonNull
    public final TextView nextUpTitleDone;

    @NonNull
    public final TextView nextUpTitleMuted;

    /**
     * Arguments are matched by position against the call in bind. Eight parameters are TextViews
     * and four are FrameLayouts, so swapping two of the same type would still compile but bind the
     * wrong view.
     */
    private NextUpWidgetBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout nextUpChip,
            @NonNull ImageView nextUpChipIcon, @NonNull TextView nextUpChipTextMuted,
            @NonNull TextView nextUpChipTextNow, @NonNull TextView nextUpChipTextOverdue,
            @NonNull TextView nextUpChipTextUp, @NonNull FrameLayout nextUpDone, @NonNull ImageView nextUpDot,
            @NonNull TextView nextUpPill, @NonNull FrameLayout nextUpPillTouch, @NonNull FrameLayout nextUpRoot,
            @NonNull TextView nextUpTitle, @NonNull TextView nextUpTitleDone, @NonNull TextView nextUpTitleMuted) {
        this.rootView = rootView;
        this.nextUpChip = nextUpChip;
        this.nextUpChipIcon = nextUpChipIcon;
        this.nextUpChipTextMuted = nextUpChipTextMuted;
        this.nextUpChipTextNow = nextUpChipTextNow;
        this.nextUpChipTextOverdue = nextUpChipTextOverdue;
        this.nextUpChipTextUp = nextUpChipTextUp;
        this.nextUpDone = nextUpDone;
        this.nextUpDot = nextUpDot;
        this.nextUpPill = nextUpPill;
        this.nextUpPillTouch = nextUpPillTouch;
        this.nextUpRoot = nextUpRoot;
        this.nextUpTitle = nextUpTitle;
        this.nextUpTitleDone = nextUpTitleDone;
        this.nextUpTitleMuted = nextUpTitleMuted;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NextUpWidgetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NextUpWidgetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is used only for layout params. When attachToParent is true, the root is
        // added explicitly, which needs a non-null parent.
        View root = inflater.inflate(R.layout.next_up_widget, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NextUpWidgetBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets every failed lookup jump to the single throw below. id is
        // reassigned before each lookup so it names the one that failed.
        missingId: {
            id = R.id.next_up_chip;
            // findChildViewById is generic, so the cast to LinearLayout happens at this
            // assignment. A view of another class under this id throws ClassCastException instead
            // of the missing-view error.
            LinearLayout nextUpChip = ViewBindings.findChildViewById(rootView, id);
            if (nextUpChip == null) {
                break missingId;
            }

            id = R.id.next_up_chip_icon;
            ImageView nextUpChipIcon = ViewBindings.findChildViewById(rootView, id);
            if (nextUpChipIcon == null) {
                break missingId;
            }

            id = R.id.next_up_chip_text_muted;
            TextView nextUpChipTextMuted = ViewBindings.findChildViewById(rootView, id);
            if (nextUpChipTextMuted == null) {
                break missingId;
            }

            id = R.id.next_up_chip_text_now;
            TextView nextUpChipTextNow = ViewBindings.findChildViewById(rootView, id);
            if (nextUpChipTextNow == null) {
                break missingId;
            }

            id = R.id.next_up_chip_text_overdue;
            TextView nextUpChipTextOverdue = ViewBindings.findChildViewById(rootView, id);
            if (nextUpChipTextOverdue == null) {
                break missingId;
            }

            id = R.id.next_up_chip_text_up;
            TextView nextUpChipTextUp = ViewBindings.findChildViewById(rootView, id);
            if (nextUpChipTextUp == null) {
                break missingId;
            }

            id = R.id.next_up_done;
            FrameLayout nextUpDone = ViewBindings.findChildViewById(rootView, id);
            if (nextUpDone == null) {
                break missingId;
            }

            id = R.id.next_up_dot;
            ImageView nextUpDot = ViewBindings.findChildViewById(rootView, id);
            if (nextUpDot == null) {
                break missingId;
            }

            id = R.id.next_up_pill;
            TextView nextUpPill = ViewBindings.findChildViewById(rootView, id);
            if (nextUpPill == null) {
                break missingId;
            }

            id = R.id.next_up_pill_touch;
            FrameLayout nextUpPillTouch = ViewBindings.findChildViewById(rootView, id);
            if (nextUpPillTouch == null) {
                break missingId;
            }

            // The root is cast only after ten lookups have succeeded. If an earlier id is missing,
            // that error wins over a wrong root type.
            FrameLayout nextUpRoot = (FrameLayout) rootView;
            id = R.id.next_up_title;
            TextView nextUpTitle = ViewBindings.findChildViewById(rootView, id);
            if (nextUpTitle == null) {
                break missingId;
            }

            id = R.id.next_up_title_done;
            TextView nextUpTitleDone = ViewBindings.findChildViewById(rootView, id);
            if (nextUpTitleDone == null) {
                break missingId;
            }

            // This is the last lookup. Reaching the return below means all thirteen child ids were
            // found.
            id = R.id.next_up_title_muted;
            TextView nextUpTitleMuted = ViewBindings.findChildViewById(rootView, id);
            if (nextUpTitleMuted == null) {
                break missingId;
            }

            // rootView and nextUpRoot receive the same object, cast twice.
            return new NextUpWidgetBinding((FrameLayout) rootView, nextUpChip, nextUpChipIcon, nextUpChipTextMuted,
                    nextUpChipTextNow, nextUpChipTextOverdue, nextUpChipTextUp, nextUpDone, nextUpDot, nextUpPill,
                    nextUpPillTouch, nextUpRoot, nextUpTitle, nextUpTitleDone, nextUpTitleMuted);
        }
        // getResourceName turns the int id into its package:type/entry name. For example, a
        // missing title is reported as the next_up_title entry rather than as a raw number.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
