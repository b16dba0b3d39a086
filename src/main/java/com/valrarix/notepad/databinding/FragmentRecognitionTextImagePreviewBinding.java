/*
 * Holds direct references to every view of the text-recognition image preview layout. inflate
 * turns the layout resource into a view tree, optionally attaches it to a parent, and passes the
 * root to bind. bind looks up nineteen child views by ID in a fixed order and takes the root
 * itself as recognitionRoot; only when every lookup succeeds does it build the binding through the
 * private constructor. Callers then read the public final fields and put getRoot() on screen. A
 * missing view instead ends in BindingFailure.fail, with the name of the first absent ID.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valrarix.notepad.R;
import com.valrarix.richeditor2.textRecognition.TextSelectionOverlayView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import androidx.viewbinding.ViewBindings;

/**
 * Layout: {@code R.layout.fragment_recognition_text_image_preview}.
 */
public final class FragmentRecognitionTextImagePreviewBinding {
	/**
	 * The ConstraintLayout passed to bind; it is the same object as recognitionRoot, so either
	 * reference reaches the same view.
	 */
	@NonNull
    private final ConstraintLayout rootView;

	@NonNull
    public final LinearLayout recognitionBottom;

	@NonNull
    public final ImageButton recognitionClear;

	@NonNull
    public final ImageButton recognitionClose;

	@NonNull
    public final MaterialButton recognitionDone;

	@NonNull
    public final MaterialCardView recognitionHint;

	@NonNull
    public final ImageView recognitionImage;

	@NonNull
    public final FrameLayout recognitionImageArea;

	@NonNull
    public final LinearLayout recognitionLoading;

	@NonNull
    public final TextSelectionOverlayView recognitionOverlay;

	@NonNull
    public final CircularProgressIndicator recognitionProgress;

	@NonNull
    public final MaterialButton recognitionRetry;

	/**
	 * bind does not look this up by ID; it casts the root view, so this field always refers to the
	 * same object that getRoot() returns.
	 */
	@NonNull
    public final ConstraintLayout recognitionRoot;

	@NonNull
    public final ImageButton recognitionSelectAll;

	@NonNull
    public final LinearLayout recognitionState;

	@NonNull
    public final ImageView recognitionStateIcon;

	@NonNull
    public final TextView recognitionStateMessage;

	@NonNull
    public final TextView recognitionStateTitle;

	@NonNull
    public final TextView recognitionSubtitle;

	@NonNull
    public final TextView recognitionTitle;

	@NonNull
    public final LinearLayout recognitionTopbar;

    /**
     * Private, so bind is the only way to create an instance; each argument is stored once in a
     * final field, so a binding never changes which views it refers to.
     */
    private FragmentRecognitionTextImagePreviewBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout recognitionBottom,
            @NonNull ImageButton recognitionClear,
            @NonNull ImageButton recognitionClose,
            @NonNull MaterialButton recognitionDone,
            @NonNull MaterialCardView recognitionHint,
            @NonNull ImageView recognitionImage,
            @NonNull FrameLayout recognitionImageArea,
            @NonNull LinearLayout recognitionLoading,
            @NonNull TextSelectionOverlayView recognitionOverlay,
            @NonNull CircularProgressIndicator recognitionProgress,
            @NonNull MaterialButton recognitionRetry,
            @NonNull ConstraintLayout recognitionRoot,
            @NonNull ImageButton recognitionSelectAll,
            @NonNull LinearLayout recognitionState,
            @NonNull ImageView recognitionStateIcon,
            @NonNull TextView recognitionStateMessage,
            @NonNull TextView recognitionStateTitle,
            @NonNull TextView recognitionSubtitle, @NonNull TextView recognitionTitle,
            @NonNull LinearLayout recognitionTopbar) {
        this.rootView = rootView;
        this.recognitionBottom = recognitionBottom;
        this.recognitionClear = recognitionClear;
        this.recognitionClose = recognitionClose;
        this.recognitionDone = recognitionDone;
        this.recognitionHint = recognitionHint;
        this.recognitionImage = recognitionImage;
        this.recognitionImageArea = recognitionImageArea;
        this.recognitionLoading = recognitionLoading;
        this.recognitionOverlay = recognitionOverlay;
        this.recognitionProgress = recognitionProgress;
        this.recognitionRetry = recognitionRetry;
        this.recognitionRoot = recognitionRoot;
        this.recognitionSelectAll = recognitionSelectAll;
        this.recognitionState = recognitionState;
        this.recognitionStateIcon = recognitionStateIcon;
        this.recognitionStateMessage = recognitionStateMessage;
        this.recognitionStateTitle = recognitionStateTitle;
        this.recognitionSubtitle = recognitionSubtitle;
        this.recognitionTitle = recognitionTitle;
        this.recognitionTopbar = recognitionTopbar;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Form with no parent: nothing is attached, and no parent is used to resolve the root's layout
     * parameters, so placing the view is left to the caller.
     */
    public static FragmentRecognitionTextImagePreviewBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentRecognitionTextImagePreviewBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can create matching layout parameters;
        // attaching is left false here and done explicitly below, so bind always receives the
        // layout's own root rather than the parent.
        View root = inflater.inflate(R.layout.fragment_recognition_text_image_preview, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent, or addView throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The view passed in must be the ConstraintLayout root of this layout and must contain each of
     * the nineteen IDs below with the matching view type; a view of the wrong type throws
     * ClassCastException at its cast instead of reaching the failure path.
     */
    public static FragmentRecognitionTextImagePreviewBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block gives missing views a single exit: any break skips the constructor and
        // falls through to the failure call. Because id is reassigned before each lookup, it still
        // holds the ID that was not found. For example, if recognition_done is absent, the first
        // three lookups succeed, id equals R.id.recognition_done, and the message names that
        // resource.
        missingId: {
            id = R.id.recognition_bottom;
            LinearLayout recognitionBottom = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (recognitionBottom == null) {
                break missingId;
            }

            id = R.id.recognition_clear;
            ImageButton recognitionClear = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (recognitionClear == null) {
                break missingId;
            }

            id = R.id.recognition_close;
            ImageButton recognitionClose = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (recognitionClose == null) {
                break missingId;
            }

            id = R.id.recognition_done;
            MaterialButton recognitionDone = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (recognitionDone == null) {
                break missingId;
            }

            id = R.id.recognition_hint;
            MaterialCardView recognitionHint = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
            if (recognitionHint == null) {
                break missingId;
            }

            id = R.id.recognition_image;
            ImageView recognitionImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (recognitionImage == null) {
                break missingId;
            }

            id = R.id.recognition_image_area;
            FrameLayout recognitionImageArea = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (recognitionImageArea == null) {
                break missingId;
            }

            id = R.id.recognition_loading;
            LinearLayout recognitionLoading = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (recognitionLoading == null) {
                break missingId;
            }

            // The cast requires the layout to declare a TextSelectionOverlayView at this ID; any
            // other view type throws ClassCastException instead of being reported as missing.
            id = R.id.recognition_overlay;
            TextSelectionOverlayView recognitionOverlay =
                    (TextSelectionOverlayView) ViewBindings.findChildViewById(rootView, id);
            if (recognitionOverlay == null) {
                break missingId;
            }

            id = R.id.recognition_progress;
            CircularProgressIndicator recognitionProgress =
                    (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
            if (recognitionProgress == null) {
                break missingId;
            }

            id = R.id.recognition_retry;
            MaterialButton recognitionRetry = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (recognitionRetry == null) {
                break missingId;
            }

            // The root needs no search because it is the view handed to bind; id is left unchanged
            // here, so the failure message can never name this view.
            ConstraintLayout recognitionRoot = (ConstraintLayout) rootView;

            id = R.id.recognition_select_all;
            ImageButton recognitionSelectAll = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (recognitionSelectAll == null) {
                break missingId;
            }

            id = R.id.recognition_state;
            LinearLayout recognitionState = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (recognitionState == null) {
                break missingId;
            }

            id = R.id.recognition_state_icon;
            ImageView recognitionStateIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (recognitionStateIcon == null) {
                break missingId;
            }

            id = R.id.recognition_state_message;
            TextView recognitionStateMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (recognitionStateMessage == null) {
                break missingId;
            }

            id = R.id.recognition_state_title;
            TextView recognitionStateTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (recognitionStateTitle == null) {
                break missingId;
            }

            id = R.id.recognition_subtitle;
            TextView recognitionSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (recognitionSubtitle == null) {
                break missingId;
            }

            id = R.id.recognition_title;
            TextView recognitionTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (recognitionTitle == null) {
                break missingId;
            }

            id = R.id.recognition_topbar;
            LinearLayout recognitionTopbar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (recognitionTopbar == null) {
                break missingId;
            }

            // Reached only when all nineteen lookups returned views. The argument order must match
            // the constructor's parameters, because several share a type, such as the four
            // TextViews and the four LinearLayouts, and a swap would still compile but wire the
            // wrong view.
            return new FragmentRecognitionTextImagePreviewBinding((ConstraintLayout) rootView,
                    recognitionBottom, recognitionClear, recognitionClose, recognitionDone, recognitionHint,
                    recognitionImage, recognitionImageArea, recognitionLoading, recognitionOverlay,
                    recognitionProgress, recognitionRetry, recognitionRoot, recognitionSelectAll,
                    recognitionState, recognitionStateIcon, recognitionStateMessage, recognitionStateTitle,
                    recognitionSubtitle, recognitionTitle, recognitionTopbar);
        }
        // getResourceName turns the numeric ID left in id into its full resource name, so the
        // message identifies which view is missing; the string is built only on this path.
        BindingFailure.fail("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(id)));
        // Executes only if BindingFailure.fail returns normally, in which case the caller gets
        // null rather than a binding.
        return null;
    }
}
