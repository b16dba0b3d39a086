/*
 * Binds a tip sheet layout that scrolls inside a NestedScrollView and holds a body, a header, a
 * poster image, a title, a try text, a close button and a TextureView for video. inflate creates
 * the layout and passes it to bind. bind finds the seven required children by id in a fixed order,
 * then builds the binding. The first missing id stops the search and is reported by its resource
 * name.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.valrarix.notepad.R;
import com.valrarix.notepad.v2home.V2ColorsTipSheet;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for the {@code v2_sheet_colors_tip} layout, rooted in a {@link NestedScrollView}.
 */
public final class V2SheetColorsTipBinding {
    /**
     * Kept as NestedScrollView so getRootView returns the scrolling container with its own type.
     */
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final LinearLayout v2TipBody;

    @NonNull
    public final ImageButton v2TipClose;

    /**
     * Typed as the nested Header view of V2ColorsTipSheet, so callers get that class's own methods
     * without casting.
     */
    @NonNull
    public final V2ColorsTipSheet.Header v2TipHeader;

    @NonNull
    public final ImageView v2TipPoster;

    @NonNull
    public final TextView v2TipTitle;

    @NonNull
    public final TextView v2TipTry;

    /**
     * A TextureView only provides a drawing surface; nothing in this class starts or stops
     * playback on it.
     */
    @NonNull
    public final TextureView v2TipVideo;

    private V2SheetColorsTipBinding(@NonNull NestedScrollView rootView,
            @NonNull LinearLayout v2TipBody, @NonNull ImageButton v2TipClose,
            @NonNull V2ColorsTipSheet.Header v2TipHeader, @NonNull ImageView v2TipPoster,
            @NonNull TextView v2TipTitle, @NonNull TextView v2TipTry,
            @NonNull TextureView v2TipVideo) {
        this.rootView = rootView;
        this.v2TipBody = v2TipBody;
        this.v2TipClose = v2TipClose;
        this.v2TipHeader = v2TipHeader;
        this.v2TipPoster = v2TipPoster;
        this.v2TipTitle = v2TipTitle;
        this.v2TipTry = v2TipTry;
        this.v2TipVideo = v2TipVideo;
    }

    public View getRoot() {
        return getRootView();
    }

    @NonNull
    public NestedScrollView getRootView() {
        return rootView;
    }

    @NonNull
    public static V2SheetColorsTipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static V2SheetColorsTipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is left to addView below, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.v2_sheet_colors_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static V2SheetColorsTipBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a failure can name the missing view.
        int id;
        missingId: {
            id = R.id.v2_tip_body;
            LinearLayout v2TipBody = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (v2TipBody == null) {
                break missingId;
            }

            id = R.id.v2_tip_close;
            ImageButton v2TipClose = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (v2TipClose == null) {
                break missingId;
            }

            id = R.id.v2_tip_header;
            // The cast requires the layout to declare this id on V2ColorsTipSheet.Header. Any
            // other view there throws ClassCastException rather than taking the missing-id path.
            V2ColorsTipSheet.Header v2TipHeader =
                    (V2ColorsTipSheet.Header) ViewBindings.findChildViewById(rootView, id);
            if (v2TipHeader == null) {
                break missingId;
            }

            id = R.id.v2_tip_poster;
            ImageView v2TipPoster = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (v2TipPoster == null) {
                break missingId;
            }

            id = R.id.v2_tip_title;
            TextView v2TipTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (v2TipTitle == null) {
                break missingId;
            }

            id = R.id.v2_tip_try;
            TextView v2TipTry = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (v2TipTry == null) {
                break missingId;
            }

            id = R.id.v2_tip_video;
            TextureView v2TipVideo = (TextureView) ViewBindings.findChildViewById(rootView, id);
            if (v2TipVideo == null) {
                break missingId;
            }

            // Runs only after all seven lookups succeed. The root must be a NestedScrollView, or
            // this cast throws.
            return new V2SheetColorsTipBinding((NestedScrollView) rootView, v2TipBody, v2TipClose,
                    v2TipHeader, v2TipPoster, v2TipTitle, v2TipTry, v2TipVideo);
        }
        // For example, a layout lacking v2_tip_poster passes the body, close and header checks and
        // leaves id at R.id.v2_tip_poster. The message then names that entry in package:type/entry
        // form.
        String missingId = rootView.getResources().getResourceName(id);
        BindingFailure.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
