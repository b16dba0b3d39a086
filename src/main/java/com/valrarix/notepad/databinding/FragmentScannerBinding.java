/*
 * Gives typed access to the scanner layout: a FrameLayout root containing a NestedScrollView,
 * several LinearLayouts, a RecyclerView and a LinearProgressIndicator. inflate creates the view
 * tree and hands its root to bind. bind looks up seven child views by ID in a fixed order and,
 * once all are found, builds the binding with the root stored twice, as rootView and as
 * scannerRoot. If any lookup fails, BindingFailure.fail receives the name of the first missing ID
 * and no binding is built.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.valrarix.notepad.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for {@code R.layout.fragment_scanner}.
 */
public final class FragmentScannerBinding {
	/**
	 * Returned by getRoot; bind passes the same FrameLayout object for scannerRoot, so the two
	 * fields refer to the same view.
	 */
	@NonNull
    private final FrameLayout rootView;

	@NonNull
    public final NestedScrollView scannerEmpty;

	@NonNull
    public final ImageView scannerEmptyArt;

	@NonNull
    public final LinearLayout scannerEmptyCard;

	@NonNull
    public final LinearLayout scannerEmptyImport;

	@NonNull
    public final LinearLayout scannerEmptyScanNow;

	@NonNull
    public final RecyclerView scannerList;

	@NonNull
    public final LinearProgressIndicator scannerProgress;

	@NonNull
    public final FrameLayout scannerRoot;

    /**
     * Private, so instances come only from bind, which passes one object as both rootView and
     * scannerRoot.
     */
    private FragmentScannerBinding(@NonNull FrameLayout rootView,
            @NonNull NestedScrollView scannerEmpty,
            @NonNull ImageView scannerEmptyArt,
            @NonNull LinearLayout scannerEmptyCard,
            @NonNull LinearLayout scannerEmptyImport,
            @NonNull LinearLayout scannerEmptyScanNow, @NonNull RecyclerView scannerList,
            @NonNull LinearProgressIndicator scannerProgress, @NonNull FrameLayout scannerRoot) {
        this.rootView = rootView;
        this.scannerEmpty = scannerEmpty;
        this.scannerEmptyArt = scannerEmptyArt;
        this.scannerEmptyCard = scannerEmptyCard;
        this.scannerEmptyImport = scannerEmptyImport;
        this.scannerEmptyScanNow = scannerEmptyScanNow;
        this.scannerList = scannerList;
        this.scannerProgress = scannerProgress;
        this.scannerRoot = scannerRoot;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentScannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentScannerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters here; attaching happens separately below, so
        // the value passed to bind is always the layout's own root.
        View root = inflater.inflate(R.layout.fragment_scanner, parent, false);
        if (attachToParent) {
            // When attachToParent is true the parent must not be null, or addView throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a FrameLayout; a child of the wrong type at any of the IDs throws
     * ClassCastException at its cast instead of reaching the failure message.
     */
    public static FragmentScannerBinding bind(@NonNull View rootView) {
        int id;
        // Because id is set before each lookup, a break leaves it holding the missing ID; if both
        // scanner_list and scanner_progress are absent, the checks stop at scanner_list and only
        // that name appears in the message.
        missingId: {
            id = R.id.scanner_empty;
            NestedScrollView scannerEmpty = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scannerEmpty == null) {
                break missingId;
            }

            id = R.id.scanner_empty_art;
            ImageView scannerEmptyArt = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (scannerEmptyArt == null) {
                break missingId;
            }

            id = R.id.scanner_empty_card;
            LinearLayout scannerEmptyCard = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (scannerEmptyCard == null) {
                break missingId;
            }

            id = R.id.scanner_empty_import;
            LinearLayout scannerEmptyImport = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (scannerEmptyImport == null) {
                break missingId;
            }

            id = R.id.scanner_empty_scan_now;
            LinearLayout scannerEmptyScanNow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (scannerEmptyScanNow == null) {
                break missingId;
            }

            id = R.id.scanner_list;
            RecyclerView scannerList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (scannerList == null) {
                break missingId;
            }

            id = R.id.scanner_progress;
            LinearProgressIndicator scannerProgress =
                    (LinearProgressIndicator) ViewBindings.findChildViewById(rootView, id);
            if (scannerProgress == null) {
                break missingId;
            }

            // The root is cast instead of searched for, since it is the view given to bind; no ID
            // is assigned here, so a failure never names it.
            FrameLayout scannerRoot = (FrameLayout) rootView;
            // Reached only after all seven lookups succeed; scannerRoot fills both the rootView
            // and the scannerRoot parameters.
            return new FragmentScannerBinding(scannerRoot, scannerEmpty, scannerEmptyArt,
                    scannerEmptyCard, scannerEmptyImport, scannerEmptyScanNow, scannerList,
                    scannerProgress, scannerRoot);
        }
        // Builds the message from the resource name of the ID left in id, naming the first view
        // the checks did not find.
        BindingFailure.fail("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(id)));
        // Only reached if BindingFailure.fail returns, and then the caller receives null.
        return null;
    }
}
