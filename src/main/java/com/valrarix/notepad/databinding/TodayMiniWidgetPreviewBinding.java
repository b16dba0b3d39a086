/*
 * Wraps one inflated copy of the widget preview row, holding typed references to its root
 * LinearLayout and twelve child views so callers avoid repeated lookups. Control runs from either
 * inflate overload to bind, which resolves the children by ID in a fixed order and only then calls
 * the private constructor. All fields are final and set once, so a binding always describes the
 * view tree it was built from. getRoot and getRootLayout hand out that same root object.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

/**
 * TodayMiniWidgetPreviewBinding — view binding for today_mini_widget_preview.xml.
 */
public final class TodayMiniWidgetPreviewBinding {
    /**
     * Private, but exposed as a LinearLayout through getRootLayout and as a plain View through
     * getRoot.
     */
    private final LinearLayout rootView;

    public final RelativeLayout divider2;
    public final ImageView isList;
    public final RelativeLayout itemNoteDataContent;
    public final RelativeLayout rootItemRow;
    public final LinearLayout timeReminderLayout;
    public final TextView widgetItemBody;
    public final TextView widgetItemTime;
    public final TextView widgetItemTitle;
    public final LinearLayout widgetRowItem;
    public final TextView widgetTodayDayMonth;
    public final TextView widgetTodayDayNumber;
    public final TextView widgetTodayDayOfWeek;

    private TodayMiniWidgetPreviewBinding(LinearLayout rootView, RelativeLayout divider2, ImageView isList, RelativeLayout itemNoteDataContent, RelativeLayout rootItemRow, LinearLayout timeReminderLayout, TextView widgetItemBody, TextView widgetItemTime, TextView widgetItemTitle, LinearLayout widgetRowItem, TextView widgetTodayDayMonth, TextView widgetTodayDayNumber, TextView widgetTodayDayOfWeek) {
        this.rootView = rootView;
        this.divider2 = divider2;
        this.isList = isList;
        this.itemNoteDataContent = itemNoteDataContent;
        this.rootItemRow = rootItemRow;
        this.timeReminderLayout = timeReminderLayout;
        this.widgetItemBody = widgetItemBody;
        this.widgetItemTime = widgetItemTime;
        this.widgetItemTitle = widgetItemTitle;
        this.widgetRowItem = widgetRowItem;
        this.widgetTodayDayMonth = widgetTodayDayMonth;
        this.widgetTodayDayNumber = widgetTodayDayNumber;
        this.widgetTodayDayOfWeek = widgetTodayDayOfWeek;
    }

    /**
     * Delegates to getRootLayout, so both accessors return the identical instance, only typed
     * differently.
     */
    public View getRoot() {
        return getRootLayout();
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }

    public static TodayMiniWidgetPreviewBinding inflate(LayoutInflater inflater) {
        // Passes a null parent and false, so the returned root is not attached to any view group.
        return inflate(inflater, null, false);
    }

    public static TodayMiniWidgetPreviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false, because with true the inflater would return
        // the parent rather than the new root, and bind would then search the wrong tree. A
        // non-null parent still lets the inflater build layout params for the root; the root is
        // attached separately below.
        View root = inflater.inflate(R.layout.today_mini_widget_preview, parent, false);
        // Calling with attachToParent true and a null parent fails here with a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Twelve children are required; the first one missing stops the lookup, is logged through
     * BindingFailure.fail, and makes this return null.
     */
    public static TodayMiniWidgetPreviewBinding bind(View rootView) {
        // Declared outside the labeled block so its last value is still readable after a break and
        // can name the missing view.
        int id;

        // Any missing view leaves the block with its ID still in "id"
        lookup:
        {
            id = R.id.divider2;
            // findChildViewById searches the descendants of rootView. A view found with the right
            // ID but the wrong type throws ClassCastException at this cast instead of taking the
            // null path.
            RelativeLayout divider2 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (divider2 == null) break lookup;

            id = R.id.is_list;
            ImageView isList = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (isList == null) break lookup;

            id = R.id.item_note_data_content;
            RelativeLayout itemNoteDataContent = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (itemNoteDataContent == null) break lookup;

            id = R.id.root_item_row;
            RelativeLayout rootItemRow = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (rootItemRow == null) break lookup;

            id = R.id.time_reminder_layout;
            LinearLayout timeReminderLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (timeReminderLayout == null) break lookup;

            id = R.id.widget_item_body;
            TextView widgetItemBody = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (widgetItemBody == null) break lookup;

            id = R.id.widget_item_time;
            TextView widgetItemTime = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (widgetItemTime == null) break lookup;

            id = R.id.widget_item_title;
            TextView widgetItemTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (widgetItemTitle == null) break lookup;

            id = R.id.widget_row_item;
            LinearLayout widgetRowItem = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (widgetRowItem == null) break lookup;

            id = R.id.widget_today_day_month;
            TextView widgetTodayDayMonth = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (widgetTodayDayMonth == null) break lookup;

            id = R.id.widget_today_day_number;
            TextView widgetTodayDayNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (widgetTodayDayNumber == null) break lookup;

            id = R.id.widget_today_day_of_week;
            TextView widgetTodayDayOfWeek = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (widgetTodayDayOfWeek == null) break lookup;

            // The root is cast to LinearLayout only after all twelve children are found, so a root
            // of another type throws here rather than being reported as a missing view.
            return new TodayMiniWidgetPreviewBinding(
                    (LinearLayout) rootView,
                    divider2,
                    isList,
                    itemNoteDataContent,
                    rootItemRow,
                    timeReminderLayout,
                    widgetItemBody,
                    widgetItemTime,
                    widgetItemTitle,
                    widgetRowItem,
                    widgetTodayDayMonth,
                    widgetTodayDayNumber,
                    widgetTodayDayOfWeek
            );
        }
        // getResourceName turns the numeric ID into its full resource name for the message. For
        // example, if is_list is absent, divider2 is found, the second check breaks out, id still
        // holds R.id.is_list, and the message names that resource.
        BindingFailure.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        // Reached only if BindingFailure.fail returns normally, in which case callers receive null
        // and must check for it.
        return null;
    }
}
