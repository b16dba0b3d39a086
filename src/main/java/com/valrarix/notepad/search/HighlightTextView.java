package com.valrarix.notepad.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.valrarix.notepad.R;

/**
 * A text view that highlights search matches with a rounded block spanning the line from ascent to descent.
 */
public final class HighlightTextView extends AppCompatTextView {

    /** A factory for the spans that should accompany each match, besides the match marker itself. */
    public interface SpanFactory {

        /** @return spans to apply to every matched range (match markers themselves are added separately) */
        @NonNull
        Object[] create();

    }

    /** A marker span. The highlight itself is painted in {@link #onDraw(Canvas)}. */
    public static final class Match {}

    private static final float RADIUS_DP = 3f;
    private static final float SIDE_DP = 2f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Path selection = new Path();
    private final RectF bounds = new RectF();

    private final float radius;
    private final float side;

    public HighlightTextView(Context context) {
        this(context, null);
    }

    public HighlightTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public HighlightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final float density = getResources().getDisplayMetrics().density;
        radius = RADIUS_DP * density;
        side = SIDE_DP * density;
        paint.setColor(context.getColor(R.color.search_match));
    }

    /**
     * Highlights {@code [start, end)} one line at a time straight from the {@link Layout}.
     *
     * <p>The horizontal extent comes from {@link Layout#getSelectionPath(int, int, Path)}, widened a little on each
     * side; the vertical extent runs from the line's ascent to its descent around the baseline.
     *
     * @param canvas to draw into, already translated to the text origin
     * @param layout the laid out text
     * @param start  a range start in the text
     * @param end    a range end in the text
     */
    private void drawMatch(final Canvas canvas, final Layout layout, final int start, final int end) {
        if (start < 0 || end <= start) {
            return;
        }
        // One set of font metrics for the whole text, so every block has the same height
        // regardless of the spans on the line.
        final Paint.FontMetrics metrics = getPaint().getFontMetrics();
        final int lastLine = layout.getLineCount() - 1;
        final int firstLine = layout.getLineForOffset(start);
        // The line of an end offset can be the one after the match when the match ends exactly at
        // a line break; the per-line clamp below skips that line as empty.
        final int lastPainted = Math.min(lastLine, layout.getLineForOffset(end));
        // The painted band may reach into the padding on both sides but never past the view's own
        // edges, since the canvas origin sits at the text origin.
        final float left = -getTotalPaddingLeft();
        final float right = getWidth() - getTotalPaddingLeft();
        for (int line = firstLine; line <= lastPainted; line++) {
            final int lineStart = layout.getLineStart(line);
            int lineEnd = layout.getLineVisibleEnd(line);
            // Ellipsized lines stop at the ellipsis, so a match hidden behind it paints nothing
            // rather than a block over the ellipsis glyph.
            if (layout.getEllipsisCount(line) > 0) {
                lineEnd = Math.min(lineEnd, lineStart + layout.getEllipsisStart(line));
            }
            final int from = Math.max(start, lineStart);
            final int to = Math.min(end, lineEnd);
            if (from >= to) {
                continue;
            }
            selection.rewind();
            layout.getSelectionPath(from, to, selection);
            selection.computeBounds(bounds, false);
            // A range made only of characters with no visible width, such as a trailing space,
            // gives an empty path and is skipped.
            if (bounds.width() <= 0) {
                continue;
            }
            final float baseline = layout.getLineBaseline(line);
            // Example at density 2: blocks are widened by 4 px on each side and rounded with a 6
            // px radius.
            canvas.drawRoundRect(
                    Math.max(left, bounds.left - side),
                    baseline + metrics.ascent,
                    Math.min(right, bounds.right + side),
                    baseline + metrics.descent,
                    radius,
                    radius,
                    paint
            );
        }
    }

    /**
     * Paints the match highlights first, then draws the text over them.
     *
     * @param canvas the canvas on which to draw the text
     */
    @Override
    public void onDraw(final Canvas canvas) {
        final CharSequence text = getText();
        final Layout layout = getLayout();
        if (layout != null && text instanceof Spanned) {
            final Spanned spanned = (Spanned) text;
            final Match[] matches = spanned.getSpans(0, spanned.length(), Match.class);
            // The translate only happens when there is something to paint, and save and restore
            // keep it from reaching the text drawn below.
            if (matches.length > 0) {
                canvas.save();
                canvas.translate(getTotalPaddingLeft(), getTotalPaddingTop());
                for (final Match match : matches) {
                    drawMatch(canvas, layout, spanned.getSpanStart(match), spanned.getSpanEnd(match));
                }
                canvas.restore();
            }
        }
        // Drawn after the highlights so the text sits on top of the blocks.
        super.onDraw(canvas);
    }

    /**
     * Replaces the text with one where every range is marked as a match.
     *
     * @param text    the displayed text
     * @param ranges  match ranges, two offsets per match (see {@link SearchText#ranges(String, String[])})
     * @param factory a source of additional per-match spans, or {@code null}
     */
    public void setHighlightedText(@NonNull final String text, @NonNull final int[] ranges, @Nullable final SpanFactory factory) {
        // Fewer than two offsets cannot form a range, so the plain text is shown without any
        // marker spans.
        if (ranges.length < 2) {
            setText(text);
            return;
        }
        final SpannableString spannable = new SpannableString(text);
        for (int i = 0; i + 1 < ranges.length; i += 2) {
            // Offsets are clamped into the text, so ranges worked out on a different string cannot
            // throw; a range that clamps to empty gets no spans.
            final int start = Math.max(0, Math.min(ranges[i], text.length()));
            final int end = Math.max(start, Math.min(ranges[i + 1], text.length()));
            if (start != end) {
                spannable.setSpan(new Match(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (factory != null) {
                    // The factory is asked for fresh spans per match, because one span object can
                    // only be attached to a single range.
                    for (final Object span : factory.create()) {
                        spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        setText(spannable);
    }

    /**
     * Highlights every word of the given query in the given text.
     *
     * @param text  the text to show
     * @param words the query words
     */
    public void setTextWithMatches(@Nullable final CharSequence text, @Nullable final String[] words) {
        // Empty text or no words leaves the text as given, including null.
        if (text == null || text.length() == 0 || words == null || words.length == 0) {
            setText(text);
            return;
        }
        final String source = text.toString();
        setHighlightedText(source, SearchText.ranges(source, words), null);
    }

}
