package com.valrarix.notepad.widget.tasks;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.valrarix.notepad.R;
import com.valrarix.notepad.v2home.PaletteColor;

import java.util.List;

/**
 * Renders the rail model as {@link Bitmap}s a RemoteViews can hold.
 *
 * <p>Drawing happens in dp units on a canvas scaled by the display density.
 * X coordinates are LOGICAL; the bitmap mirrors under RTL.
 */
final class TasksRailPainter {

    static final float STRIP_HEIGHT = 26f;
    static final float MINI_HEIGHT = 10f;

    private static final float STRIP_CY = STRIP_HEIGHT / 2f;
    private static final float MINI_CY = MINI_HEIGHT / 2f;
    private static final float PILL_TEXT_SP = 11f;
    private static final float BADGE_TEXT_SP = 13f;
    /** Horizontal padding inside the pill, dp. */
    private static final float PILL_PADDING = 7f;

    private final float density;
    private final float fontScale;
    private final Typeface medium = Typeface.create("sans-serif-medium", Typeface.NORMAL);
    private final Typeface bold = Typeface.create("sans-serif", Typeface.BOLD);

    public TasksRailPainter(Context context) {
        Resources res = context.getResources();
        density = res.getDisplayMetrics().density;
        fontScale = res.getConfiguration().fontScale;
    }

    // ------------------------------------------------------------------
    // Mini-rail
    // ------------------------------------------------------------------

    public Bitmap mini(TasksRailModel model, float width, Colors colors) {
        // Width and height are converted to whole pixels, and the canvas is then scaled by density
        // so everything after this point draws in dp. For example, width 120dp at density 2.75
        // gives a 330px bitmap.
        Bitmap bitmap = Bitmap.createBitmap(px(width), px(MINI_HEIGHT), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(density, density);
        Mirror rtl = new Mirror(width, model.rtl);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(colors.divider);
        bar(canvas, rtl, 0f, width, MINI_CY, 2f, paint);

        // Clears a ring around overlapping dots so each one stays distinct.
        Paint knockout = new Paint(Paint.ANTI_ALIAS_FLAG);
        knockout.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        List<TasksRailModel.MiniDot> dots = model.miniDots;
        // Dots closer than 8dp to a group's anchor form one group; at most 3
        // of them are drawn, 4dp apart.
        float right = width - 4f;
        int i = 0;
        while (i < dots.size()) {
            // The centre is clamped to [4, width-4] so a dot at position 0 or 1 stays fully inside
            // the bitmap. Position is a fraction of the width, so 0.5 on 120dp gives 60dp.
            float anchor = Math.max(4f, Math.min(right, dots.get(i).position * width));
            int j = i + 1;
            while (j < dots.size()
                    && Math.max(4f, Math.min(right, dots.get(j).position * width)) - anchor < 8f) {
                j++;
            }
            // Dots past the third in a group are not drawn, but i still skips over all of them.
            int count = Math.min(j - i, 3);
            // Drawn in reverse so the group's first dot (at the anchor) ends up on top.
            for (int k = count - 1; k >= 0; k--) {
                // The offset is clamped a second time so a group near the end does not spill past
                // the right edge. Dots there may stack on one spot.
                float cx = rtl.x(Math.min(right, anchor + 4f * k));
                if (count > 1) {
                    // This clears a 2dp ring (radius 6) before each dot is filled, so the dot
                    // above cuts a visible gap in the one below.
                    canvas.drawCircle(cx, MINI_CY, 4f + 2f, knockout);
                }
                paint.setColor(colors.fg(dots.get(i + k).colorKey));
                canvas.drawCircle(cx, MINI_CY, 4f, paint);
            }
            i = j;
        }
        return bitmap;
    }

    // ------------------------------------------------------------------
    // Strip
    // ------------------------------------------------------------------

    /** Width of the pill bitmap for its current label, for cell sizing. */
    public float pillWidth(String text) {
        Paint paint = textPaint(medium, PILL_TEXT_SP);
        // The padding is added on both sides. This must match the width that strip() is given
        // through g.pillWidth, or the label will not fit.
        return paint.measureText(text) + 2f * PILL_PADDING;
    }

    public Bitmap strip(TasksRailModel model, TasksRailModel.Geometry g, Colors colors) {
        Bitmap bitmap = Bitmap.createBitmap(px(g.width), px(STRIP_HEIGHT), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(density, density);
        Mirror rtl = new Mirror(g.width, model.rtl);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        // Faint track, and an accent fuse up to the first point.
        paint.setColor(colors.divider);
        // The track starts at g.lineStart and runs to the full width, under the pill. bar() drops
        // it when it is shorter than 2dp.
        bar(canvas, rtl, g.lineStart, g.width, STRIP_CY, 2f, paint);
        if (g.x.length > 0) {
            paint.setColor(colors.accent);
            // The fuse runs only to the first point's x. It is skipped when there are no points,
            // because g.x[0] would then be out of range.
            bar(canvas, rtl, g.fuseStart, g.x[0], STRIP_CY, 4f, paint);
        }

        // Start marker: overdue badge, due-now halo, or a plain accent dot.
        switch (model.mode) {
            case LATE:
                paint.setColor(colors.overdueBg);
                // The start marker sits at logical x 15dp, the same for badge and halo. It is
                // mirrored like every other x.
                canvas.drawCircle(rtl.x(15f), STRIP_CY, 11f, paint);
                Paint badgePaint = textPaint(bold, BADGE_TEXT_SP);
                badgePaint.setColor(colors.overdueFg);
                centredText(canvas, model.badge, rtl.x(15f), STRIP_CY, badgePaint);
                break;
            case NOW:
                // This assumes the NOW mode always has at least one due entry; an empty due list
                // would throw here.
                int ramp = model.due.get(0).task.colorKey;
                paint.setColor(colors.bg(ramp));
                canvas.drawCircle(rtl.x(15f), STRIP_CY, 13f, paint);
                paint.setColor(colors.fg(ramp));
                canvas.drawCircle(rtl.x(15f), STRIP_CY, 8f, paint);
                break;
            default:
                paint.setColor(colors.accent);
                canvas.drawCircle(rtl.x(5f), STRIP_CY, 5f, paint);
                break;
        }

        // Points are drawn last to first, and each point's dots back to front,
        // so earlier ones sit on top. Overlapping dots get a cleared ring.
        Paint knockout = new Paint(Paint.ANTI_ALIAS_FLAG);
        knockout.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        for (int i = model.points.size() - 1; i >= 0; i--) {
            TasksRailModel.Point point = model.points.get(i);
            // Only the first point can get the halo. Its first dot is replaced by a 13dp
            // background disc with an 8dp foreground disc.
            boolean halo = i == 0 && model.nextHalo;
            int count = point.dots();
            for (int j = count - 1; j >= 0; j--) {
                // Dots within a point step 7dp apart. g.x must have at least as many entries as
                // model.points.
                float cx = rtl.x(g.x[i] + 7f * j);
                int ramp = point.tasks.get(j).colorKey;
                if (j == 0 && halo) {
                    // The next point gets a halo instead of a plain dot.
                    paint.setColor(colors.bg(ramp));
                    canvas.drawCircle(cx, STRIP_CY, 13f, paint);
                    paint.setColor(colors.fg(ramp));
                    canvas.drawCircle(cx, STRIP_CY, 8f, paint);
                    // The halo is drawn without a knockout ring, because it is the topmost dot and
                    // nothing sits above it.
                    continue;
                }
                float radius = 7f;
                if (count > 1) {
                    canvas.drawCircle(cx, STRIP_CY, radius + 2f, knockout);
                }
                paint.setColor(colors.fg(ramp));
                canvas.drawCircle(cx, STRIP_CY, radius, paint);
            }
        }
        // Pill at the far end of the line holding the model's pill text.
        if (g.pillWidth > 0f) {
            float start = g.width - g.pillWidth;
            paint.setColor(colors.chip);
            // The pill spans 4..22dp vertically, centred on the 26dp strip. Its corner radius of 9
            // makes the ends fully round.
            RectF pill = rtl.rect(start, 4f, g.width, 22f);
            canvas.drawRoundRect(pill, 9f, 9f, paint);
            Paint pillPaint = textPaint(medium, PILL_TEXT_SP);
            pillPaint.setColor(colors.muted);
            centredText(canvas, model.pillText(), pill.centerX(), STRIP_CY, pillPaint);
        }
        return bitmap;
    }

    // ------------------------------------------------------------------
    // Painting internals
    // ------------------------------------------------------------------

    /** A {@code thicknessDp}-high round-capped bar; skipped when shorter than it is thick. */
    private static void bar(Canvas canvas, Mirror rtl, float startX, float endX, float cy,
            float thicknessDp, Paint paint) {
        // This also skips reversed spans where endX < startX, so a fuse start past the first point
        // draws nothing.
        if (endX - startX < thicknessDp) {
            return;
        }
        float r = thicknessDp / 2f;
        canvas.drawRoundRect(rtl.rect(startX, cy - r, endX, cy + r), r, r, paint);
    }

    /** Paints {@code text} vertically centred on (cx, cy) by its font metrics. */
    private static void centredText(Canvas canvas, String text, float cx, float cy, Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Adding half of (ascent+descent) moves the baseline so the glyph box is centred on cy.
        // Ascent is negative.
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2f, paint);
    }

    private int px(float dp) {
        // The result is never below 1px, since createBitmap rejects a zero size.
        return Math.max(1, Math.round(dp * density));
    }

    private Paint textPaint(Typeface typeface, float sp) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(typeface);
        // Text size is in dp, because the canvas is already density-scaled. Multiplying by
        // fontScale turns sp into dp.
        paint.setTextSize(sp * fontScale);
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }

    /** Mirrors logical x coordinates for right-to-left locales. */
    public static final class Mirror {
        private final float width;
        private final boolean rtl;

        public Mirror(float width, boolean rtl) {
            this.width = width;
            this.rtl = rtl;
        }

        public float x(float logicalX) {
            return rtl ? width - logicalX : logicalX;
        }

        public RectF rect(float logicalLeft, float top, float logicalRight, float bottom) {
            // Left and right swap under RTL so the rectangle stays well-formed, with left <=
            // right.
            return rtl ? new RectF(width - logicalRight, top, width - logicalLeft, bottom)
                    : new RectF(logicalLeft, top, logicalRight, bottom);
        }
    }

    /** Resolved rail palette. */
    public static final class Colors {
        private final int[] bg = new int[PaletteColor.values().length];
        private final int[] fg = new int[PaletteColor.values().length];
        final int divider;
        final int accent;
        final int overdueBg;
        final int overdueFg;
        final int chip;
        final int muted;
        /** Fallback background for keys without a palette colour. */
        final int box;

        /**
         * Resolves the palette under the given night mode, regardless of the
         * night mode of the passed context's own configuration.
         */
        public Colors(Context context, boolean darkTheme) {
            // The configuration is copied so the context's shared configuration is not mutated.
            // Only the night bits of uiMode are replaced.
            Configuration config = new Configuration(context.getResources().getConfiguration());
            config.uiMode = (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK)
                    | (darkTheme ? Configuration.UI_MODE_NIGHT_YES
                            : Configuration.UI_MODE_NIGHT_NO);
            Context themed = context.createConfigurationContext(config);
            divider = color(themed, R.color.v2_divider);
            accent = color(themed, R.color.v2_accent);
            overdueBg = color(themed, R.color.v2_rem_overdue_bg);
            overdueFg = color(themed, R.color.v2_rem_overdue_fg);
            chip = color(themed, R.color.v2_chip_off_bg);
            muted = color(themed, R.color.v2_text_muted);
            box = color(themed, R.color.tasks_widget_box);
            for (PaletteColor paletteColor : PaletteColor.values()) {
                bg[paletteColor.ordinal()] = color(themed, paletteColor.bg);
                fg[paletteColor.ordinal()] = color(themed, paletteColor.fg);
            }
        }

        private static int color(Context context, int colorRes) {
            return context.getColor(colorRes);
        }

        public int bg(int colorKey) {
            PaletteColor paletteColor = PaletteColor.ofKey(colorKey);
            // Keys without a palette colour fall back to box for background and muted for
            // foreground.
            return paletteColor != null ? bg[paletteColor.ordinal()] : box;
        }

        public int fg(int colorKey) {
            PaletteColor paletteColor = PaletteColor.ofKey(colorKey);
            return paletteColor != null ? fg[paletteColor.ordinal()] : muted;
        }
    }

}
