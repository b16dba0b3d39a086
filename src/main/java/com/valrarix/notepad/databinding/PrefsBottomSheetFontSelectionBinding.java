/*
 * Binds the views of the font-selection bottom sheet layout into typed public fields, so callers
 * reach the close button, divider, title text and eighteen font preview rows without doing their
 * own lookups. Either inflate method builds the layout's view tree and hands it to bind. bind
 * looks up each required child by id, wraps each font row in its own FontPreviewLayoutBinding, and
 * calls the constructor only once every lookup has succeeded. The root view is stored both as
 * rootView and as content. If a child is missing, bind stops at the first one in its lookup order
 * and passes that id's resource name to BindingFailure.fail.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class PrefsBottomSheetFontSelectionBinding {
    /**
     * Holds the same object as content, because bind passes the root view for both; getRoot and
     * getRootLayout return it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button close;

    @NonNull
    public final ConstraintLayout constraintLayout2;

    /**
     * Comes from the root view itself, not from a child lookup, so it is the same instance as
     * rootView.
     */
    @NonNull
    public final ConstraintLayout content;

    @NonNull
    public final View divider;

    /**
     * font1 through font18 each wrap one child row that was found by its own id. Each row's inner
     * views are resolved relative to that row, not to the whole sheet.
     */
    @NonNull
    public final FontPreviewLayoutBinding font1;

    @NonNull
    public final FontPreviewLayoutBinding font10;

    @NonNull
    public final FontPreviewLayoutBinding font11;

    @NonNull
    public final FontPreviewLayoutBinding font12;

    @NonNull
    public final FontPreviewLayoutBinding font13;

    @NonNull
    public final FontPreviewLayoutBinding font14;

    @NonNull
    public final FontPreviewLayoutBinding font15;

    @NonNull
    public final FontPreviewLayoutBinding font16;

    @NonNull
    public final FontPreviewLayoutBinding font17;

    @NonNull
    public final FontPreviewLayoutBinding font18;

    @NonNull
    public final FontPreviewLayoutBinding font2;

    @NonNull
    public final FontPreviewLayoutBinding font3;

    @NonNull
    public final FontPreviewLayoutBinding font4;

    @NonNull
    public final FontPreviewLayoutBinding font5;

    @NonNull
    public final FontPreviewLayoutBinding font6;

    @NonNull
    public final FontPreviewLayoutBinding font7;

    @NonNull
    public final FontPreviewLayoutBinding font8;

    @NonNull
    public final FontPreviewLayoutBinding font9;

    @NonNull
    public final TextView textView5;

    private PrefsBottomSheetFontSelectionBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull Button close,
            @NonNull ConstraintLayout constraintLayout2,
            @NonNull ConstraintLayout content,
            @NonNull View divider,
            @NonNull FontPreviewLayoutBinding font1,
            @NonNull FontPreviewLayoutBinding font10,
            @NonNull FontPreviewLayoutBinding font11,
            @NonNull FontPreviewLayoutBinding font12,
            @NonNull FontPreviewLayoutBinding font13,
            @NonNull FontPreviewLayoutBinding font14,
            @NonNull FontPreviewLayoutBinding font15,
            @NonNull FontPreviewLayoutBinding font16,
            @NonNull FontPreviewLayoutBinding font17,
            @NonNull FontPreviewLayoutBinding font18,
            @NonNull FontPreviewLayoutBinding font2,
            @NonNull FontPreviewLayoutBinding font3,
            @NonNull FontPreviewLayoutBinding font4,
            @NonNull FontPreviewLayoutBinding font5,
            @NonNull FontPreviewLayoutBinding font6,
            @NonNull FontPreviewLayoutBinding font7,
            @NonNull FontPreviewLayoutBinding font8,
            @NonNull FontPreviewLayoutBinding font9,
            @NonNull TextView textView5
    ) {
        this.rootView = rootView;
        this.close = close;
        this.constraintLayout2 = constraintLayout2;
        this.content = content;
        this.divider = divider;
        this.font1 = font1;
        this.font10 = font10;
        this.font11 = font11;
        this.font12 = font12;
        this.font13 = font13;
        this.font14 = font14;
        this.font15 = font15;
        this.font16 = font16;
        this.font17 = font17;
        this.font18 = font18;
        this.font2 = font2;
        this.font3 = font3;
        this.font4 = font4;
        this.font5 = font5;
        this.font6 = font6;
        this.font7 = font7;
        this.font8 = font8;
        this.font9 = font9;
        this.textView5 = textView5;
    }

    @NonNull
    public View getRoot() {
        // Returns the same object as getRootLayout, typed as a plain View for callers that need
        // only that.
        return getRootLayout();
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static PrefsBottomSheetFontSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attaching, so LayoutInflater has no parent to build layout
        // parameters from. The root element's layout_* attributes are not applied until the view
        // is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PrefsBottomSheetFontSelectionBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflates with attachToRoot set to false even when attaching is requested. With true,
        // LayoutInflater would return the parent rather than the inflated root, and bind needs the
        // inflated root.
        View view = inflater.inflate(R.layout.prefs_bottom_sheet_font_selection, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, otherwise this call throws a
            // NullPointerException.
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static PrefsBottomSheetFontSelectionBinding bind(@NonNull View view) {

        // Always holds the id of the most recent lookup, so after a break it names the child that
        // was not found.
        int id;
        // Any break from this labeled block skips the return and falls through to the error
        // reporting below it.
        missingId: {
            id = R.id.close;
            // The cast throws a ClassCastException if the view with this id exists but is not a
            // Button. The null check only covers an absent view.
            Button close = (Button) ViewBindings.findChildViewById(view, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.constraintLayout2;
            ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
            if (constraintLayout2 == null) {
                break missingId;
            }

            // Needs no null check because view is @NonNull. The cast throws if the root of the
            // bound view is not a ConstraintLayout.
            ConstraintLayout content_ = (ConstraintLayout) view;

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(view, id);
            if (divider == null) {
                break missingId;
            }

            // Font rows are fetched as plain View and are not cast, because only
            // FontPreviewLayoutBinding.bind needs them.
            id = R.id.font1;
            View font1 = ViewBindings.findChildViewById(view, id);
            if (font1 == null) {
                break missingId;
            }
            FontPreviewLayoutBinding binding_font1 = FontPreviewLayoutBinding.bind(font1);

            // The lookups run in the order 1, 10–18, 2–9, which is string order rather than
            // numeric order. This affects only which id gets reported: if both font2 and font12
            // are missing, font12 is checked first and reported.
            id = R.id.font10;
            View font10 = ViewBindings.findChildViewById(view, id);
            if (font10 == null) {
                break missingId;
            }
            FontPreviewLayoutBinding binding_font10 = FontPreviewLayoutBinding.bind(font10);

            id = R.id.font11;
            View font11 = ViewBindings.findChildViewById(view, id);
            if (font11 == null) {
                break missingId;
            }
            FontPreviewLayoutBinding binding_font11 = FontPreviewLayoutBinding.bind(font11);

            id = R.id.font12;
            View font12 = ViewBindings.findChildViewById(view, id);
            if (font12 == null) {
                break missingId;
            }
            FontPreviewLayoutBinding binding_font12 = FontPreviewLayoutBinding.bind(font12);

            id = R.id.font13;
            View font13 = ViewBindings.findChildViewById(view, id);
            if (font13 == null) {
                break missingId;
            }
            FontPreviewLayoutBinding binding_font13 = FontPreviewLayoutBinding.bind(font13);

            id = R.id.font14;
            View font14 = ViewBindings.findChildViewById(view, id);
            if (font14 == null) {
                break missingId;
            }
            FontPreviewLayoutBinding binding_font14 = FontPreviewLayoutBinding.bind(font14);

            id = R.id.font15;
            View font15 = ViewBindings.findChildViewById(view, id);
            if (font15 == null) {
                break missingId;
            }
            FontPreviewLayoutBinding binding_font15 = FontPreviewLayoutBinding.bind(font15);

            id = R.id.font16;
            View font16 = ViewBindings.findChildViewById(view, id);
            if (font16 == null) {
                break missingId;
            }
            FontPreviewLayoutBinding binding_font16 = FontPreviewLayoutBinding.bind(font16);

            id = R.id.font17;
            View font17 = ViewBindings.findChildViewById(view, id);
            if (font17 == null) {
                break missingId;
            }
            FontPreviewLayoutBinding binding_font17 = FontPreviewLayoutBinding.bind(font17);

            id = R.id.font18;
            View font18 = ViewBindings.findChildViewById(view, id);
            if (font18 == null) {
                break missingId;
            }
            FontPreviewLayoutBinding binding_font18 = FontPreviewLayoutBinding.bind(font18);

            id = R.id.font2;
            View font2 = ViewBindings.findChildViewById(view, id);
            if (font2 == null) {
                break missingId;
            }
            FontPreviewLayoutBinding binding_font2 = FontPreviewLayoutBinding.bind(font2);

            id = R.id.font3;
            View font3 = ViewBindings.findChildViewById(view, id);
            if (font3 == null) {
                break missingId;
            }
            FontPreviewLayoutBinding binding_font3 = FontPreviewLayoutBinding.bind(font3);

            id = R.id.font4;
            View font4 = ViewBindings.findChildViewById(view, id);
            if (font4 == null) {
                break missingId;
            }
            FontPreviewLayoutBinding binding_font4 = FontPreviewLayoutBinding.bind(font4);

            id = R.id.font5;
            View font5 = ViewBindings.findChildViewById(view, id);
            if (font5 == null) {
                break missingId;
            }
            FontPreviewLayoutBinding binding_font5 = FontPreviewLayoutBinding.bind(font5);

            id = R.id.font6;
            View font6 = ViewBindings.findChildViewById(view, id);
            if (font6 == null) {
                break missingId;
            }
            FontPreviewLayoutBinding binding_font6 = FontPreviewLayoutBinding.bind(font6);

            id = R.id.font7;
            View font7 = ViewBindings.findChildViewById(view, id);
            if (font7 == null) {
                break missingId;
            }
            FontPreviewLayoutBinding binding_font7 = FontPreviewLayoutBinding.bind(font7);

            id = R.id.font8;
            View font8 = ViewBindings.findChildViewById(view, id);
            if (font8 == null) {
                break missingId;
            }
            FontPreviewLayoutBinding binding_font8 = FontPreviewLayoutBinding.bind(font8);

            id = R.id.font9;
            View font9 = ViewBindings.findChildViewById(view, id);
            if (font9 == null) {
                break missingId;
            }
            FontPreviewLayoutBinding binding_font9 = FontPreviewLayoutBinding.bind(font9);

            // The last required lookup. Reaching the return below means all twenty-two lookups
            // succeeded.
            id = R.id.textView5;
            TextView textView5 = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView5 == null) {
                break missingId;
            }

            // The root is cast again here and is the same instance as content_, so rootView and
            // content refer to one view.
            return new PrefsBottomSheetFontSelectionBinding((ConstraintLayout) view, close, constraintLayout2,
                    content_, divider, binding_font1, binding_font10, binding_font11, binding_font12,
                    binding_font13, binding_font14, binding_font15, binding_font16, binding_font17,
                    binding_font18, binding_font2, binding_font3, binding_font4, binding_font5,
                    binding_font6, binding_font7, binding_font8, binding_font9, textView5);
        }
        // id still holds the failed lookup's id. getResourceName turns it into the
        // package:type/entry form, for example package:id/divider when the divider lookup was the
        // one that broke.
        String missingId = view.getResources().getResourceName(id);
        // The message names only the first missing child. Later children were never looked up, so
        // other missing ids go unreported.
        BindingFailure.fail("Missing required view with ID: ".concat(missingId));
        // Reached only if BindingFailure.fail returns normally instead of throwing.
        return null;
    }
}
