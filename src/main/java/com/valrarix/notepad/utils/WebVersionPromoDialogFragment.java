/*
 * Shows a full-screen promotion for the web version as a dialog fragment that draws edge to edge,
 * records itself as shown in prefs, and logs events on show, copy and dismiss. show checks for a
 * finishing activity, saved state and an existing tagged instance before adding the fragment.
 * onViewCreated wires the copy and dismiss clicks, pads the layout for the system bars and starts
 * a staggered fade-in. Copying puts the link on the clipboard and switches the button to a
 * temporary "Copied" state. onDestroyView cancels that state's pending revert and animation.
 */
package com.valrarix.notepad.utils;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.valrarix.notepad.R;

import java.util.WeakHashMap;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Full-screen dialog promoting the web version. The close and "Got it" buttons dismiss it,
 * the link field and the copy button copy the link.
 */
public class WebVersionPromoDialogFragment extends DialogFragment {

    public static final String TAG = "web_version_promo";
    public static final String WEB_VERSION_URL = "https://web.inkpad.example";

    // How long the "Copied" feedback stays before reverting
    private static final long COPIED_REVERT_DELAY_MS = 1900L;

    /**
     * Set only while the view exists; onDestroyView cancels its animation and its pending revert,
     * then clears it.
     */
    private View copyButton;
    /**
     * Left, top, right and bottom padding taken from the layout, reapplied after each background
     * swap.
     */
    private int[] copyButtonPadding;
    /**
     * The single pending revert. Each copy replaces it, so rapid taps restart the delay instead of
     * stacking reverts.
     */
    private Runnable revertCopyRunnable;

    public static void show(FragmentActivity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        FragmentManager fm = activity.getSupportFragmentManager();
        // isStateSaved prevents a commit that would fail after onSaveInstanceState. The tag lookup
        // stops a second call from stacking another copy of the dialog.
        if (fm.isStateSaved() || fm.isDestroyed() || fm.findFragmentByTag(TAG) != null) {
            return;
        }

        new WebVersionPromoDialogFragment().show(fm, TAG);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the default dialog frame, so the layout and this theme control the
        // full-screen look.
        setStyle(STYLE_NO_FRAME, R.style.WebPromoFullScreenDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_web_version_promo, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The application context is used for prefs, event logging and the clipboard service.
        Context context = view.getContext().getApplicationContext();

        // Mark promo as shown as soon as the view is ready
        Prefs.saveToPrefs(context, "KEY_WEB_VERSION_PROMO_SHOWN5", true);
        Tools.logEvent(context, "web_promo_shown");

        copyButton = view.findViewById(R.id.web_promo_copy);
        // Remember the layout padding so background swaps can restore it.
        copyButtonPadding = new int[]{
                copyButton.getPaddingLeft(), copyButton.getPaddingTop(),
                copyButton.getPaddingRight(), copyButton.getPaddingBottom()
        };

        // Both copy paths receive the root view so that showCopiedState can find the icon and
        // label.
        View.OnClickListener copyListener = v -> copyLink(context, view);
        View.OnClickListener dismissListener = v -> {
            Tools.logEvent(context, "web_promo_dismissed");
            // dismissAllowingStateLoss lets a tap close the dialog even after the host has saved
            // its state, where a plain dismiss would throw.
            dismissAllowingStateLoss();
        };

        // Clicking the link or the copy button both copy the URL
        view.findViewById(R.id.web_promo_link_field).setOnClickListener(copyListener);
        copyButton.setOnClickListener(copyListener);

        view.findViewById(R.id.web_promo_close).setOnClickListener(dismissListener);
        view.findViewById(R.id.web_promo_got_it).setOnClickListener(dismissListener);

        applyWindowInsets(view);
        runEntranceAnimation(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretch the dialog window over the whole screen and let it draw behind the system bars.
        Dialog dialog = getDialog();
        // Without a dialog or window there is nothing to resize, so the method returns early.
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        // MATCH_PARENT on both axes replaces the window's default wrapped size.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Any failure in the edge-to-edge setup is swallowed; the window keeps its full size but
        // may not draw behind the bars.
        try {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Once the decor no longer fits the system windows, content draws under the bars, and
            // applyWindowInsets adds the needed padding instead.
            WindowCompat.setDecorFitsSystemWindows(window, false);
            View decorView = window.getDecorView();
            WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, decorView);
            // Passing false selects light bar icons, which suit a dark backdrop.
            insetsController.setAppearanceLightStatusBars(false);
            insetsController.setAppearanceLightNavigationBars(false);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onDestroyView() {
        if (copyButton != null) {
            // Stop the lingering "Copied" spring animation
            copyButton.animate().cancel();
            if (revertCopyRunnable != null) {
                // Removing the posted revert keeps it from touching views of a layout that is
                // being torn down.
                copyButton.removeCallbacks(revertCopyRunnable);
            }
        }
        revertCopyRunnable = null;
        copyButton = null;
        super.onDestroyView();
    }

    private void copyLink(@NonNull Context context, @NonNull View rootView) {
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // A null clipboard service or a failed setPrimaryClip still goes on to log the event
            // and show the "Copied" feedback.
            if (cm != null) {
                cm.setPrimaryClip(ClipData.newPlainText("Inkpad", WEB_VERSION_URL));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tools.logEvent(context, "web_promo_copy_clicked");
        showCopiedState(rootView);
    }

    /**
     * Switches the copy button to its "Copied" state, then reverts it to "Copy" after a short delay.
     */
    private void showCopiedState(@NonNull View rootView) {
        // Looks the button up again if copyButton has been cleared. If any of the three views is
        // missing, no feedback is shown.
        View button = copyButton != null ? copyButton : rootView.findViewById(R.id.web_promo_copy);
        ImageView icon = rootView.findViewById(R.id.web_promo_copy_icon);
        TextView label = rootView.findViewById(R.id.web_promo_copy_label);
        if (button == null || icon == null || label == null) {
            return;
        }

        // White "Copied" state
        setCopyButtonBackground(button, R.drawable.web_promo_copy_done_bg);
        icon.setImageResource(R.drawable.ic_done_white);
        setCopyContentColor(icon, label, 0xFFFFFFFF);
        label.setText(R.string.web_version_copied);

        // Tiny haptic to confirm the copy registered
        performCopyHaptic(button);

        // Short overshoot scale on the button
        button.animate().cancel();
        // The animation is cancelled and the scale reset to 0.92, so each tap replays the pop from
        // the same start. OvershootInterpolator(2.2f) goes a little past 1 before settling within
        // 280 ms.
        button.setScaleX(0.92f);
        button.setScaleY(0.92f);
        button.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(280L)
                .setInterpolator(new OvershootInterpolator(2.2f))
                .start();

        // Only one revert is ever pending. For example, taps 1 s apart keep the button in "Copied"
        // until 1.9 s after the last tap.
        if (revertCopyRunnable != null) {
            button.removeCallbacks(revertCopyRunnable);
        }
        // The revert uses the web_promo_cta_text color resource, not the color the label had
        // before the copy.
        int restoredTextColor = button.getContext().getColor(R.color.web_promo_cta_text);
        revertCopyRunnable = new Runnable() {
            @Override
            public void run() {
                setCopyButtonBackground(button, R.drawable.web_promo_copy_btn_bg);
                icon.setImageResource(R.drawable.ic_web_copy);
                setCopyContentColor(icon, label, restoredTextColor);
                label.setText(R.string.web_version_copy);
            }
        };
        // The revert is posted on the button, which is why onDestroyView removes it from that same
        // view.
        button.postDelayed(revertCopyRunnable, COPIED_REVERT_DELAY_MS);
    }

    private void performCopyHaptic(@NonNull View view) {
        try {
            // CONFIRM feedback needs API 30 (R); older versions fall back to the VIRTUAL_KEY tick.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                view.performHapticFeedback(HapticFeedbackConstants.CONFIRM);
            } else {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            }
        } catch (Throwable ignored) {
            // Haptic feedback is optional
        }
    }

    /**
     * Sets the copy button background and keeps its original padding.
     */
    private void setCopyButtonBackground(@NonNull View button, int drawableRes) {
        button.setBackgroundResource(drawableRes);
        // A new background can change the padding; restore the saved one.
        if (copyButtonPadding != null) {
            button.setPadding(copyButtonPadding[0], copyButtonPadding[1],
                    copyButtonPadding[2], copyButtonPadding[3]);
        }
    }

    /**
     * Tints the copy icon and the label with the same color.
     */
    private void setCopyContentColor(@NonNull ImageView icon, @NonNull TextView label, int color) {
        // The tint is set on the ImageView itself, so it also applies to icon drawables swapped in
        // later.
        icon.setImageTintList(ColorStateList.valueOf(color));
        label.setTextColor(color);
    }

    /**
     * Pads the hero by the top system bar inset and the root by the bottom one.
     */
    private void applyWindowInsets(@NonNull View view) {
        View hero = view.findViewById(R.id.web_promo_hero);
        // Base paddings are read once, so each inset dispatch adds to the layout value instead of
        // piling up. For example, a hero top of 16 px with a 24 px status bar gives 40, and a
        // second dispatch gives 40 again, not 64.
        final int heroTopBase = hero.getPaddingTop();
        final int rootBottomBase = view.getPaddingBottom();
        final View root = view;

        OnApplyWindowInsetsListener listener = (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            hero.setPadding(hero.getPaddingLeft(),
                    heroTopBase + insets.top,
                    hero.getPaddingRight(),
                    hero.getPaddingBottom());
            root.setPadding(root.getPaddingLeft(), root.getPaddingTop(),
                    root.getPaddingRight(), rootBottomBase + insets.bottom);
            // The insets are returned unconsumed, so child views still receive them.
            return windowInsets;
        };

        ViewCompat.setOnApplyWindowInsetsListener(root, listener);
        // Forces a dispatch now, because the view may already have received insets before this
        // listener was attached.
        ViewCompat.requestApplyInsets(root);
    }

    /**
     * Staggered entrance: glow, device and badge first, then headline, subhead, CTA, benefits,
     * "Got it" button and reassurance. Alpha/transform animations with a decelerate curve.
     */
    private void runEntranceAnimation(@NonNull View view) {
        // 18 dp converted to pixels; on a density-3 screen each fadeUp item starts 54 px below its
        // final position.
        final float dy = 18f * view.getResources().getDisplayMetrics().density;
        View glow = view.findViewById(R.id.web_promo_glow);
        View device = view.findViewById(R.id.web_promo_device);
        View badge = view.findViewById(R.id.web_promo_badge);
        View headline = view.findViewById(R.id.web_promo_headline);
        View subhead = view.findViewById(R.id.web_promo_subhead);
        View benefits = view.findViewById(R.id.web_promo_benefits);
        // This is the web_promo_action container, a different view from the copyButton field.
        View copy = view.findViewById(R.id.web_promo_action);
        View gotIt = view.findViewById(R.id.web_promo_got_it);
        View reassurance = view.findViewById(R.id.web_promo_reassurance);

        // Each view is null-checked, so a layout without one of these ids simply skips that view's
        // animation.
        if (glow != null) {
            glow.setAlpha(0f);
            glow.animate().alpha(1f).setStartDelay(60L).setDuration(640L)
                    .setInterpolator(new DecelerateInterpolator()).start();
        }
        if (device != null) {
            device.setAlpha(0f);
            device.setScaleX(0.94f);
            device.setScaleY(0.94f);
            device.animate()
                    .alpha(1f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setStartDelay(80L)
                    .setDuration(520L)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
        }

        // Delays run from 60 to 600 ms. With 440 ms durations, the last item, reassurance,
        // finishes at 1040 ms.
        fadeUp(badge, dy, 60L);
        fadeUp(headline, dy, 200L);
        fadeUp(subhead, dy, 280L);
        // CTA comes right after the headline/subhead, then benefits, then the secondary button last
        fadeUp(copy, dy, 380L);
        fadeUp(benefits, dy, 460L);
        fadeUp(gotIt, dy, 540L);
        fadeUp(reassurance, dy, 600L);
    }

    private void fadeUp(@Nullable View target, float dy, long delay) {
        if (target == null) {
            return;
        }
        // Alpha and offset are set before the animation starts so the view does not appear at its
        // final position for a frame first.
        target.setAlpha(0f);
        target.setTranslationY(dy);
        target.animate()
                .alpha(1f)
                .translationY(0f)
                .setStartDelay(delay)
                .setDuration(440L)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }
}
