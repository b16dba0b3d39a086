package com.valrarix.richeditor2.textRecognition;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import com.valrarix.notepad.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws an outline over every recognized text line and lets the user pick whole lines.
 * <p>
 * <b>Selection model.</b> A line is selected by tapping inside it (or near it, within the touch
 * forgiveness radius) or by dragging a rubber band across the page, which selects every line it
 * touches. Lines selected before the drag stay selected.
 * <p>
 * <b>Animations.</b> A staggered scale-in <i>reveal</i> when results load, a <i>pulse</i> that
 * expands around a line when it gets selected, and the rubber band, which follows the finger
 * directly without animation. Line geometry is mapped into view space up front and cached in a
 * {@link Region} for hit-tests.
 */
public class TextSelectionOverlayView extends View {

    private static final long REVEAL_DURATION_MS = 520;
    /**
     * With 3 lines the sweep spans 1 + 0.28*2 = 1.56 units, so each line starts 0.28/1.56 ≈ 18%
     * after the previous one.
     */
    private static final float REVEAL_STAGGER = 0.28f; // fraction of the sweep between lines

    private static final long PULSE_DURATION_MS = 280;

    private static final float TOUCH_FORGIVENESS_DP = 14f;
    private static final float CORNER_RADIUS_DP = 3f;
    private static final float STROKE_DP = 1.5f;
    private static final float STROKE_SELECTED_DP = 2f;
    private static final float PULSE_SPREAD_DP = 12f;

    /** One recognized line with geometry pre-mapped into view space. */
    public static final class Line {
        final String text;

        // Corners as reported by the recognizer, kept so the geometry can be re-mapped whenever
        // the mapping inputs change.
        final Point[] source;

        // In view space; rebuilt by updateGeometry().
        final Path path = new Path();
        final RectF bounds = new RectF();
        final Region region = new Region();

        boolean selected;
        /**
         * Snapshot taken on ACTION_DOWN; the rubber band can add to it but never removes these
         * lines.
         */
        boolean selectedBeforeDrag;

        public Line(RecognizedLine line) {
            this.text = line.getText();
            this.source = line.getCorners();
        }

        /** Maps the source corners into view space at the given scale + offset. */
        public void map(float scale, float offsetX, float offsetY) {
            path.reset();
            // Any number of corners is accepted; the path joins them in order and closes back to
            // the first.
            for (int i = 0; i < source.length; i++) {
                float x = source[i].x * scale + offsetX;
                float y = source[i].y * scale + offsetY;
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
            // Bounds are exact (true), so the region clip below covers the whole path.
            path.computeBounds(bounds, true);
            // Clip to the path bounds, rounded outward to whole pixels.
            region.setPath(path, new Region(
                    (int) Math.floor(bounds.left), (int) Math.floor(bounds.top),
                    (int) Math.ceil(bounds.right), (int) Math.ceil(bounds.bottom)));
        }
    }

    /** Called with the selected and total line counts whenever the selection may have changed. */
    public interface OnSelectionChangedListener {
        void onSelectionChanged(int selectedCount, int totalCount);
    }

    private final List<Line> lines = new ArrayList<>();

    // Size of the image the lines were recognized in.
    private int sourceWidth;
    private int sourceHeight;

    // Line colors; setPalette() can override them.
    private int colorFill, colorStroke, colorFillSelected, colorStrokeSelected;

    // Reused paints.
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The band fill and stroke colors are set in init and setPalette, not from the line palette.
     */
    private final Paint bandFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bandStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pulsePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float cornerRadius;
    private float strokeWidth;
    private float strokeWidthSelected;
    private float touchForgiveness;
    private float pulseSpread;
    private int touchSlop;

    // Tap / pulse.
    private ValueAnimator pulseAnimator;
    /**
     * Drives both the pulse's outward spread and its alpha in onDraw.
     */
    private float pulse; // 1 = fresh, fades to 0
    /**
     * -1 means no pulse; onDraw also ignores an index past the current line count.
     */
    private int pulseIndex = -1;

    // Reveal.
    private ValueAnimator revealAnimator;
    private boolean revealPending;          // lines arrived before the view was laid out
    /**
     * Stays 1 when there is nothing to reveal, so revealFraction returns 1 for every line.
     */
    private float revealProgress = 1f;      // 1 = fully revealed

    // Drag.
    private final RectF band = new RectF();
    private boolean dragging;
    private float downX;
    private float downY;

    // Scratch rect for drawing the pulse.
    private final RectF tmpRect = new RectF();

    private OnSelectionChangedListener listener;

    public TextSelectionOverlayView(Context context) {
        super(context);
        init(context);
    }

    public TextSelectionOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextSelectionOverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        final float d = getResources().getDisplayMetrics().density;
        cornerRadius = CORNER_RADIUS_DP * d;
        strokeWidth = STROKE_DP * d;
        strokeWidthSelected = STROKE_SELECTED_DP * d;
        touchForgiveness = TOUCH_FORGIVENESS_DP * d;
        pulseSpread = PULSE_SPREAD_DP * d;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        colorFill = context.getColor(R.color.recognition_line_fill);
        colorStroke = context.getColor(R.color.recognition_line_stroke);
        colorFillSelected = context.getColor(R.color.recognition_line_fill_selected);
        colorStrokeSelected = context.getColor(R.color.recognition_line_stroke_selected);

        // One shared effect rounds the corners of both fill and stroke, so they line up.
        CornerPathEffect cornerEffect = new CornerPathEffect(cornerRadius);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setPathEffect(cornerEffect);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setPathEffect(cornerEffect);

        bandFillPaint.setStyle(Paint.Style.FILL);
        bandFillPaint.setColor(context.getColor(R.color.recognition_band_fill));
        bandStrokePaint.setStyle(Paint.Style.STROKE);
        bandStrokePaint.setStrokeWidth(strokeWidth);
        bandStrokePaint.setColor(context.getColor(R.color.recognition_band_stroke));

        pulsePaint.setStyle(Paint.Style.STROKE);
        pulsePaint.setStrokeWidth(strokeWidthSelected);
    }

    /**
     * Overrides the line and band colors.
     */
    public void setPalette(int fill, int stroke, int fillSelected, int strokeSelected,
                           int bandFill, int bandStroke) {
        colorFill = fill;
        colorStroke = stroke;
        colorFillSelected = fillSelected;
        colorStrokeSelected = strokeSelected;
        bandFillPaint.setColor(bandFill);
        bandStrokePaint.setColor(bandStroke);
        invalidate();
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    //  Data

    /**
     * Replaces the line set. {@code sourceWidth} / {@code sourceHeight} describe the image the
     * recognizer saw. If the view is already laid out, every line is mapped to view space
     * immediately; otherwise mapping is deferred to the next size change. The reveal animation
     * starts as soon as geometry is ready.
     */
    public void setLines(List<RecognizedLine> recognizedLines, int sourceWidth, int sourceHeight) {
        // Selection state is not carried over; every new Line starts unselected.
        lines.clear();
        for (RecognizedLine line : recognizedLines) {
            lines.add(new Line(line));
        }
        this.sourceWidth = sourceWidth;
        this.sourceHeight = sourceHeight;
        pulseIndex = -1;
        pulse = 0f;
        // Geometry must be mapped before startReveal, which reads the view size to decide whether
        // to defer.
        updateGeometry();
        // Animate the new lines in.
        startReveal();
        // Fires even with zero lines, so listeners always see the new total.
        notifySelectionChanged();
    }

    public int getLineCount() {
        return lines.size();
    }

    public int getSelectedCount() {
        int count = 0;
        for (Line line : lines) {
            if (line.selected) count++;
        }
        return count;
    }

    public String getSelectedText() {
        return join(true);
    }

    public String getAllText() {
        return join(false);
    }

    public void selectAll() {
        boolean changed = false;
        for (Line line : lines) {
            // Only reports when at least one line actually changed, so repeated calls send no
            // notification.
            if (!line.selected) changed = true;
            line.selected = true;
        }
        if (changed) {
            invalidate();
            notifySelectionChanged();
        }
    }

    public void clearSelection() {
        boolean changed = false;
        for (Line line : lines) {
            if (line.selected) changed = true;
            line.selected = false;
        }
        // Clearing also drops any pulse so a deselected line is not highlighted.
        if (changed) {
            pulseIndex = -1;
            invalidate();
            notifySelectionChanged();
        }
    }

    /** Wipes every detected line. */
    public void clearLines() {
        // Both animators are cancelled so their update listeners stop writing state for lines that
        // are gone.
        cancel(revealAnimator);
        cancel(pulseAnimator);
        revealAnimator = null;
        pulseAnimator = null;
        revealPending = false;
        lines.clear();
        pulseIndex = -1;
        pulse = 0f;
        invalidate();
        notifySelectionChanged();
    }

    private String join(boolean selectedOnly) {
        StringBuilder sb = new StringBuilder();
        for (Line line : lines) {
            if (selectedOnly && !line.selected) continue;
            // Lines are joined in list order with '\n'; no selection yields an empty string.
            if (sb.length() > 0) sb.append('\n');
            sb.append(line.text);
        }
        return sb.toString();
    }

    private void notifySelectionChanged() {
        if (listener != null) {
            listener.onSelectionChanged(getSelectedCount(), lines.size());
        }
    }

    //  Touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no lines the view claims no touches, so they pass to views beneath.
        if (lines.isEmpty()) {
            return false;
        }
        final float x = event.getX();
        final float y = event.getY();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                dragging = false;
                for (Line line : lines) {
                    line.selectedBeforeDrag = line.selected;
                }
                // Claiming DOWN is required to receive the MOVE and UP events that follow.
                return true; // we own the sequence

            case MotionEvent.ACTION_MOVE:
                // Movement must exceed the system touch slop before a drag starts; a shorter
                // wobble still counts as a tap.
                if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
                    dragging = true;
                    if (getParent() != null) {
                        // Stops scrolling parents from taking the gesture once the band drag
                        // starts.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    // Normalized so the band stays a valid rect whichever way the finger moves
                    // from the down point.
                    band.set(Math.min(downX, x), Math.min(downY, y),
                            Math.max(downX, x), Math.max(downY, y));
                    applyBandSelection();
                    invalidate();
                }
                return true;

            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    band.setEmpty();
                    invalidate();
                    // The band has already notified on each change; this final call reports the
                    // settled selection.
                    notifySelectionChanged();
                } else {
                    // Called for accessibility consistency before the tap toggles a line.
                    performClick();
                    toggleLineAt(x, y);
                }
                return true;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag keeps whatever the band had selected so far.
                if (dragging) {
                    dragging = false;
                    band.setEmpty();
                    invalidate();
                    notifySelectionChanged();
                }
                return true;

            default:
                return false;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void applyBandSelection() {
        boolean changed = false;
        for (Line line : lines) {
            // Lines selected before the drag stay selected; the rest follow the band's bounds.
            boolean now = line.selectedBeforeDrag || RectF.intersects(line.bounds, band);
            if (now != line.selected) {
                line.selected = now;
                changed = true;
            }
        }
        if (changed) {
            notifySelectionChanged();
        }
    }

    private void toggleLineAt(float x, float y) {
        final int hit = findLineAt(x, y);
        if (hit < 0) {
            return;
        }
        Line line = lines.get(hit);
        line.selected = !line.selected;

        // The pulse is transient feedback for selecting a line; deselecting hides it.
        if (line.selected) {
            // Only selecting a line starts a pulse; the haptic tick fires both ways.
            startPulse(hit);
        } else {
            pulseIndex = -1;
        }

        performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
        invalidate();
        notifySelectionChanged();
    }

    /**
     * Index of the line under the touch point: first a tight region hit, then the line whose
     * bounds are nearest within the forgiveness radius.
     */
    private int findLineAt(float x, float y) {
        for (int i = 0; i < lines.size(); i++) {
            // The exact shape is tested first and the first hit in list order wins, even if lines
            // overlap.
            if (lines.get(i).region.contains((int) x, (int) y)) {
                return i;
            }
        }

        // Find the line nearest its bounds (within the forgiveness radius); -1 if none within.
        int nearest = -1;
        // Starting at the radius means a line must be strictly closer than 14dp, scaled by
        // density, to be chosen.
        float closestEdgeDistance = touchForgiveness;
        for (int i = 0; i < lines.size(); i++) {
            float edgeDistance = distanceTo(lines.get(i).bounds, x, y);
            if (edgeDistance < closestEdgeDistance) {
                closestEdgeDistance = edgeDistance;
                nearest = i;
            }
        }
        return nearest;
    }

    /** Distance from a point to a rectangle; 0 when the point is inside. */
    private static float distanceTo(RectF rect, float x, float y) {
        // Each axis gap is 0 when inside that span, e.g. x=5 against left 10 gives dx=5.
        float dx = Math.max(Math.max(rect.left - x, x - rect.right), 0f);
        float dy = Math.max(Math.max(rect.top - y, y - rect.bottom), 0f);
        return (float) Math.hypot(dx, dy);
    }

    //  Animation

    /** @return the staggered reveal fraction (0..1) for the line at index {@code i} of {@code count}. */
    private float revealFraction(int i, int count) {
        if (revealProgress >= 1f) {
            return 1f;
        }
        // Normalizes the staggered windows into 0..1, e.g. 3 lines: line 2 runs from 0.56/1.56 ≈
        // 0.36 to 1.
        float total = 1f + REVEAL_STAGGER * (count - 1);
        float start = REVEAL_STAGGER * i / total;
        float end = (REVEAL_STAGGER * i + 1f) / total;
        return clamp((revealProgress - start) / (end - start));
    }

    private void startReveal() {
        cancel(revealAnimator);
        revealAnimator = null;
        if (lines.isEmpty()) {
            return;
        }
        // Without a size, there is no geometry to animate; lines stay hidden at progress 0 until
        // onSizeChanged.
        if (getWidth() == 0 || getHeight() == 0) {
            // Not laid out yet; geometry will arrive in onSizeChanged, which starts the sweep.
            revealPending = true;
            revealProgress = 0f;
            return;
        }
        revealProgress = 0f;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(REVEAL_DURATION_MS);
        animator.setInterpolator(new DecelerateInterpolator(1.6f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                revealProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        revealAnimator = animator;
        animator.start();
    }

    private void startPulse(int index) {
        cancel(pulseAnimator);
        pulseIndex = index;
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(PULSE_DURATION_MS);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pulse = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        pulseAnimator = animator;
        animator.start();
    }

    //  Layout / invalidation

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateGeometry();
    }

    /**
     * Maps every line into view space with a uniform scale + centering offset so the whole source
     * image fits the view, then (re)starts the reveal if it was waiting on geometry.
     */
    private void updateGeometry() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // A zero or negative source size leaves lines unmapped with empty bounds, and onDraw skips
        // them.
        if (lines.isEmpty() || viewWidth == 0 || viewHeight == 0 || sourceWidth <= 0 || sourceHeight <= 0) {
            return;
        }
        // The smaller ratio fits the whole image, e.g. a 1000x2000 source in a 500x500 view gives
        // scale 0.25 with 187.5px side margins.
        float scale = Math.min((float) viewWidth / sourceWidth, (float) viewHeight / sourceHeight);
        float offsetX = (viewWidth - sourceWidth * scale) / 2f;
        float offsetY = (viewHeight - sourceHeight * scale) / 2f;
        for (Line line : lines) {
            line.map(scale, offsetX, offsetY);
        }
        // Geometry exists now — kick off any animation that was waiting on it.
        if (revealPending) {
            // Cleared before startReveal so the call runs the animation instead of deferring
            // again.
            revealPending = false;
            startReveal();
        }
        invalidate();
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops animators from invalidating a detached view; reveal progress is left where it
        // stopped.
        cancel(revealAnimator);
        cancel(pulseAnimator);
        revealAnimator = null;
        pulseAnimator = null;
        super.onDetachedFromWindow();
    }

    //  Drawing

    @Override
    public void onDraw(Canvas canvas) {
        final int count = lines.size();
        for (int i = 0; i < count; i++) {
            Line line = lines.get(i);
            float reveal = revealFraction(i, count);
            // Lines not yet mapped have empty bounds and are skipped instead of drawn at the
            // origin.
            if (reveal <= 0f || line.bounds.isEmpty()) {
                continue;
            }
            int save = canvas.save();
            if (reveal < 1f) {
                // Each line grows from 90% to full size around its own centre while it fades in.
                canvas.scale(0.9f + 0.1f * reveal, 0.9f + 0.1f * reveal,
                        line.bounds.centerX(), line.bounds.centerY());
            }
            paint(fillPaint, line.selected ? colorFillSelected : colorFill, reveal);
            paint(strokePaint, line.selected ? colorStrokeSelected : colorStroke, reveal);
            strokePaint.setStrokeWidth(line.selected ? strokeWidthSelected : strokeWidth);
            canvas.drawPath(line.path, fillPaint);
            canvas.drawPath(line.path, strokePaint);
            canvas.restoreToCount(save);
        }

        // Pulse: a rounded outline around the tapped line that grows outward as it fades.
        if (pulse > 0f && pulseIndex >= 0 && pulseIndex < count) {
            float offset = pulseSpread * (1f - pulse);
            tmpRect.set(lines.get(pulseIndex).bounds);
            tmpRect.inset(-offset, -offset);
            pulsePaint.setColor(colorStrokeSelected);
            // Peak alpha is 150 of 255 and fades with the pulse, overriding the selected color's
            // own alpha.
            pulsePaint.setAlpha((int) (150 * pulse));
            canvas.drawRoundRect(tmpRect, cornerRadius + offset, cornerRadius + offset, pulsePaint);
        }

        if (dragging && !band.isEmpty()) {
            canvas.drawRoundRect(band, cornerRadius, cornerRadius, bandFillPaint);
            canvas.drawRoundRect(band, cornerRadius, cornerRadius, bandStrokePaint);
        }
    }

    /** Writes {@code color} into {@code paint} at the reveal's alpha factor. */
    private static void paint(Paint paint, int color, float alphaFactor) {
        paint.setColor(color);
        // Scales the color's own alpha, so a translucent palette color stays translucent at full
        // reveal.
        paint.setAlpha((int) (Color.alpha(color) * alphaFactor));
    }

    private static float clamp(float value) {
        return value < 0f ? 0f : (value > 1f ? 1f : value);
    }

    private static void cancel(ValueAnimator animator) {
        if (animator != null) {
            animator.cancel();
        }
    }
}
