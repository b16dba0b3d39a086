/*
 * Shows a full-screen progress dialog while a Google Drive sync runs, and decides when to start
 * that sync relative to an optional banner ad. onViewCreated wires the cancel button, pads the
 * layout for the system bars, sets up the banner and plays the entrance animations. setupBanner
 * either starts the sync at once or waits for the ad manager's callback, backed by a fallback
 * timer on holdHandler. The syncRequested flag, shared by every path, means the sync is requested
 * at most once per instance, whichever path fires first. Callers push updates through setMessage,
 * setProgress and showCompleted, and a cancel is reported to the parent fragment manager under
 * REQUEST_KEY_CANCEL.
 */
package com.valrarix.notepad.settings.tools;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.valrarix.notepad.R;
import com.valrarix.notepad.ads.SyncBannerAdManager;
import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.domain.User;
import com.valrarix.notepad.driveSync.GoogleDriveService;

import java.util.Locale;
import java.util.WeakHashMap;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public class SyncDialogFragment extends DialogFragment {

    /**
     * Result key the parent fragment manager receives on cancel; the bundle sent is empty, so only
     * the event itself carries meaning.
     */
    public static final String REQUEST_KEY_CANCEL = "sync_dialog_cancel";

    /**
     * Longest time the sync start is held back while waiting for the banner ad to load.
     */
    private static final long MAX_AD_WAIT_MS = 5000L;

    private TextView bodyText;
    private TextView percentText;
    /**
     * Kept as a field because it repeats forever and must be cancelled explicitly in showCompleted
     * and onDestroyView.
     */
    private ObjectAnimator iconSpin;
    /**
     * Main-thread handler for the delayed sync start; every pending callback is dropped at once
     * through removeCallbacksAndMessages(null).
     */
    private final Handler holdHandler = new Handler(Looper.getMainLooper());

    /**
     * Set once the sync has been started or cancel has been pressed, so no later trigger starts it
     * again.
     */
    private boolean syncRequested;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame plus the full-screen style; with setCancelable(false), back and outside touches
        // do not dismiss, leaving only the cancel and done buttons.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.SyncFullScreenDialog);
        setCancelable(false);
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater,
                      @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_syncing_in_progress, container, false);
    }

    @Override
    public void onDestroyView() {
        // Drops a pending fallback start so it cannot run after the view is gone.
        holdHandler.removeCallbacksAndMessages(null);
        if (iconSpin != null) {
            iconSpin.cancel();
            iconSpin = null;
        }
        SyncBannerAdManager adManager = SyncBannerAdManager.getInstance();
        // Clears the callback so a late ad load or failure no longer reaches this fragment's
        // views.
        adManager.setCallback(null);
        adManager.detach();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) return;

        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        try {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Lets content draw behind the system bars; applyWindowInsets adds the bar sizes back
            // as padding.
            WindowCompat.setDecorFitsSystemWindows(window, false);

            int nightMode = getResources().getConfiguration().uiMode
                    & android.content.res.Configuration.UI_MODE_NIGHT_MASK;
            // Any mode other than night counts as light, which selects dark bar icons below.
            boolean isLightTheme = nightMode != android.content.res.Configuration.UI_MODE_NIGHT_YES;

            View decorView = window.getDecorView();
            WindowInsetsControllerCompat appearance = WindowCompat.getInsetsController(window, decorView);

            appearance.setAppearanceLightStatusBars(isLightTheme);
            appearance.setAppearanceLightNavigationBars(isLightTheme);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bodyText = view.findViewById(R.id.sync_dialog_body_text);
        percentText = view.findViewById(R.id.sync_percent);
        view.findViewById(R.id.cancel_sync).setOnClickListener(v -> {
            // Read before the flag is set: if the ad is still loading and no sync has started,
            // nothing is interrupted and only the pending start is cancelled.
            boolean syncStarted = syncRequested || GoogleDriveService.isSynchronizing;
            syncRequested = true;
            holdHandler.removeCallbacksAndMessages(null);
            if (syncStarted) {
                GoogleDriveService.interruptNow();
            }

            // The result is sent before dismissing so the parent is told even though the dialog
            // closes with state loss allowed.
            getParentFragmentManager().setFragmentResult(REQUEST_KEY_CANCEL, new Bundle());
            dismissAllowingStateLoss();
        });
        applyWindowInsets(view);
        setupBanner(view);
        runEntranceAnimation(view);
    }


    private void applyWindowInsets(@NonNull View decorView) {
        View topBar = decorView.findViewById(R.id.sync_topbar);
        View adSection = decorView.findViewById(R.id.sync_ad_section);

        // Padding is captured once so each insets pass adds the bar size to the layout value
        // instead of stacking; with 16 px top padding and a 24 px status bar, the top is always 40
        // px.
        int initTopPad = topBar.getPaddingTop();
        int initBottomPad = adSection.getPaddingBottom();

        ViewCompat.setOnApplyWindowInsetsListener(decorView, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            topBar.setPadding(topBar.getPaddingLeft(), initTopPad + bars.top,
                    topBar.getPaddingRight(), topBar.getPaddingBottom());
            adSection.setPadding(adSection.getPaddingLeft(), adSection.getPaddingTop(),
                    adSection.getPaddingRight(), initBottomPad + bars.bottom);
            return insets;
        });
        // Asks for an insets pass right away so the padding is applied on first layout.
        ViewCompat.requestApplyInsets(decorView);
    }

    private void setupBanner(@NonNull View root) {
        View adSection = root.findViewById(R.id.sync_ad_section);
        FrameLayout container = root.findViewById(R.id.sync_banner_container);
        User user = UserManager.getInstance().user;
        // No user or a premium user means no ad, so the sync starts immediately.
        if (user == null || user.isPremium()) {
            adSection.setVisibility(View.GONE);
            startSyncIfNeeded();
            return;
        }
        SyncBannerAdManager adManager = SyncBannerAdManager.getInstance();
        Context context = getContext();
        if (context != null) {
            adManager.preload(context.getApplicationContext());
        }
        // With no ad available there is nothing to wait for.
        if (!adManager.hasAd()) {
            adSection.setVisibility(View.GONE);
            startSyncIfNeeded();
            return;
        }
        adManager.attachInto(container);
        // An ad that is already loaded is shown, and the sync starts without delay.
        if (adManager.isReady()) {
            revealAd(adSection);
            startSyncIfNeeded();
            return;
        }
        // A sync already running elsewhere only needs the ad shown or hidden; no start is
        // triggered and no timer is set.
        if (GoogleDriveService.isSynchronizing) {
            adManager.setCallback(new SyncBannerAdManager.Callback() {
                @Override
                public void onLoaded() {
                    // isAdded guards against touching views after the fragment is detached.
                    if (isAdded()) {
                        adManager.attachInto(container);
                        revealAd(adSection);
                    }
                }

                @Override
                public void onFailed() {
                    if (isAdded()) adSection.setVisibility(View.GONE);
                }
            });
        } else {
            // Here the sync waits for the ad, so the body text says it is preparing.
            if (bodyText != null) bodyText.setText(R.string.sync_dialog_stage_preparing);
            adManager.setCallback(new SyncBannerAdManager.Callback() {
                @Override
                public void onLoaded() {
                    if (isAdded()) {
                        adManager.attachInto(container);
                        revealAd(adSection);
                    }
                    // Called outside the isAdded check; startSyncIfNeeded itself returns when
                    // there is no context.
                    startSyncIfNeeded();
                }

                @Override
                public void onFailed() {
                    if (isAdded()) adSection.setVisibility(View.GONE);
                    startSyncIfNeeded();
                }
            });
            // Fallback: whichever of onLoaded, onFailed or this timer fires first starts the sync,
            // and the others return on syncRequested.
            holdHandler.postDelayed(this::startSyncIfNeeded, MAX_AD_WAIT_MS);
        }
    }

    private void revealAd(@NonNull View adSection) {
        adSection.setVisibility(View.VISIBLE);
        adSection.setAlpha(0f);
        // Starts 12 dp lower and slides up; at density 2.0 that is 24 px.
        adSection.setTranslationY(12f * adSection.getResources().getDisplayMetrics().density);
        adSection.animate()
                .alpha(1f).translationY(0f)
                .setDuration(420)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    /**
     * Staggers the header: halo at 60 ms, title at 180, body at 250, progress at 320, and the icon
     * spin at 300.
     */
    private void runEntranceAnimation(@NonNull View root) {
        float density = root.getResources().getDisplayMetrics().density;
        float dp16 = 16f * density;

        View halo = root.findViewById(R.id.sync_icon_halo);
        View title = root.findViewById(R.id.sync_title);
        View body = root.findViewById(R.id.sync_dialog_body_text);
        View progress = root.findViewById(R.id.sync_progress);

        halo.setAlpha(0f);
        halo.setScaleX(0.8f);
        halo.setScaleY(0.8f);
        halo.animate().alpha(1f).scaleX(1f).scaleY(1f)
                .setStartDelay(60).setDuration(480)
                .setInterpolator(new DecelerateInterpolator()).start();

        fadeUp(title, dp16, 180);
        fadeUp(body, dp16, 250);
        fadeUp(progress, dp16, 320);

        startIconSpin(root.findViewById(R.id.sync_icon));
    }

    private void fadeUp(View child, float dy, long delay) {
        // Tolerates a missing view so layouts without that child still animate the rest.
        if (child == null) return;
        child.setAlpha(0f);
        child.setTranslationY(dy);
        child.animate().alpha(1f).translationY(0f)
                .setStartDelay(delay).setDuration(420)
                .setInterpolator(new DecelerateInterpolator()).start();
    }

    private void startIconSpin(@Nullable View icon) {
        if (icon == null) return;
        // One full turn every 1600 ms; the linear interpolator keeps the speed even across each
        // repeat.
        iconSpin = ObjectAnimator.ofFloat(icon, View.ROTATION, 0f, 360f);
        iconSpin.setDuration(1600);
        iconSpin.setRepeatCount(ObjectAnimator.INFINITE);
        iconSpin.setInterpolator(new LinearInterpolator());
        iconSpin.setStartDelay(300);
        iconSpin.start();
    }

    private void startSyncIfNeeded() {
        // Clears the fallback timer on every call, so a start from a callback also cancels the
        // timer.
        holdHandler.removeCallbacksAndMessages(null);
        if (syncRequested) return;
        syncRequested = true;
        // The flag is already set, so later triggers stay no-ops even when the service was syncing
        // already.
        if (GoogleDriveService.isSynchronizing) return;
        Context context = getContext();
        if (context == null) return;
        GoogleDriveService service = GoogleDriveService.getInstance(context.getApplicationContext());
        if (service != null) {
            service.sync(context.getApplicationContext());
        }
    }

    /**
     * Ignores null or blank text so the current message stays on screen.
     */
    public void setMessage(@Nullable String message) {
        if (bodyText == null || message == null || message.trim().isEmpty()) return;
        bodyText.setText(message);
    }

    public void setProgress(int current, int total) {
        if (percentText == null) return;
        // total of zero or less would divide by zero, and current above total is out of range;
        // both hide the percentage.
        if (total <= 0 || current > total) {
            percentText.setVisibility(View.GONE);
            return;
        }
        // Float division then rounding; 3 of 8 gives 37.5, which rounds to 38 and shows as "38%".
        int percent = Math.round((current * 100f) / total);
        // Default locale so the digits match the user's locale.
        percentText.setText(String.format(Locale.getDefault(), "%d%%", percent));
        percentText.setVisibility(View.VISIBLE);
    }

    /**
     * Switches the dialog to its finished state in place; does nothing once the view is gone.
     */
    public void showCompleted() {
        View root = getView();
        if (root == null) return;

        if (iconSpin != null) {
            iconSpin.cancel();
            iconSpin = null;
        }

        ImageView icon = root.findViewById(R.id.sync_icon);
        if (icon != null) {
            icon.animate().cancel();
            icon.setRotation(0f);
            // Clears the tint so the completed drawable keeps its own colors.
            icon.setImageTintList(null);
            icon.setImageResource(R.drawable.backup_completed_icon);
            // Starts at 60% scale; the overshoot interpolator pops slightly past full size, then
            // settles.
            icon.setScaleX(0.6f);
            icon.setScaleY(0.6f);
            icon.animate().scaleX(1f).scaleY(1f)
                    .setDuration(420)
                    .setInterpolator(new OvershootInterpolator())
                    .start();
        }
        TextView title = root.findViewById(R.id.sync_title);
        if (title != null) title.setText(R.string.pref_toast_todoist_update_finished_success);

        if (bodyText != null) bodyText.setText(R.string.sync_dialog_success_body);

        View progress = root.findViewById(R.id.sync_progress);
        if (progress != null) progress.setVisibility(View.GONE);
        if (percentText != null) percentText.setVisibility(View.GONE);
        // Hiding cancel keeps a finished sync from being interrupted or reported as cancelled.
        View cancel = root.findViewById(R.id.cancel_sync);
        if (cancel != null) cancel.setVisibility(View.GONE);

        View done = root.findViewById(R.id.sync_done);
        if (done != null) {
            // Done only dismisses; no fragment result is sent.
            done.setOnClickListener(v -> dismissAllowingStateLoss());
            done.setVisibility(View.VISIBLE);
            done.setAlpha(0f);
            done.setTranslationY(12f * root.getResources().getDisplayMetrics().density);
            done.animate().alpha(1f).translationY(0f)
                    .setStartDelay(120).setDuration(360)
                    .setInterpolator(new DecelerateInterpolator()).start();
        }
    }

}
