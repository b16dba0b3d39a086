/*
 * Shows a full-screen dialog that runs text recognition on a supplied image and lets the user pick
 * recognized lines to insert. The caller sets a drawable, an optional id and a listener. If no
 * drawable was given, onViewCreated dismisses at once; otherwise it binds views and starts
 * recognition. The drawable is turned into a bitmap and passed to TextRecognitionManager, whose
 * callback either fills the selection overlay with lines or switches to a state panel with an
 * optional retry. The overlay reports selection changes back through onSelectionChanged, and the
 * done button hands the chosen or full text to the listener before dismissing.
 */
package com.valrarix.richeditor2.textRecognition;

import android.graphics.Color;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.TooltipCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.DialogFragment;

import com.valrarix.notepad.R;
import com.valrarix.notepad.utils.Tools;
import com.google.android.material.button.MaterialButton;

import java.util.List;


public class ImagePreviewDialogFragment extends DialogFragment implements TextSelectionOverlayView.OnSelectionChangedListener {

    public static final String TAG = "image_preview";

    /**
     * How long the hint card stays up after showHint before hideHintRunnable fades it, in
     * milliseconds (6.5 seconds).
     */
    private static final long HINT_VISIBLE_MS = 6500L;

    private ImageView imageView;
    private TextSelectionOverlayView overlay;
    private TextView subtitleView;
    private View loadingView;
    private View stateView;
    private ImageView stateIconView;
    private TextView stateTitleView;
    private TextView stateMessageView;
    private MaterialButton retryButton;
    private View hintCard;
    private View bottomBar;
    private MaterialButton doneButton;
    private ImageButton selectAllButton;
    private ImageButton clearButton;

    private TextRecognitionListener listener;
    /**
     * Kept on the fragment rather than the view so that onViewCreated and each retry can read the
     * image again; imageId is only passed back unchanged to the listener.
     */
    private Drawable imageDrawable;
    private String imageId;

    public static ImagePreviewDialogFragment newInstance() {
        return new ImagePreviewDialogFragment();
    }

    public void setTextRecognitionListener(@Nullable TextRecognitionListener listener) {
        this.listener = listener;
    }

    /**
     * May be called before or after the view exists; if the view is already bound, the image is
     * shown right away, but recognition is not restarted here.
     */
    public void setImageDrawable(@Nullable Drawable drawable, @Nullable String imageId) {
        this.imageDrawable = drawable;
        this.imageId = imageId;
        if (imageView != null) imageView.setImageDrawable(drawable);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the default dialog frame so the layout's own styling from
        // TextRecognitionDialog applies.
        setStyle(STYLE_NO_FRAME, R.style.TextRecognitionDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recognition_text_image_preview, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        applyWindowInsets(view);

        // With no image there is nothing to scan, so the dialog closes; dismissAllowingStateLoss
        // avoids an exception if state has already been saved.
        if (imageDrawable == null) {
            dismissAllowingStateLoss();
            return;
        }

        imageView.setImageDrawable(imageDrawable);
        // Hooked up before recognition starts so that selection updates reach the subtitle and
        // buttons.
        overlay.setOnSelectionChangedListener(this);
        bindClickListeners(view);
        tooltipLabels();
        startRecognition();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // If the dialog or its window is missing, the default window setup is kept.
        if (dialog == null || dialog.getWindow() == null) return;

        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // System bar styling is best effort: any failure is swallowed so the dialog still shows.
        // Passing false to the light-appearance setters keeps bar icons light against the black
        // bars.
        try {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
            window.setNavigationBarColor(Color.BLACK);
            WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
            controller.setAppearanceLightStatusBars(false);
            controller.setAppearanceLightNavigationBars(false);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onDestroyView() {
        // Pending timed hides and running animations are stopped before the view fields are
        // cleared, so none of them runs against the destroyed hierarchy.
        if (hintCard != null) {
            hintCard.removeCallbacks(hideHintRunnable);
            hintCard.animate().cancel();
        }
        if (bottomBar != null) bottomBar.animate().cancel();
        if (overlay != null) overlay.setOnSelectionChangedListener(null);

        // Dropping the views lets the destroyed hierarchy be released while the fragment lives on;
        // callbacks check overlay and subtitleView for null to detect this state.
        imageView = null;
        overlay = null;
        subtitleView = null;
        loadingView = null;
        stateView = null;
        stateIconView = null;
        stateTitleView = null;
        stateMessageView = null;
        retryButton = null;
        hintCard = null;
        bottomBar = null;
        doneButton = null;
        selectAllButton = null;
        clearButton = null;
        super.onDestroyView();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // Runs only for cancellation (back press or outside touch), not for the close button,
        // because dismissing does not go through onCancel.
        Tools.logEvent("recognition_cancelled");
        super.onCancel(dialog);
    }

    @Override
    public void onSelectionChanged(int selectedLines, int totalLines) {
        // Selection events that arrive after onDestroyView are ignored.
        if (subtitleView == null) return;
        // With nothing selected, done inserts every line, so its label says so. For example,
        // selecting 3 of 10 lines passes 3 and 10 to the subtitle format, passes 3 to the button
        // label, and fades out the hint.
        if (selectedLines == 0) {
            subtitleView.setText(R.string.recognition_subtitle_idle);
            doneButton.setText(R.string.recognition_insert_all);
        } else {
            subtitleView.setText(getString(R.string.recognition_subtitle_selected,
                    selectedLines, totalLines));
            doneButton.setText(getString(R.string.recognition_insert_selected, selectedLines));
            hideHint();
        }
        // Clearing only means something when there is a selection, so at zero the button is
        // disabled and dimmed to 35% opacity.
        clearButton.setEnabled(selectedLines > 0);
        clearButton.setAlpha(selectedLines > 0 ? 1f : 0.35f);
    }

    private void bindViews(@NonNull View root) {
        imageView = root.findViewById(R.id.recognition_image);
        overlay = root.findViewById(R.id.recognition_overlay);
        subtitleView = root.findViewById(R.id.recognition_subtitle);
        loadingView = root.findViewById(R.id.recognition_loading);
        stateView = root.findViewById(R.id.recognition_state);
        stateIconView = root.findViewById(R.id.recognition_state_icon);
        stateTitleView = root.findViewById(R.id.recognition_state_title);
        stateMessageView = root.findViewById(R.id.recognition_state_message);
        retryButton = root.findViewById(R.id.recognition_retry);
        hintCard = root.findViewById(R.id.recognition_hint);
        bottomBar = root.findViewById(R.id.recognition_bottom);
        doneButton = root.findViewById(R.id.recognition_done);
        selectAllButton = root.findViewById(R.id.recognition_select_all);
        clearButton = root.findViewById(R.id.recognition_clear);
    }

    /**
     * Pads the top bar by the top and side insets and the bottom bar by the bottom and side
     * insets. The other edges of each bar keep whatever padding they currently have.
     */
    private void applyWindowInsets(@NonNull View root) {
        View topBar = root.findViewById(R.id.recognition_topbar);
        View bottom = root.findViewById(R.id.recognition_bottom);

        // The original paddings are read once so that each insets pass adds to the layout's base
        // values instead of stacking on earlier passes. For example, a base top of 16 plus a 24
        // inset gives 40 every time, not 64 on a second pass.
        final int topInitialTop = topBar.getPaddingTop();
        final int topInitialLeft = topBar.getPaddingLeft();
        final int topInitialRight = topBar.getPaddingRight();
        final int bottomInitialBottom = bottom.getPaddingBottom();
        final int bottomInitialLeft = bottom.getPaddingLeft();
        final int bottomInitialRight = bottom.getPaddingRight();

        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            // mask covering the system bars and the display cutout
            Insets bars = insets.getInsets(647);
            topBar.setPadding(
                    topInitialLeft + bars.left,
                    topInitialTop + bars.top,
                    topInitialRight + bars.right,
                    topBar.getPaddingBottom());
            bottom.setPadding(
                    bottomInitialLeft + bars.left,
                    bottom.getPaddingTop(),
                    bottomInitialRight + bars.right,
                    bottomInitialBottom + bars.bottom);
            // Insets are returned unconsumed so child views can still receive them.
            return insets;
        });
        // Forces a pass so the padding is applied even if insets were dispatched before the
        // listener was set.
        ViewCompat.requestApplyInsets(root);
    }

    private void bindClickListeners(@NonNull View root) {
        root.findViewById(R.id.recognition_close).setOnClickListener(v -> closeDialog());
        selectAllButton.setOnClickListener(v -> selectAllLines());
        clearButton.setOnClickListener(v -> clearSelection());
        // Retry reruns the whole flow on the same drawable, starting again from bitmap conversion.
        retryButton.setOnClickListener(v -> startRecognition());
        doneButton.setOnClickListener(v -> insertText());
    }

    private void tooltipLabels() {
        TooltipCompat.setTooltipText(selectAllButton, getText(R.string.recognition_select_all));
        TooltipCompat.setTooltipText(clearButton, getText(R.string.recognition_clear_selection));
    }

    /**
     * Converts the image, shows the scanning state and hands the bitmap to TextRecognitionManager.
     * The callback then ends in one of three states: lines shown, nothing found, or failure.
     */
    private void startRecognition() {
        final Bitmap bitmap = toBitmap(imageDrawable);
        // A drawable that cannot be rendered gets the error panel without retry, since a retry
        // would convert the same drawable again.
        if (bitmap == null) {
            showState(R.string.recognition_error_title,
                    R.string.recognition_error_message,
                    R.drawable.ic_ocr_alert_24,
                    false);
            return;
        }

        showScanning();
        TextRecognitionManager.recognize(bitmap, new TextRecognitionManager.Callback() {
            @Override
            public void onLinesRecognized(@NonNull List<RecognizedLine> lines) {
                // The callback can arrive after the fragment is detached or its view destroyed; in
                // that case there is nothing to update.
                if (!isAdded() || overlay == null) return;
                if (lines.isEmpty()) {
                    Tools.logEvent("recognition_no_text_found");
                    showState(R.string.recognition_empty_title,
                            R.string.recognition_empty_message,
                            R.drawable.ic_ocr_no_text_24,
                            false);
                } else {
                    // The bitmap's width and height go with the lines so the overlay knows the
                    // size of the image they were recognized in.
                    showLines(lines, bitmap.getWidth(), bitmap.getHeight());
                }
            }

            @Override
            public void onRecognitionFailed(@NonNull Exception e) {
                if (!isAdded() || overlay == null) return;
                // A missing model gets its own preparing panel. Both failure kinds offer retry,
                // unlike the empty and unrenderable cases.
                if (TextRecognitionManager.isModelUnavailable(e)) {
                    Tools.logEvent("recognition_model_unavailable");
                    showState(R.string.recognition_preparing_title,
                            R.string.recognition_preparing_message,
                            R.drawable.ic_baseline_cloud_download_24,
                            true);
                } else {
                    Tools.logEvent("recognition_failed");
                    showState(R.string.recognition_error_title,
                            R.string.recognition_error_message,
                            R.drawable.ic_ocr_alert_24,
                            true);
                }
            }
        });
    }

    /**
     * INVISIBLE rather than GONE keeps the bottom bar laid out, so revealActionBar can later read
     * its real height for the slide-in offset.
     */
    private void showScanning() {
        loadingView.setVisibility(View.VISIBLE);
        stateView.setVisibility(View.GONE);
        cancelHint();
        bottomBar.setVisibility(View.INVISIBLE);
        selectAllButton.setVisibility(View.GONE);
        clearButton.setVisibility(View.GONE);
        subtitleView.setVisibility(View.VISIBLE);
        subtitleView.setText(R.string.recognition_subtitle_scanning);
    }

    private void showLines(@NonNull List<RecognizedLine> lines, int imageWidth, int imageHeight) {
        loadingView.setVisibility(View.GONE);
        stateView.setVisibility(View.GONE);
        subtitleView.setVisibility(View.VISIBLE);
        selectAllButton.setVisibility(View.VISIBLE);
        clearButton.setVisibility(View.VISIBLE);
        // Gives accessibility services the number of lines found.
        overlay.setContentDescription(getString(R.string.recognition_lines_found, lines.size()));
        overlay.setLines(lines, imageWidth, imageHeight);
        revealActionBar();
        showHint();
    }

    /**
     * Used for the empty, error and model-preparing outcomes. The subtitle goes INVISIBLE, not
     * GONE, so it still holds its space in the layout.
     */
    private void showState(int titleRes, int messageRes, int iconRes, boolean showRetry) {
        loadingView.setVisibility(View.GONE);
        cancelHint();
        bottomBar.setVisibility(View.INVISIBLE);
        selectAllButton.setVisibility(View.GONE);
        clearButton.setVisibility(View.GONE);
        stateIconView.setImageResource(iconRes);
        stateTitleView.setText(titleRes);
        stateMessageView.setText(messageRes);
        retryButton.setVisibility(showRetry ? View.VISIBLE : View.GONE);
        stateView.setVisibility(View.VISIBLE);
        subtitleView.setVisibility(View.INVISIBLE);
    }

    private void closeDialog() {
        dismissAllowingStateLoss();
    }

    private void selectAllLines() {
        overlay.selectAll();
        hideHint();
    }

    private void clearSelection() {
        overlay.clearSelection();
    }

    /**
     * With no selection, all recognized text is inserted. Empty text is not sent to the listener,
     * but the dialog still closes.
     */
    private void insertText() {
        int selected = overlay.getSelectedCount();
        String text = selected > 0 ? overlay.getSelectedText() : overlay.getAllText();
        Tools.logEvent(selected > 0 ? "recognition_insert_selected" : "recognition_insert_all");
        if (listener != null && !text.isEmpty())
            listener.onRecognitionDone(text, imageId);
        dismissAllowingStateLoss();
    }

    /**
     * Fades the bar in while sliding it up from 35% of its height. For example, a 200 px bar
     * starts 70 px low and settles over 260 ms after a 120 ms delay.
     */
    private void revealActionBar() {
        bottomBar.setVisibility(View.VISIBLE);
        bottomBar.setAlpha(0f);
        bottomBar.setTranslationY(bottomBar.getHeight() * 0.35f);
        bottomBar.animate()
                .alpha(1f)
                .translationY(0f)
                .setStartDelay(120)
                .setDuration(260)
                .start();
    }

    /**
     * Kept as one field instance so the same runnable can be removed from the hint card's queue in
     * hideHint, cancelHint and onDestroyView.
     */
    private final Runnable hideHintRunnable = new Runnable() {
        @Override
        public void run() {
            hideHint();
        }
    };

    /**
     * Any earlier scheduled hide is removed before a new one is posted, so calling this again
     * restarts the HINT_VISIBLE_MS timer rather than leaving two hides pending.
     */
    private void showHint() {
        hintCard.setVisibility(View.VISIBLE);
        hintCard.setAlpha(0f);
        // Multiplying by density turns dp into pixels; for example, 12 dp is 36 px at density 3.
        hintCard.setTranslationY(12f * getResources().getDisplayMetrics().density);
        hintCard.animate()
                .alpha(1f)
                .translationY(0f)
                .setStartDelay(320)
                .setDuration(280)
                .start();
        hintCard.removeCallbacks(hideHintRunnable);
        hintCard.postDelayed(hideHintRunnable, HINT_VISIBLE_MS);
    }

    private void hideHint() {
        // Returns early if the view is gone or the hint is not showing, so repeated selections, or
        // the timer firing after a manual hide, do nothing.
        if (hintCard == null || hintCard.getVisibility() != View.VISIBLE) return;
        // The timed hide is dropped because the hint is being hidden now.
        hintCard.removeCallbacks(hideHintRunnable);
        hintCard.animate()
                .alpha(0f)
                .translationY(8f * getResources().getDisplayMetrics().density)
                .setStartDelay(0)
                .setDuration(200)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        hideHintCard();
                    }
                })
                .start();
    }

    private void hideHintCard() {
        // Null-checked because onDestroyView may already have cleared the field.
        if (hintCard != null) hintCard.setVisibility(View.GONE);
    }

    /**
     * Unlike hideHint, hides at once with no animation and no visibility check; it is used when
     * switching to the scanning or state views.
     */
    private void cancelHint() {
        hintCard.removeCallbacks(hideHintRunnable);
        hintCard.animate().cancel();
        hintCard.setVisibility(View.GONE);
    }

    /**
     * Reuses a BitmapDrawable's bitmap when it exists and is not recycled; otherwise draws the
     * drawable at its intrinsic size into a new ARGB_8888 bitmap. Returns null for a null
     * drawable, for a drawable with no intrinsic size (a ColorDrawable reports -1), or when
     * allocating or drawing throws.
     */
    @Nullable
    private static Bitmap toBitmap(@Nullable Drawable drawable) {
        if (drawable == null) return null;
        if (drawable instanceof BitmapDrawable) {
            Bitmap existing = ((BitmapDrawable) drawable).getBitmap();
            if (existing != null && !existing.isRecycled()) return existing;
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) return null;
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    android.graphics.Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Bounds must be set, because a drawable's default bounds are empty and it would draw
            // nothing.
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return bitmap;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Receives non-empty text together with the id given to setImageDrawable.
     */
    public interface TextRecognitionListener {
        void onRecognitionDone(@NonNull String recognizedText, @Nullable String imageId);
    }
}
