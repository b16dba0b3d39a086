/*
 * Places an empty-state sticker group (note plus tape) and a StickerArrowView inside this frame,
 * optionally pointing at an anchor view elsewhere in the window. fit() reads the anchor's
 * rectangle relative to this layout, picks a scale and centre for the group above or beside the
 * anchor, and hands arrow endpoints to the arrow view. fit() runs after every layout and from a
 * pre-draw listener whenever the anchor moves, appears or disappears. The pose is a base from fit
 * (baseScale, tilt, baseCx, baseCy) combined in applyPose with intro offsets (poseScale, poseTilt,
 * poseDy), so the intro animation and re-fits do not overwrite each other.
 */
package com.valrarix.notepad.v2home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.valrarix.notepad.R;


public final class EmptyStickerLayout extends FrameLayout {

    /**
     * The animator's value is elapsed milliseconds on a 0..INTRO_MS clock, so every *_MS constant
     * below is a point on that timeline.
     */
    static final long INTRO_MS = 1200;

    /**
     * Distances in dp, multiplied by density where used; GAP_MIN_DP bounds the scale that still
     * fits above the anchor, while GAP_DP is the preferred gap when centring.
     */
    private static final float MARGIN_DP = 12f;
    private static final float GAP_DP = 150f;
    private static final float GAP_MIN_DP = 84f;
    private static final float SIDE_GAP_DP = 56f;
    /**
     * If the scale that fits above the anchor is under this value, placement beside the anchor is
     * tried.
     */
    private static final float SIDE_BELOW_SCALE = 0.75f;
    private static final float MAX_SIDE_SHIFT_DP = 220f;
    private static final float ARROW_START_GAP_DP = 34f;
    private static final float ARROW_TIP_GAP_DP = 28f;
    /**
     * Fractions of the free gap between note bottom and anchor top; each arrow inset uses the
     * smaller of its dp value and its fraction.
     */
    private static final float ARROW_START_GAP_PART = 0.20f;
    private static final float ARROW_TIP_GAP_PART = 0.30f;
    private static final float ARROW_START_SHIFT_DP = 6f;
    private static final float ARROW_TIP_SHIFT_DP = 4f;
    private static final float ARROW_SIDE_GAP_DP = 12f;
    /**
     * Below this scale the group is hidden and the arrow cleared, though baseScale is still
     * clamped up to it.
     */
    private static final float MIN_SCALE = 0.50f;
    private static final float TILT_DEG = 3f;
    private static final float TAPE_TILT_DEG = 4f;
    private static final float TEXT_SLANT = -0.25f;

    /**
     * The intro starts the note lifted (scale 1.1, 5 degrees extra tilt, 12dp up, 14dp elevation),
     * presses it to 0.975 and -3dp by DROP_MS, then settles both back to 1 and 0.
     */
    private static final float LIFT_SCALE = 1.1f;
    private static final float PRESS_SCALE = 0.975f;
    private static final float TAPE_SCALE = 1.3f;
    private static final float LIFT_TILT_DEG = 5f;
    private static final float LIFT_DY_DP = -12f;
    private static final float PRESS_Z_DP = -3f;
    private static final float LIFT_Z_DP = 14f;
    private static final float TAPE_DY_DP = -8f;

    /**
     * Timeline in ms: note fades in over 0–90, drops over 0–240, settles over 240–400, tape over
     * 340–520, then three arrow phases over 600–1070, 1070–1135 and 1135–1200.
     */
    private static final float FADE_IN_MS = 90f;
    private static final float DROP_MS = 240f;
    private static final float SETTLE_END_MS = 400f;
    private static final float TAPE_START_MS = 340f;
    private static final float TAPE_END_MS = 520f;
    private static final float ARROW_START_MS = 600f;
    private static final float ARROW_CURVE_END_MS = 1070f;
    private static final float ARROW_HEAD_A_END_MS = 1135f;

    private static final LinearInterpolator LINEAR = new LinearInterpolator();
    private static final PathInterpolator PRESS = new PathInterpolator(0.40f, 0f, 1f, 1f);
    private static final PathInterpolator SETTLE = new PathInterpolator(0f, 0f, 0.2f, 1f);
    private static final PathInterpolator DRAW = new PathInterpolator(0.40f, 0f, 0.20f, 1f);

    private final float density;
    private final Rect anchorRect = new Rect();
    /**
     * lastAnchor and lastHasAnchor hold what the latest fit used, and scratch holds the fresh
     * reading, so the pre-draw check compares without touching anchorRect.
     */
    private final Rect lastAnchor = new Rect();
    private final Rect scratch = new Rect();
    /**
     * Reused buffer for getLocationInWindow, so per-frame anchor checks allocate nothing.
     */
    private final int[] location = new int[2];

    private StickerArrowView arrow;
    private View group;
    private View note;
    private View tape;

    @Nullable
    private View anchor;
    @Nullable
    private ValueAnimator animator;

    private float baseScale = 1f;
    private float tilt = -TILT_DEG;
    private float baseCx;
    private float baseCy;

    /**
     * fits is false when the needed scale is under MIN_SCALE; waiting hides the group for
     * showWaiting; introRunning lets finishIntro act only on the intro.
     */
    private boolean fits = true;
    private boolean waiting;
    private boolean lastHasAnchor;
    private boolean introRunning;

    private float poseScale = 1f;
    private float poseTilt;
    private float poseDy;

    /**
     * Layout passes here do not see the anchor moving elsewhere in the hierarchy, so before each
     * draw the anchor is re-read and fit runs only when its presence or rectangle changed;
     * returning true lets the draw proceed.
     */
    private final ViewTreeObserver.OnPreDrawListener anchorTracker = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (getVisibility() == VISIBLE && isLaidOut() && !isLayoutRequested()) {
                boolean has = readAnchor(scratch);
                if (has != lastHasAnchor || (has && !scratch.equals(lastAnchor))) {
                    fit();
                }
            }
            return true;
        }
    };

    public EmptyStickerLayout(@NonNull Context context) {
        this(context, null);
    }

    public EmptyStickerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        arrow = findViewById(R.id.v2_sticker_arrow);
        group = findViewById(R.id.v2_sticker_group);
        note = findViewById(R.id.v2_sticker_note);
        tape = findViewById(R.id.v2_sticker_tape);
        TextView line1 = findViewById(R.id.v2_sticker_line_tap);
        TextView line2 = findViewById(R.id.v2_sticker_line_hold);
        TextView line3 = findViewById(R.id.v2_sticker_line_try);
        // A negative skew slants the glyphs like italic text.
        line1.getPaint().setTextSkewX(TEXT_SLANT);
        line2.getPaint().setTextSkewX(TEXT_SLANT);
        line3.getPaint().setTextSkewX(TEXT_SLANT);
        View textGroup = findViewById(R.id.v2_sticker_text);
        // The three lines become one content description, with newlines in the third replaced by
        // spaces, so a screen reader focuses the text group as one unit.
        String speech = line1.getText() + " " + line2.getText() + " "
                + line3.getText().toString().replace('\n', ' ');
        textGroup.setContentDescription(speech);
        ViewCompat.setScreenReaderFocusable(textGroup, true);
    }

    /**
     * No refit here; the pre-draw tracker notices the new anchor on the next frame while this
     * layout is visible and laid out.
     */
    public void setAnchor(@Nullable View anchor) {
        this.anchor = anchor;
    }

    public void showWaiting() {
        cancelAnimations();
        waiting = true;
        setAlpha(1f);
        setVisibility(VISIBLE);
        // applySettled draws the arrow fully, so the zero progress set next must come after it.
        applySettled();
        arrow.setDrawn(0f, 0f, 0f);
        applyVisibility();
    }

    public void playIntro() {
        // When HomeListAdapter.animatorsEnabled returns false, the layout jumps straight to the
        // settled state.
        if (!HomeListAdapter.animatorsEnabled(getContext())) {
            showSettled();
            return;
        }
        cancelAnimations();
        waiting = false;
        setAlpha(1f);
        setVisibility(VISIBLE);
        // Applying t = 0 before start shows the first frame in the starting pose: note transparent
        // and lifted, tape hidden, arrow undrawn.
        applyIntro(0f);
        applyVisibility();

        ValueAnimator v = ValueAnimator.ofFloat(0f, INTRO_MS);
        v.setDuration(INTRO_MS);
        v.setInterpolator(LINEAR);
        v.addUpdateListener(this::handleIntroUpdate);
        v.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                // cancel also ends the animator, but cancelAnimations clears the field first, so
                // this check skips the settle for cancelled or replaced animators.
                if (animator == a) {
                    animator = null;
                    introRunning = false;
                    applySettled();
                }
            }
        });
        animator = v;
        introRunning = true;
        v.start();
    }

    public void finishIntro() {
        if (animator != null && introRunning) {
            cancelAnimations();
            applySettled();
        }
    }

    public void showSettled() {
        cancelAnimations();
        waiting = false;
        setAlpha(1f);
        setVisibility(VISIBLE);
        applySettled();
        applyVisibility();
    }

    /**
     * Alpha and pose are reset while hidden so the next show starts from a clean state.
     */
    public void hideNow() {
        cancelAnimations();
        waiting = false;
        setVisibility(GONE);
        setAlpha(1f);
        applySettled();
    }

    /**
     * The field is cleared before cancel so the end listener and update handler see a different
     * animator and ignore it.
     */
    public void cancelAnimations() {
        ValueAnimator v = animator;
        animator = null;
        introRunning = false;
        if (v != null) {
            v.cancel();
        }
    }

    /**
     * fit needs nonzero sizes of both this layout and the group after a completed layout; this
     * reports exactly that.
     */
    public boolean isReady() {
        return group != null && isLaidOut() && !isLayoutRequested()
                && getWidth() > 0 && group.getWidth() > 0;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fit();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (group == null) {
            return;
        }
        // A positive fixed width is used exactly; MATCH_PARENT and WRAP_CONTENT are negative and
        // fall back to at most this layout's width. Height is unbounded so the group keeps its
        // natural height, which fit then scales down.
        int groupWidth = group.getLayoutParams().width;
        int widthSpec = groupWidth > 0
                ? MeasureSpec.makeMeasureSpec(groupWidth, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST);
        group.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(anchorTracker);
    }

    @Override
    public void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(anchorTracker);
        // Cancelling on detach stops updates to views no longer in a window.
        cancelAnimations();
        super.onDetachedFromWindow();
    }

    private void fit() {
        if (group == null) {
            return;
        }
        int layoutWidth = getWidth();
        int layoutHeight = getHeight();
        int noteWidth = group.getWidth();
        int noteHeight = group.getHeight();
        // Any zero size leaves the previous base pose and arrow unchanged.
        if (layoutWidth == 0 || layoutHeight == 0 || noteWidth == 0 || noteHeight == 0) {
            return;
        }

        // Right-to-left mirrors the base tilt, the tape rotation and the default arrow side.
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        tilt = rtl ? TILT_DEG : -TILT_DEG;
        tape.setRotation(rtl ? -TAPE_TILT_DEG : TAPE_TILT_DEG);
        group.setPivotX(noteWidth / 2f);
        group.setPivotY(noteHeight / 2f);

        // Bounding box of the note tilted by TILT_DEG: a 300x200 note gives about 300·0.9986 +
        // 200·0.0523 ≈ 310 wide and 300·0.0523 + 200·0.9986 ≈ 215 tall.
        double rad = Math.toRadians(TILT_DEG);
        float rotatedWidth = (float) (noteWidth * Math.cos(rad) + noteHeight * Math.sin(rad));
        float rotatedHeight = (float) (noteWidth * Math.sin(rad) + noteHeight * Math.cos(rad));

        float margin = MARGIN_DP * density;
        float availWidth = layoutWidth - 2 * margin;
        float availHeight = layoutHeight - 2 * margin;
        float cx = layoutWidth / 2f;
        float cy = layoutHeight / 2f;
        float scale = 1f;
        float arrowStartX = 0f;
        float arrowStartY = 0f;
        float arrowTipX = 0f;
        float arrowTipY = 0f;
        boolean arrowOk = false;
        boolean rightSide = !rtl;

        boolean hasAnchor = readAnchor(anchorRect);
        lastHasAnchor = hasAnchor;
        lastAnchor.set(anchorRect);

        if (!hasAnchor) {
            // Without an anchor the group is centred and only ever shrunk, never enlarged, to fit
            // inside the margins.
            scale = Math.min(1f, Math.min(availWidth / rotatedWidth, availHeight / rotatedHeight));
        } else {
            float aTop = anchorRect.top;
            float aCx = anchorRect.exactCenterX();
            rightSide = aCx >= cx;
            float sideGap = SIDE_GAP_DP * density;

            // Scale that fits the width and the space above the anchor less GAP_MIN_DP and margin;
            // at density 2, anchor top 600 and rotated height 430, (600 − 168 − 24) / 430 ≈ 0.95,
            // so the note stays above.
            float below = Math.min(1f, Math.min(availWidth / rotatedWidth,
                    (aTop - GAP_MIN_DP * density - margin) / rotatedHeight));
            boolean sideway = below < SIDE_BELOW_SCALE;
            if (sideway) {
                float side = rightSide
                        ? anchorRect.left - sideGap - margin
                        : layoutWidth - margin - anchorRect.right - sideGap;
                float sideScale = Math.min(1f, Math.min(side / rotatedWidth, availHeight / rotatedHeight));
                // The side position wins only with a strictly larger scale; otherwise placement
                // falls back to above.
                if (sideScale > below) {
                    scale = sideScale;
                    sideway = true;
                } else {
                    scale = below;
                    sideway = false;
                }
            } else {
                scale = below;
            }

            float halfWidth = rotatedWidth * scale / 2f;
            float halfHeight = rotatedHeight * scale / 2f;

            if (!sideway) {
                // Lift the centre so the note bottom is GAP_DP above the anchor, but the
                // top-margin clamp applied next wins, so the gap shrinks in short layouts.
                cy = Math.min(cy, aTop - GAP_DP * density - halfHeight);
                cy = Math.max(cy, margin + halfHeight);
                float maxShift = MAX_SIDE_SHIFT_DP * density;
                // The note follows the anchor only past MAX_SIDE_SHIFT_DP: at density 2 with
                // centre 540 and anchor centre 1000, the offset 460 exceeds 440, so want is 1000 −
                // 440 = 560, then clamped inside the margins.
                float want = (Math.abs(aCx - cx) > maxShift)
                        ? (aCx > cx ? aCx - maxShift : aCx + maxShift) : cx;
                cx = Math.max(margin + halfWidth, Math.min(want, layoutWidth - margin - halfWidth));
                // Recomputed because cx may have moved past the anchor centre.
                rightSide = aCx >= cx;

                float dir = rightSide ? 1f : -1f;
                float noteBottom = cy + noteHeight * scale / 2f;
                float availGap = aTop - noteBottom;
                arrowStartX = cx + dir * ARROW_START_SHIFT_DP * density;
                // The arrow starts below the note by min(34dp, 20% of the gap) and ends above the
                // anchor by min(28dp, 30%); a 300px gap at density 2 gives offsets 60 and 56.
                arrowStartY = noteBottom + Math.min(ARROW_START_GAP_DP * density, ARROW_START_GAP_PART * availGap);
                arrowTipX = aCx - dir * ARROW_TIP_SHIFT_DP * density;
                arrowTipY = aTop - Math.min(ARROW_TIP_GAP_DP * density, ARROW_TIP_GAP_PART * availGap);
            } else {
                // The note is pushed away from the anchor only if its half width plus sideGap
                // would overlap it; cy stays at the layout centre.
                cx = rightSide
                        ? Math.min(cx, anchorRect.left - sideGap - halfWidth)
                        : Math.max(cx, anchorRect.right + sideGap + halfWidth);
                float dir = rightSide ? 1f : -1f;
                // The arrow starts 12dp past the note's near edge, 18% of the scaled note height
                // below its centre, and ends 12dp short of the anchor's near edge at the anchor's
                // vertical centre.
                arrowStartX = cx + dir * (noteWidth * scale / 2f + ARROW_SIDE_GAP_DP * density);
                arrowStartY = cy + noteHeight * scale * 0.18f;
                arrowTipX = rightSide
                        ? anchorRect.left - ARROW_SIDE_GAP_DP * density
                        : anchorRect.right + ARROW_SIDE_GAP_DP * density;
                arrowTipY = anchorRect.exactCenterY();
            }
            arrowOk = true;
        }

        fits = scale >= MIN_SCALE;
        baseScale = Math.max(scale, MIN_SCALE);
        baseCx = cx;
        baseCy = cy;
        // The arrow is shown only when the note is large enough and an anchor exists.
        if (fits && arrowOk) {
            arrow.setArrow(arrowStartX, arrowStartY, arrowTipX, arrowTipY, rightSide);
        } else {
            arrow.clearArrow();
        }
        applyVisibility();
        applyPose();
    }

    /**
     * Converts the anchor's window position into this layout's coordinates by subtracting this
     * layout's own window position; an absent, hidden, unlaid or zero-size anchor yields an empty
     * rectangle and false.
     */
    private boolean readAnchor(@NonNull Rect out) {
        if (anchor == null || anchor.getVisibility() != VISIBLE || !anchor.isLaidOut()
                || anchor.getWidth() == 0 || anchor.getHeight() == 0) {
            out.setEmpty();
            return false;
        }
        anchor.getLocationInWindow(location);
        int ax = location[0];
        int ay = location[1];
        getLocationInWindow(location);
        ax -= location[0];
        ay -= location[1];
        out.set(ax, ay, ax + anchor.getWidth(), ay + anchor.getHeight());
        return true;
    }

    private void applyVisibility() {
        boolean shown = fits && !waiting;
        // INVISIBLE, not GONE, keeps the group measured and laid out so fit can still read its
        // size.
        group.setVisibility(shown ? VISIBLE : INVISIBLE);
    }

    private void applyPose() {
        float scale = baseScale * poseScale;
        group.setScaleX(scale);
        group.setScaleY(scale);
        group.setRotation(tilt + poseTilt);
        // Pivots are at the group's centre, so these translations move its laid-out centre onto
        // baseCx and baseCy, with poseDy added on top.
        group.setTranslationX(baseCx - (group.getLeft() + group.getWidth() / 2f));
        group.setTranslationY(baseCy - (group.getTop() + group.getHeight() / 2f) + poseDy);
    }

    private void applySettled() {
        poseScale = 1f;
        poseTilt = 0f;
        poseDy = 0f;
        note.setAlpha(1f);
        note.setTranslationZ(0f);
        tape.setTranslationZ(0f);
        tape.setAlpha(1f);
        tape.setScaleX(1f);
        tape.setScaleY(1f);
        tape.setTranslationY(0f);
        arrow.setDrawn(1f, 1f, 1f);
        applyPose();
    }

    private void handleIntroUpdate(@NonNull ValueAnimator v) {
        // Frames from an animator that is no longer current are dropped.
        if (animator != v) {
            return;
        }
        applyIntro((Float) v.getAnimatedValue());
    }

    private void applyIntro(float t) {
        // At t = 120, press is PRESS at 0.5, so scale lies between 1.1 and 0.975; at t = 240 press
        // is 1 and the drop ends at scale 0.975, no extra tilt, no offset, -3dp elevation.
        float press = PRESS.getInterpolation(part(t, 0f, DROP_MS));
        float settle = SETTLE.getInterpolation(part(t, DROP_MS, SETTLE_END_MS));
        boolean dropped = t >= DROP_MS;

        poseScale = dropped
                ? lerp(PRESS_SCALE, 1f, settle)
                : lerp(LIFT_SCALE, PRESS_SCALE, press);
        // signum keeps the extra lift tilt in the same direction as the base tilt, so it mirrors
        // for right-to-left.
        poseTilt = Math.signum(tilt) * lerp(LIFT_TILT_DEG, 0f, press);
        poseDy = lerp(LIFT_DY_DP, 0f, press) * density;

        float noteZ = (dropped ? lerp(PRESS_Z_DP, 0f, settle) : lerp(LIFT_Z_DP, PRESS_Z_DP, press)) * density;

        note.setAlpha(part(t, 0f, FADE_IN_MS));
        note.setTranslationZ(noteZ);
        // Tape gets the same elevation as the note so the two move together in depth.
        tape.setTranslationZ(noteZ);

        float tapeT = part(t, TAPE_START_MS, TAPE_END_MS);
        float tapeS = SETTLE.getInterpolation(tapeT);
        float tapeScale = lerp(TAPE_SCALE, 1f, tapeS);
        // Tape reaches full opacity halfway through its phase, at t = 430.
        tape.setAlpha(Math.min(1f, tapeT * 2f));
        tape.setScaleX(tapeScale);
        tape.setScaleY(tapeScale);
        tape.setTranslationY(lerp(TAPE_DY_DP, 0f, tapeS) * density);

        // The first arrow phase is eased with DRAW; the other two run linearly.
        arrow.setDrawn(
                DRAW.getInterpolation(part(t, ARROW_START_MS, ARROW_CURVE_END_MS)),
                part(t, ARROW_CURVE_END_MS, ARROW_HEAD_A_END_MS),
                part(t, ARROW_HEAD_A_END_MS, INTRO_MS));

        applyPose();
    }

    @FloatRange(from = 0.0, to = 1.0)
    private static float part(float t, float start, float end) {
        return Math.max(0f, Math.min(1f, (t - start) / (end - start)));
    }

    /**
     * Unclamped: t = 0 gives a, t = 1 gives b.
     */
    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }
}
