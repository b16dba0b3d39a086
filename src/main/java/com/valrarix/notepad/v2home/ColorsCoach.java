/*
 * Runs a one-time hint on a swipe row's colour segment. start partly slides the row open, then
 * fully opens it. It fades the segment background and its icon tint to the coach colours, and runs
 * six pulses that scale the segment and grow a fading halo on the row's overlay. When animators
 * are disabled, the row opens and the fill is applied without motion. stopPulses drops only the
 * pulse. end, which also runs when the row leaves the window, cancels every animator and restores
 * the segment's tint and scale. The detach path then calls the listener.
 */
package com.valrarix.notepad.v2home;
import androidx.core.view.ViewCompat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;

import com.valrarix.notepad.R;


/**
 * Coach-mark for the colour tray of a {@link SwipeRevealLayout} row.
 *
 * <p>Partly reveals the row, fills the colour segment and its icon with the coach colours, then
 * pulses the segment with a fading halo drawn on the row's overlay.
 */
final class ColorsCoach {

    public interface Listener {
        void onCoachEnded();
    }

    /**
     * Fill and pulse start times are measured from a point OPEN_DELAY_MS before the open animation
     * would start when the enter delay is zero. start subtracts this offset.
     */
    private static final long OPEN_DELAY_MS = 350L;
    private static final long OPEN_MS = 500L;
    private static final long FILL_AT_MS = 1200L;
    private static final long FILL_MS = 300L;
    private static final long PULSE_AT_MS = 1400L;
    private static final long PULSE_MS = 1200L;
    private static final int PULSES = 6;

    /**
     * Each pulse cycle lifts the segment for 180 ms, lowers it over 320 ms, then holds it still
     * for the rest of the cycle.
     */
    private static final float SEGMENT_UP_MS = 180f;
    private static final float SEGMENT_DOWN_MS = 320f;
    private static final float SEGMENT_SCALE = 0.08f;
    private static final float HALO_SCALE = 0.55f;
    private static final float HALO_ALPHA = 0.55f;
    private static final float HALO_MS = 1000f;

    private static final float OPEN_PART_DP = 200f;

    private static final ArgbEvaluator ARGB = new ArgbEvaluator();

    private final SwipeRevealLayout row;
    private final View segment;
    private final ImageView icon;
    private final GradientDrawable halo;
    private final Listener listener;

    /**
     * ended stops a finishing open animation from reopening the row after end. haloShown makes the
     * overlay add and remove each happen once.
     */
    private boolean ended;
    private boolean haloShown;
    private ValueAnimator openAnimator;
    private ValueAnimator fillAnimator;
    private ValueAnimator pulseAnimator;

    public ColorsCoach(SwipeRevealLayout row, Listener listener) {
        this.row = row;
        this.listener = listener;

        // The icon is the segment's first child, when that child is an ImageView.
        segment = row.findViewById(R.id.v2_tray_color);
        icon = segment instanceof ViewGroup && ((ViewGroup) segment).getChildCount() > 0
                && ((ViewGroup) segment).getChildAt(0) instanceof ImageView
                ? (ImageView) ((ViewGroup) segment).getChildAt(0) : null;

        Context context = row.getContext();
        halo = new GradientDrawable();
        halo.setColor(context.getColor(R.color.v2_coach_halo));
        float corner = 22f * context.getResources().getDisplayMetrics().density;
        halo.setCornerRadius(corner);
    }

    public void start(long enterDelayMs) {
        row.addOnAttachStateChangeListener(detach);

        // Reduce Motion still gets the temporary reveal; only motion is dropped, not state.
        if (!HomeListAdapter.animatorsEnabled(row.getContext())) {
            row.open(false);
            applyFill(1f);
            return;
        }

        // The partial reveal is 200 dp. Taking the larger value with the current reveal keeps a
        // row already open further from being pulled back.
        float reveal = row.getResources().getDisplayMetrics().density * OPEN_PART_DP;
        float from = row.getReveal();
        float to = Math.max(from, reveal);

        openAnimator = ValueAnimator.ofFloat(from, to);
        openAnimator.setStartDelay(Math.max(0L, enterDelayMs));
        openAnimator.setDuration(OPEN_MS);
        openAnimator.setInterpolator(new PathInterpolator(0.40f, 0f, 0.60f, 1f));
        openAnimator.addUpdateListener(animation -> row.setReveal((float) animation.getAnimatedValue()));
        openAnimator.addListener(new AnimatorListenerAdapter() {
            // Android calls onAnimationEnd after a cancel as well, so this flag keeps a cancelled
            // open from snapping the row fully open.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (canceled || ended) {
                    return;
                }
                row.open(true);
            }
        });
        openAnimator.start();

        // Fill and pulse are timed relative to the start of the open animation.
        long delay = Math.max(0L, enterDelayMs);
        // Example: with an enter delay of 350 ms, the fill starts at 350 + 1200 − 350 = 1200 ms
        // and the pulse at 1400 ms. With no delay they start at 850 and 1050 ms.
        long fillDelay = Math.max(0L, delay + FILL_AT_MS - OPEN_DELAY_MS);
        fillAnimator = ValueAnimator.ofFloat(0f, 1f);
        fillAnimator.setStartDelay(fillDelay);
        fillAnimator.setDuration(FILL_MS);
        fillAnimator.addUpdateListener(animation -> applyFill((float) animation.getAnimatedValue()));
        fillAnimator.start();

        pulseAnimator = ValueAnimator.ofFloat(0f, 1f);
        pulseAnimator.setStartDelay(Math.max(0L, delay + PULSE_AT_MS - OPEN_DELAY_MS));
        pulseAnimator.setDuration(PULSE_MS);
        // One run plus five repeats gives PULSES cycles of 1200 ms each, 7.2 s in all.
        pulseAnimator.setRepeatCount(PULSES - 1);
        pulseAnimator.setInterpolator(null);
        PathInterpolator easeOutSoft = new PathInterpolator(0.20f, 0.60f, 0.30f, 1f);
        pulseAnimator.addUpdateListener(animation -> {
            // The fraction restarts at each repeat, so t runs from 0 to 1200 ms inside each cycle.
            // Shaping happens in applyPulse rather than in the animator.
            float t = animation.getAnimatedFraction() * PULSE_MS;
            applyPulse(t, easeOutSoft);
        });
        pulseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This also runs after a cancel. hideHalo ignores a halo that is already removed.
                hideHalo();
            }
        });
        pulseAnimator.start();
    }

    /**
     * Stops the attention pulse only. The row stays open.
     */
    public void stopPulses() {
        cancel(pulseAnimator);
        pulseAnimator = null;
        hideHalo();
    }

    /**
     * Removes every effect of the coach. Idempotent, and safe to call after {@link #detach} already ran.
     */
    public void end() {
        if (ended) {
            return;
        }
        ended = true;
        row.removeOnAttachStateChangeListener(detach);
        cancel(openAnimator);
        cancel(fillAnimator);
        cancel(pulseAnimator);
        openAnimator = null;
        fillAnimator = null;
        pulseAnimator = null;
        hideHalo();
        // Fill 0 first returns the icon tint to the tray foreground. Clearing the background tint
        // afterwards removes the tint completely instead of leaving the tray colour set as a tint.
        applyFill(0f);
        if (segment != null) {
            ViewCompat.setBackgroundTintList(segment, null);
        }
    }

    /**
     * amount 0 gives the tray colours, 1 gives the coach colours, and values in between blend each
     * channel through ArgbEvaluator.
     */
    private void applyFill(float amount) {
        Context context = row.getContext();
        ArgbEvaluator argb = ARGB;
        int bg = context.getColor(R.color.v2_tray_color_bg);
        int fill = context.getColor(R.color.v2_coach_fill);
        int fg = context.getColor(R.color.v2_tray_color_fg);
        int iconColor = context.getColor(R.color.v2_coach_icon);

        if (segment != null) {
            int background = (int) argb.evaluate(amount, bg, fill);
            ViewCompat.setBackgroundTintList(segment, ColorStateList.valueOf(background));
        }
        if (icon != null) {
            int tint = (int) argb.evaluate(amount, fg, iconColor);
            icon.setImageTintList(ColorStateList.valueOf(tint));
        }
    }

    private void applyPulse(float t, PathInterpolator easeOutSoft) {
        // A segment that has not been laid out yet has no size to scale or to place the halo
        // around.
        if (segment == null || segment.getWidth() == 0) {
            return;
        }
        float beat;
        // Example: t = 90 gives beat 0.5 and scale 1.04. t = 340 gives 1 − 160/320 = 0.5. From t =
        // 500 on, the scale is 1.
        if (t < SEGMENT_UP_MS) {
            beat = t / SEGMENT_UP_MS;
        } else if (t < SEGMENT_UP_MS + SEGMENT_DOWN_MS) {
            beat = 1f - (t - SEGMENT_UP_MS) / SEGMENT_DOWN_MS;
        } else {
            beat = 0f;
        }
        segment.setPivotX(segment.getWidth() / 2f);
        segment.setPivotY(segment.getHeight() / 2f);
        float scale = 1f + SEGMENT_SCALE * beat;
        segment.setScaleX(scale);
        segment.setScaleY(scale);

        // Over the first 1000 ms the halo eases out to 1.55 times the segment's size. Its alpha
        // drops from about 140 to 0, so it is invisible for the last 200 ms of each cycle.
        float haloT = t < HALO_MS ? easeOutSoft.getInterpolation(t / HALO_MS) : 1f;
        float expand = 1f + HALO_SCALE * haloT;
        // The overlay draws in the row's coordinates, so the segment's offset within its parent is
        // added to that parent's offset within the row.
        View content = (View) segment.getParent();
        float left = content.getLeft() + segment.getLeft();
        float top = content.getTop() + segment.getTop();
        float cx = left + segment.getWidth() / 2f;
        float cy = top + segment.getHeight() / 2f;
        float width = segment.getWidth() * expand;
        float height = segment.getHeight() * expand;
        halo.setBounds(
                Math.round(cx - width / 2f), Math.round(cy - height / 2f),
                Math.round(cx + width / 2f), Math.round(cy + height / 2f));
        halo.setAlpha(Math.round(HALO_ALPHA * 255f * (1f - haloT)));
        if (!haloShown) {
            row.getOverlay().add(halo);
            haloShown = true;
        }
        halo.invalidateSelf();
    }

    private void hideHalo() {
        if (haloShown) {
            row.getOverlay().remove(halo);
            haloShown = false;
        }
        if (segment != null) {
            segment.setScaleX(1f);
            segment.setScaleY(1f);
        }
    }

    private static void cancel(ValueAnimator animator) {
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Detaching tears the coach down through end, which also unregisters this listener, before
     * telling the owner the coach is over.
     */
    private final View.OnAttachStateChangeListener detach = new View.OnAttachStateChangeListener() {
        @Override public void onViewAttachedToWindow(View v) { }
        @Override public void onViewDetachedFromWindow(View v) {
            end();
            listener.onCoachEnded();
        }
    };
}
