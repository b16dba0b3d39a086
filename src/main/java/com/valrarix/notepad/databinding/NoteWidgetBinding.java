/*
 * Inflates or wraps note_widget and exposes its root FrameLayout and twenty-eight child views as
 * typed final fields. bind first casts the root into background, then resolves every child id
 * inside one labeled block. The first missing id breaks out to a NullPointerException that names
 * it, so a returned binding holds no null view. The root appears twice, as rootView and as
 * background. Chips, meta lines and poster parts come in parallel groups that are all required, so
 * a layout must contain every id for bind to succeed.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrarix.notepad.R;

/**
 * ViewBinding для note_widget.xml.
 *
 * background — сам корневой FrameLayout.
 */
public final class NoteWidgetBinding implements ViewBinding {
    /**
     * This is the same FrameLayout object as background.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Taken by cast from the root, not looked up, so its id is the root's own.
     */
    @NonNull
    public final FrameLayout background;

    /**
     * Chip 1 and chip 2 each have a LinearLayout, an ImageView icon and a TextView text, all from
     * separate ids. Both sets are required.
     */
    @NonNull
    public final LinearLayout noteWidgetChip1;

    @NonNull
    public final ImageView noteWidgetChip1Icon;

    @NonNull
    public final TextView noteWidgetChip1Text;

    @NonNull
    public final LinearLayout noteWidgetChip2;

    @NonNull
    public final ImageView noteWidgetChip2Icon;

    @NonNull
    public final TextView noteWidgetChip2Text;

    /**
     * noteWidgetChips is looked up on its own id. Nothing here enforces that it actually contains
     * the two chip layouts.
     */
    @NonNull
    public final LinearLayout noteWidgetChips;

    @NonNull
    public final LinearLayout noteWidgetHeader;

    @NonNull
    public final TextView noteWidgetLead;

    /**
     * This is the only ListView in the binding. Like every other child, bind fails unless the
     * layout provides it under this id.
     */
    @NonNull
    public final ListView noteWidgetList;

    /**
     * The meta set (text, icon, late text, line) has a poster counterpart with the same four
     * types. All eight are resolved independently.
     */
    @NonNull
    public final TextView noteWidgetMeta;

    @NonNull
    public final ImageView noteWidgetMetaIcon;

    @NonNull
    public final TextView noteWidgetMetaLate;

    @NonNull
    public final LinearLayout noteWidgetMetaLine;

    @NonNull
    public final LinearLayout noteWidgetPage;

    @NonNull
    public final ImageView noteWidgetPicture;

    /**
     * The poster is a FrameLayout found by id. It is distinct from both the root and background.
     */
    @NonNull
    public final FrameLayout noteWidgetPoster;

    @NonNull
    public final TextView noteWidgetPosterMeta;

    @NonNull
    public final ImageView noteWidgetPosterMetaIcon;

    @NonNull
    public final TextView noteWidgetPosterMetaLate;

    @NonNull
    public final LinearLayout noteWidgetPosterMetaLine;

    @NonNull
    public final TextView noteWidgetPosterText;

    @NonNull
    public final TextView noteWidgetPosterTitle;

    /**
     * This is the only ProgressBar field. It is resolved like any other child and is never
     * optional.
     */
    @NonNull
    public final ProgressBar noteWidgetProgress;

    @NonNull
    public final LinearLayout noteWidgetRows;

    @NonNull
    public final ImageView noteWidgetStateIcon;

    @NonNull
    public final TextView noteWidgetText;

    @NonNull
    public final TextView noteWidgetTitle;

    /**
     * Thirty arguments are matched by position against the single call in bind. Eleven are
     * TextViews, eight LinearLayouts and six ImageViews, so swapping two of the same type would
     * compile but bind the wrong view.
     */
    private NoteWidgetBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout background,
            @NonNull LinearLayout noteWidgetChip1, @NonNull ImageView noteWidgetChip1Icon,
            @NonNull TextView noteWidgetChip1Text, @NonNull LinearLayout noteWidgetChip2,
            @NonNull ImageView noteWidgetChip2Icon, @NonNull TextView noteWidgetChip2Text,
            @NonNull LinearLayout noteWidgetChips, @NonNull LinearLayout noteWidgetHeader,
            @NonNull TextView noteWidgetLead, @NonNull ListView noteWidgetList, @NonNull TextView noteWidgetMeta,
            @NonNull ImageView noteWidgetMetaIcon, @NonNull TextView noteWidgetMetaLate,
            @NonNull LinearLayout noteWidgetMetaLine, @NonNull LinearLayout noteWidgetPage,
            @NonNull ImageView noteWidgetPicture, @NonNull FrameLayout noteWidgetPoster,
            @NonNull TextView noteWidgetPosterMeta, @NonNull ImageView noteWidgetPosterMetaIcon,
            @NonNull TextView noteWidgetPosterMetaLate, @NonNull LinearLayout noteWidgetPosterMetaLine,
            @NonNull TextView noteWidgetPosterText, @NonNull TextView noteWidgetPosterTitle,
            @NonNull ProgressBar noteWidgetProgress, @NonNull LinearLayout noteWidgetRows,
            @NonNull ImageView noteWidgetStateIcon, @NonNull TextView noteWidgetText, @NonNull TextView noteWidgetTitle) {
        this.rootView = rootView;
        this.background = background;
        this.noteWidgetChip1 = noteWidgetChip1;
        this.noteWidgetChip1Icon = noteWidgetChip1Icon;
        this.noteWidgetChip1Text = noteWidgetChip1Text;
        this.noteWidgetChip2 = noteWidgetChip2;
        this.noteWidgetChip2Icon = noteWidgetChip2Icon;
        this.noteWidgetChip2Text = noteWidgetChip2Text;
        this.noteWidgetChips = noteWidgetChips;
        this.noteWidgetHeader = noteWidgetHeader;
        this.noteWidgetLead = noteWidgetLead;
        this.noteWidgetList = noteWidgetList;
        this.noteWidgetMeta = noteWidgetMeta;
        this.noteWidgetMetaIcon = noteWidgetMetaIcon;
        this.noteWidgetMetaLate = noteWidgetMetaLate;
        this.noteWidgetMetaLine = noteWidgetMetaLine;
        this.noteWidgetPage = noteWidgetPage;
        this.noteWidgetPicture = noteWidgetPicture;
        this.noteWidgetPoster = noteWidgetPoster;
        this.noteWidgetPosterMeta = noteWidgetPosterMeta;
        this.noteWidgetPosterMetaIcon = noteWidgetPosterMetaIcon;
        this.noteWidgetPosterMetaLate = noteWidgetPosterMetaLate;
        this.noteWidgetPosterMetaLine = noteWidgetPosterMetaLine;
        this.noteWidgetPosterText = noteWidgetPosterText;
        this.noteWidgetPosterTitle = noteWidgetPosterTitle;
        this.noteWidgetProgress = noteWidgetProgress;
        this.noteWidgetRows = noteWidgetRows;
        this.noteWidgetStateIcon = noteWidgetStateIcon;
        this.noteWidgetText = noteWidgetText;
        this.noteWidgetTitle = noteWidgetTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NoteWidgetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NoteWidgetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent shapes the root's layout params without adding it. attachToParent true then
        // calls addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.note_widget, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NoteWidgetBinding bind(@NonNull View rootView) {
        // The cast runs before any lookup, so a root that is not a FrameLayout throws
        // ClassCastException even when children are also missing.
        FrameLayout background = (FrameLayout) rootView;

        int id;
        // The twenty-eight lookups run in order of their id names, and the first null stops the
        // block. For example, if note_widget_chip_2_icon and note_widget_title are both absent, id
        // still holds the chip icon id at the break, and the title is never checked.
        missingId: {
            id = R.id.note_widget_chip_1;
            // findChildViewById is generic, so the LinearLayout cast happens at this assignment. A
            // view of another class under this id throws ClassCastException rather than the
            // missing-view error.
            LinearLayout noteWidgetChip1 = ViewBindings.findChildViewById(rootView, id);
            if (noteWidgetChip1 == null) {
                break missingId;
            }

            id = R.id.note_widget_chip_1_icon;
            ImageView noteWidgetChip1Icon = ViewBindings.findChildViewById(rootView, id);
            if (noteWidgetChip1Icon == null) {
                break missingId;
            }

            id = R.id.note_widget_chip_1_text;
            TextView noteWidgetChip1Text = ViewBindings.findChildViewById(rootView, id);
            if (noteWidgetChip1Text == null) {
                break missingId;
            }

            id = R.id.note_widget_chip_2;
            LinearLayout noteWidgetChip2 = ViewBindings.findChildViewById(rootView, id);
            if (noteWidgetChip2 == null) {
                break missingId;
            }

            id = R.id.note_widget_chip_2_icon;
            ImageView noteWidgetChip2Icon = ViewBindings.findChildViewById(rootView, id);
            if (noteWidgetChip2Icon == null) {
                break missingId;
            }

            id = R.id.note_widget_chip_2_text;
            TextView noteWidgetChip2Text = ViewBindings.findChildViewById(rootView, id);
            if (noteWidgetChip2Text == null) {
                break missingId;
            }

            id = R.id.note_widget_chips;
            LinearLayout noteWidgetChips = ViewBindings.findChildViewById(rootView, id);
            if (noteWidgetChips == null) {
                break missingId;
            }

            id = R.id.note_widget_header;
            LinearLayout noteWidgetHeader = ViewBindings.findChildViewById(rootView, id);
            if (noteWidgetHeader == null) {
                break missingId;
            }

            id = R.id.note_widget_lead;
            TextView noteWidgetLead = ViewBindings.findChildViewById(rootView, id);
            if (noteWidgetLead == null) {
                break missingId;
            }

            id = R.id.note_widget_list;
            // A view under note_widget_list that is not a ListView fails here with
            // ClassCastException before the null check runs.
            ListView noteWidgetList = ViewBindings.findChildViewById(rootView, id);
            if (noteWidgetList == null) {
                break missingId;
            }

            id = R.id.note_widget_meta;
            TextView noteWidgetMeta = ViewBindings.findChildViewById(rootView, id);
            if (noteWidgetMeta == null) {
                break missingId;
            }

            id = R.id.note_widget_meta_icon;
            ImageView noteWidgetMetaIcon = ViewBindings.findChildViewById(rootView, id);
            if (noteWidgetMetaIcon == null) {
                break missingId;
            }

            id = R.id.note_widget_meta_late;
            TextView noteWidgetMetaLate = ViewBindings.findChildViewById(rootView, id);
            if (noteWidgetMetaLate == null) {
                break missingId;
            }

            id = R.id.note_widget_meta_line;
            LinearLayout noteWidgetMetaLine = ViewBindings.findChildViewById(rootView, id);
            if (noteWidgetMetaLine == null) {
                break missingId;
            }

            id = R.id.note_widget_page;
            LinearLayout noteWidgetPage = ViewBindings.findChildViewById(rootView, id);
            if (noteWidgetPage == null) {
                break missingId;
            }

            id = R.id.note_widget_picture;
            ImageView noteWidgetPicture = ViewBindings.findChildViewById(rootView, id);
            if (noteWidgetPicture == null) {
                break missingId;
            }

            id = R.id.note_widget_poster;
            // poster is typed FrameLayout, so a different view class under this id fails at the
            // assignment.
            FrameLayout noteWidgetPoster = ViewBindings.findChildViewById(rootView, id);
            if (noteWidgetPoster == null) {
                break missingId;
            }

            id = R.id.note_widget_poster_meta;
            TextView noteWidgetPosterMeta = ViewBindings.findChildViewById(rootView, id);
            if (noteWidgetPosterMeta == null) {
                break missingId;
            }

            id = R.id.note_widget_poster_meta_icon;
            ImageView noteWidgetPosterMetaIcon = ViewBindings.findChildViewById(rootView, id);
            if (noteWidgetPosterMetaIcon == null) {
                break missingId;
            }

            id = R.id.note_widget_poster_meta_late;
            TextView noteWidgetPosterMetaLate = ViewBindings.findChildViewById(rootView, id);
            if (noteWidgetPosterMetaLate == null) {
                break missingId;
            }

            id = R.id.note_widget_poster_meta_line;
            LinearLayout noteWidgetPosterMetaLine = ViewBindings.findChildViewById(rootView, id);
            if (noteWidgetPosterMetaLine == null) {
                break missingId;
            }

            id = R.id.note_widget_poster_text;
            TextView noteWidgetPosterText = ViewBindings.findChildViewById(rootView, id);
            if (noteWidgetPosterText == null) {
                break missingId;
            }

            id = R.id.note_widget_poster_title;
            TextView noteWidgetPosterTitle = ViewBindings.findChildViewById(rootView, id);
            if (noteWidgetPosterTitle == null) {
                break missingId;
            }

            id = R.id.note_widget_progress;
            // The progress view must be a ProgressBar or a subclass of it for this assignment to
            // succeed.
            ProgressBar noteWidgetProgress = ViewBindings.findChildViewById(rootView, id);
            if (noteWidgetProgress == null) {
                break missingId;
            }

            id = R.id.note_widget_rows;
            LinearLayout noteWidgetRows = ViewBindings.findChildViewById(rootView, id);
            if (noteWidgetRows == null) {
                break missingId;
            }

            id = R.id.note_widget_state_icon;
            ImageView noteWidgetStateIcon = ViewBindings.findChildViewById(rootView, id);
            if (noteWidgetStateIcon == null) {
                break missingId;
            }

            id = R.id.note_widget_text;
            TextView noteWidgetText = ViewBindings.findChildViewById(rootView, id);
            if (noteWidgetText == null) {
                break missingId;
            }

            id = R.id.note_widget_title;
            // This is the last lookup. Reaching the return means all twenty-eight child ids were
            // found.
            TextView noteWidgetTitle = ViewBindings.findChildViewById(rootView, id);
            if (noteWidgetTitle == null) {
                break missingId;
            }

            // background and the cast rootView are the same object, so the binding's root and
            // background fields always match.
            return new NoteWidgetBinding((FrameLayout) rootView, background, noteWidgetChip1, noteWidgetChip1Icon,
                    noteWidgetChip1Text, noteWidgetChip2, noteWidgetChip2Icon, noteWidgetChip2Text, noteWidgetChips,
                    noteWidgetHeader, noteWidgetLead, noteWidgetList, noteWidgetMeta, noteWidgetMetaIcon,
                    noteWidgetMetaLate, noteWidgetMetaLine, noteWidgetPage, noteWidgetPicture, noteWidgetPoster,
                    noteWidgetPosterMeta, noteWidgetPosterMetaIcon, noteWidgetPosterMetaLate, noteWidgetPosterMetaLine,
                    noteWidgetPosterText, noteWidgetPosterTitle, noteWidgetProgress, noteWidgetRows, noteWidgetStateIcon,
                    noteWidgetText, noteWidgetTitle);
        }
        // id is the last one assigned, which is the failing lookup. getResourceName converts it to
        // its package:type/entry name for the message.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
