/*
 * Turns an inflated note row into an object holding typed references to its views, so callers can
 * reach each part of the row without repeated lookups. A binding is made either by inflate, which
 * inflates the row layout and then calls bind, or by calling bind directly on an existing view.
 * bind looks up every required child by id in a fixed order and wraps the three child rows
 * v2_row_item_0 to 2 in their own V2ItemHomeCheckBinding. Only after all of that does it call the
 * private constructor, and the first missing id stops the search and is reported by its resource
 * name. On success the root is cast to SwipeRevealLayout.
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

import com.valrarix.notepad.R;
import com.valrarix.notepad.v2home.SwipeRevealLayout;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for the {@code v2_item_home_note} layout, rooted in a {@link SwipeRevealLayout}.
 */
public final class V2ItemHomeNoteBinding {
    /**
     * Root of the row, kept with its exact type so getRootView can return a SwipeRevealLayout
     * rather than a plain View.
     */
    @NonNull
    private final SwipeRevealLayout rootView;

    @NonNull
    public final TextView v2RowAllDone;

    @NonNull
    public final LinearLayout v2RowAllDoneLine;

    @NonNull
    public final FrameLayout v2RowAvatar;

    @NonNull
    public final TextView v2RowCheckFooter;

    @NonNull
    public final LinearLayout v2RowContent;

    @NonNull
    public final TextView v2RowDate;

    @NonNull
    public final LinearLayout v2RowFg;

    @NonNull
    public final LinearLayout v2RowHead;

    @NonNull
    public final ImageView v2RowIcon;

    /**
     * These three entries hold nested bindings, not views. Each wraps the child found under
     * v2_row_item_0, 1 or 2 and gives access to that child's own views.
     */
    @NonNull
    public final V2ItemHomeCheckBinding v2RowItem0;

    @NonNull
    public final V2ItemHomeCheckBinding v2RowItem1;

    @NonNull
    public final V2ItemHomeCheckBinding v2RowItem2;

    @NonNull
    public final LinearLayout v2RowItems;

    @NonNull
    public final TextView v2RowLetter;

    @NonNull
    public final TextView v2RowLocked;

    @NonNull
    public final TextView v2RowPreview;

    @NonNull
    public final TextView v2RowReminder;

    @NonNull
    public final ImageView v2RowSelectCheck;

    @NonNull
    public final TextView v2RowTag;

    @NonNull
    public final TextView v2RowTitle;

    /**
     * The tray views are required like every other child, so a layout without any one of them
     * fails binding.
     */
    @NonNull
    public final LinearLayout v2RowTray;

    @NonNull
    public final FrameLayout v2TrayColor;

    @NonNull
    public final FrameLayout v2TrayDelete;

    @NonNull
    public final FrameLayout v2TrayMove;

    /**
     * Private, so a binding can only be made through bind, which reaches this call only after
     * every argument was found. The constructor itself checks nothing.
     */
    private V2ItemHomeNoteBinding(
            @NonNull SwipeRevealLayout rootView,
            @NonNull TextView v2RowAllDone,
            @NonNull LinearLayout v2RowAllDoneLine,
            @NonNull FrameLayout v2RowAvatar,
            @NonNull TextView v2RowCheckFooter,
            @NonNull LinearLayout v2RowContent,
            @NonNull TextView v2RowDate,
            @NonNull LinearLayout v2RowFg,
            @NonNull LinearLayout v2RowHead,
            @NonNull ImageView v2RowIcon,
            @NonNull V2ItemHomeCheckBinding v2RowItem0,
            @NonNull V2ItemHomeCheckBinding v2RowItem1,
            @NonNull V2ItemHomeCheckBinding v2RowItem2,
            @NonNull LinearLayout v2RowItems,
            @NonNull TextView v2RowLetter,
            @NonNull TextView v2RowLocked,
            @NonNull TextView v2RowPreview,
            @NonNull TextView v2RowReminder,
            @NonNull ImageView v2RowSelectCheck,
            @NonNull TextView v2RowTag,
            @NonNull TextView v2RowTitle,
            @NonNull LinearLayout v2RowTray,
            @NonNull FrameLayout v2TrayColor,
            @NonNull FrameLayout v2TrayDelete,
            @NonNull FrameLayout v2TrayMove) {
        this.rootView = rootView;
        this.v2RowAllDone = v2RowAllDone;
        this.v2RowAllDoneLine = v2RowAllDoneLine;
        this.v2RowAvatar = v2RowAvatar;
        this.v2RowCheckFooter = v2RowCheckFooter;
        this.v2RowContent = v2RowContent;
        this.v2RowDate = v2RowDate;
        this.v2RowFg = v2RowFg;
        this.v2RowHead = v2RowHead;
        this.v2RowIcon = v2RowIcon;
        this.v2RowItem0 = v2RowItem0;
        this.v2RowItem1 = v2RowItem1;
        this.v2RowItem2 = v2RowItem2;
        this.v2RowItems = v2RowItems;
        this.v2RowLetter = v2RowLetter;
        this.v2RowLocked = v2RowLocked;
        this.v2RowPreview = v2RowPreview;
        this.v2RowReminder = v2RowReminder;
        this.v2RowSelectCheck = v2RowSelectCheck;
        this.v2RowTag = v2RowTag;
        this.v2RowTitle = v2RowTitle;
        this.v2RowTray = v2RowTray;
        this.v2TrayColor = v2TrayColor;
        this.v2TrayDelete = v2TrayDelete;
        this.v2TrayMove = v2TrayMove;
    }

    /**
     * Returns the same object as getRootView, widened to View for callers that need only the
     * generic type.
     */
    public View getRoot() {
        return getRootView();
    }

    @NonNull
    public SwipeRevealLayout getRootView() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is not
     * attached anywhere.
     */
    @NonNull
    public static V2ItemHomeNoteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it.
     */
    @NonNull
    public static V2ItemHomeNoteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can build layout params for the root, but
        // attachment is always left false and done below by hand. This keeps the inflater's return
        // value the row root rather than the parent.
        View root = inflater.inflate(R.layout.v2_item_home_note, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the fresh inflation, so a layout missing a required id fails here rather
        // than later, when a field is used.
        return bind(root);
    }

    @NonNull
    public static V2ItemHomeNoteBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a failure can name the missing view.
        int id;
        // Every failed null check breaks out of this block with id still holding the id that was
        // not found, and leaving the block is the only way to reach the failure code below. For
        // example, if v2_row_avatar is absent, the checks for all_done and all_done_line pass, id
        // is R.id.v2_row_avatar at the break, and no later lookups run.
        missingId: {
            id = R.id.v2_row_all_done;
            // The cast requires the layout to declare this id on a TextView. Any other view type
            // throws ClassCastException instead of taking the missing-id path, and the same holds
            // for every typed lookup below.
            TextView v2RowAllDone = (TextView) ViewBindings.findChildViewById(rootView, id);
            // A null here means no view with this id exists below the root.
            if (v2RowAllDone == null) {
                break missingId;
            }

            id = R.id.v2_row_all_done_line;
            LinearLayout v2RowAllDoneLine = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (v2RowAllDoneLine == null) {
                break missingId;
            }

            id = R.id.v2_row_avatar;
            FrameLayout v2RowAvatar = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (v2RowAvatar == null) {
                break missingId;
            }

            id = R.id.v2_row_check_footer;
            TextView v2RowCheckFooter = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (v2RowCheckFooter == null) {
                break missingId;
            }

            id = R.id.v2_row_content;
            LinearLayout v2RowContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (v2RowContent == null) {
                break missingId;
            }

            id = R.id.v2_row_date;
            TextView v2RowDate = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (v2RowDate == null) {
                break missingId;
            }

            id = R.id.v2_row_fg;
            LinearLayout v2RowFg = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (v2RowFg == null) {
                break missingId;
            }

            id = R.id.v2_row_head;
            LinearLayout v2RowHead = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (v2RowHead == null) {
                break missingId;
            }

            id = R.id.v2_row_icon;
            ImageView v2RowIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (v2RowIcon == null) {
                break missingId;
            }

            id = R.id.v2_row_item_0;
            // Found as a plain View, because only V2ItemHomeCheckBinding needs its concrete type.
            View v2RowItem0 = ViewBindings.findChildViewById(rootView, id);
            if (v2RowItem0 == null) {
                break missingId;
            }
            // Bound right after its null check, so the nested binding exists before the next
            // lookup. How a malformed child row is handled is decided inside
            // V2ItemHomeCheckBinding.bind.
            V2ItemHomeCheckBinding v2RowItem0Binding = V2ItemHomeCheckBinding.bind(v2RowItem0);

            id = R.id.v2_row_item_1;
            View v2RowItem1 = ViewBindings.findChildViewById(rootView, id);
            if (v2RowItem1 == null) {
                break missingId;
            }
            V2ItemHomeCheckBinding v2RowItem1Binding = V2ItemHomeCheckBinding.bind(v2RowItem1);

            id = R.id.v2_row_item_2;
            View v2RowItem2 = ViewBindings.findChildViewById(rootView, id);
            if (v2RowItem2 == null) {
                break missingId;
            }
            V2ItemHomeCheckBinding v2RowItem2Binding = V2ItemHomeCheckBinding.bind(v2RowItem2);

            // The order of lookups only decides which missing id gets reported first; it does not
            // depend on how the views nest.
            id = R.id.v2_row_items;
            LinearLayout v2RowItems = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (v2RowItems == null) {
                break missingId;
            }

            id = R.id.v2_row_letter;
            TextView v2RowLetter = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (v2RowLetter == null) {
                break missingId;
            }

            id = R.id.v2_row_locked;
            TextView v2RowLocked = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (v2RowLocked == null) {
                break missingId;
            }

            id = R.id.v2_row_preview;
            TextView v2RowPreview = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (v2RowPreview == null) {
                break missingId;
            }

            id = R.id.v2_row_reminder;
            TextView v2RowReminder = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (v2RowReminder == null) {
                break missingId;
            }

            id = R.id.v2_row_select_check;
            ImageView v2RowSelectCheck = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (v2RowSelectCheck == null) {
                break missingId;
            }

            id = R.id.v2_row_tag;
            TextView v2RowTag = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (v2RowTag == null) {
                break missingId;
            }

            id = R.id.v2_row_title;
            TextView v2RowTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (v2RowTitle == null) {
                break missingId;
            }

            id = R.id.v2_row_tray;
            LinearLayout v2RowTray = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (v2RowTray == null) {
                break missingId;
            }

            id = R.id.v2_tray_color;
            FrameLayout v2TrayColor = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (v2TrayColor == null) {
                break missingId;
            }

            id = R.id.v2_tray_delete;
            FrameLayout v2TrayDelete = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (v2TrayDelete == null) {
                break missingId;
            }

            id = R.id.v2_tray_move;
            FrameLayout v2TrayMove = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (v2TrayMove == null) {
                break missingId;
            }

            // Reached only when all twenty-four lookups succeeded. The root cast throws
            // ClassCastException if bind was handed a view that is not a SwipeRevealLayout.
            return new V2ItemHomeNoteBinding((SwipeRevealLayout) rootView, v2RowAllDone,
                    v2RowAllDoneLine, v2RowAvatar, v2RowCheckFooter, v2RowContent, v2RowDate,
                    v2RowFg, v2RowHead, v2RowIcon, v2RowItem0Binding, v2RowItem1Binding,
                    v2RowItem2Binding, v2RowItems, v2RowLetter, v2RowLocked, v2RowPreview,
                    v2RowReminder, v2RowSelectCheck, v2RowTag, v2RowTitle, v2RowTray, v2TrayColor,
                    v2TrayDelete, v2TrayMove);
        }
        // getResourceName turns the numeric id left over from the break into its
        // package:type/entry form, so the message names the view instead of a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        BindingFailure.fail("Missing required view with ID: ".concat(missingId));
        // This null return is reached only if BindingFailure.fail returns normally.
        return null;
    }
}
