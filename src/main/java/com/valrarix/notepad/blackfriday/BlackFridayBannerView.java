/*
 * Draws a campaign banner as a ticket shape on the canvas and keeps a countdown label updated
 * until the campaign ends. Size or layout-direction changes rebuild the ticket, stub, gradients
 * and star positions through buildGeometry, and onDraw paints from that cached geometry. The
 * countdown calls onTick while the view is attached, shown and in a visible window. onTick
 * switches to a last-day look, rewrites the label, and hides the banner through setShown once no
 * time is left. setShown and onTouchEvent handle the enter animation and the press feedback.
 */
package com.valrarix.notepad.blackfriday;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valrarix.notepad.R;

/** Campaign banner drawn as a ticket with a perforated stub, a starry sky and a countdown. */
public class BlackFridayBannerView extends FrameLayout {

    private static final int ENTER_MS = 460;
    private static final float PRESSED_SCALE = .98f;
    /**
     * Each row holds four values: x and y as fractions of the sky area, radius in dp, and alpha
     * from 0 to 1.
     */
    private static final float[][] STARS = { // x, y fractions in the panel, radius dp, alpha
            {.08f, .24f, .80f, .55f}, {.21f, .78f, .70f, .40f}, {.36f, .16f, .90f, .50f},
            {.49f, .84f, 1.0f, .45f}, {.60f, .30f, .70f, .60f}, {.71f, .66f, .90f, .40f},
            {.83f, .18f, 1.1f, .65f}, {.92f, .80f, .70f, .35f}, {.44f, .50f, .60f, .30f} };
    /**
     * Holds x,y pairs for the stars in pixels, with star i at indexes 2i and 2i+1, filled by
     * buildGeometry.
     */
    private final float[] starCenters = new float[STARS.length * 2];

    /**
     * onTick runs only after updateTicking starts the countdown, so the views assigned later in
     * the constructor are set by then.
     */
    private final BlackFridayCountdown countdown = new BlackFridayCountdown(this::onTick);
    private final float density;
    private final String unitDays, unitHours, unitMinutes, unitSeconds;
    private final int skyTop, skyBottom, amber, amberHi, rimColor, rimLastDay;

    private final Path ticket = new Path(), stub = new Path();
    private final RectF ticketRect = new RectF();

    private final Paint skyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint warmPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint starPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stubPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final TextView countdownText, lastDayText;
    private final View clockIcon;
    /**
     * Starts false and changes only in onTick; it picks the rim color in onDraw.
     */
    private boolean lastDay;

    public BlackFridayBannerView(Context c) { this(c, null); }
    public BlackFridayBannerView(Context c, AttributeSet a) { this(c, a, 0); }
    public BlackFridayBannerView(Context c, AttributeSet a, int def) {
        super(c, a, def);
        Resources res = getResources();
        density = res.getDisplayMetrics().density;

        // A FrameLayout skips onDraw unless this is cleared, and the ticket is drawn entirely in
        // onDraw.
        setWillNotDraw(false);
        setClipChildren(false);
        // The padding leaves a margin around the ticket, and buildGeometry and the outline both
        // inset by it.
        setPadding(res.getDimensionPixelSize(R.dimen.bf_banner_gutter),
                res.getDimensionPixelSize(R.dimen.bf_banner_top),
                res.getDimensionPixelSize(R.dimen.bf_banner_gutter),
                res.getDimensionPixelSize(R.dimen.bf_banner_bottom));

        LayoutInflater.from(c).inflate(R.layout.view_black_friday_banner, this, true);
        countdownText = findViewById(R.id.bf_banner_countdown);
        lastDayText = findViewById(R.id.bf_banner_last_day);
        clockIcon = findViewById(R.id.bf_banner_clock);
        TextView off = findViewById(R.id.bf_banner_off_text);
        off.setText(c.getString(R.string.bf_banner_off, 65));

        unitDays = c.getString(R.string.bf_banner_unit_d);
        unitHours = c.getString(R.string.bf_banner_unit_h);
        unitMinutes = c.getString(R.string.bf_banner_unit_m);
        unitSeconds = c.getString(R.string.bf_banner_unit_s);

        skyTop = c.getColor(R.color.bf_night_card);
        skyBottom = c.getColor(R.color.bf_night);
        amber = c.getColor(R.color.bf_amber);
        amberHi = c.getColor(R.color.bf_amber_hi);
        rimColor = c.getColor(R.color.bf_rim);
        // Keeps amber's RGB and replaces its alpha byte with 0x8C (140 of 255); the shift binds
        // tighter than the OR.
        rimLastDay = (amber & 0x00FFFFFF) | 0x8C << 24;
        starPaint.setColor(Color.WHITE);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(density);

        setClickable(true);
        setFocusable(true);
        setContentDescription(c.getString(R.string.bf_banner_a11y,
                65, BlackFridayCampaign.endsOnDate(c)));

        setOutlineProvider(new ViewOutlineProvider() {
            @Override public void getOutline(View v, Outline o) {
                // Inset by the padding so the elevation shadow follows the ticket and not the full
                // view bounds.
                o.setRoundRect(getPaddingLeft(), getPaddingTop(),
                        v.getWidth() - getPaddingRight(), v.getHeight() - getPaddingBottom(),
                        res.getDimension(R.dimen.bf_banner_corner));
            }
        });
        setClipToOutline(false); // the outline only casts the shadow; drawing is not clipped to it
        setElevation(res.getDimension(R.dimen.bf_banner_elevation));
    }

    /**
     * Animations count as on when the global animator scale is anything but zero, and also when
     * the setting is missing (default 1) or cannot be read.
     */
    private boolean animationsOn() {
        try {
            return Settings.Global.getFloat(getContext().getContentResolver(),
                    Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f;
        } catch (RuntimeException e) {
            return true;
        }
    }

    /**
     * With zero width or height it returns without touching ticketRect, so onDraw skips drawing
     * until a real size arrives.
     */
    private void buildGeometry() {
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0) return;
        Resources res = getResources();
        float l = getPaddingLeft(), t = getPaddingTop();
        float r = w - getPaddingRight(), b = h - getPaddingBottom();
        ticketRect.set(l, t, r, b);

        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        float stubW = res.getDimension(R.dimen.bf_banner_stub_width);
        // The seam sits one stub width in from the start edge: the left in LTR, the right in RTL.
        float stubX = rtl ? r - stubW : l + stubW;
        float corner = res.getDimension(R.dimen.bf_banner_corner);
        float notch = res.getDimension(R.dimen.bf_banner_notch);

        Path body = new Path();
        body.addRoundRect(ticketRect, corner, corner, Path.Direction.CW);
        Path punches = new Path();
        punches.addCircle(stubX, t, notch, Path.Direction.CW);
        punches.addCircle(stubX, b, notch, Path.Direction.CW);
        ticket.reset();
        // Cuts half-circle notches out of the top and bottom edges where the seam meets them.
        ticket.op(body, punches, Path.Op.DIFFERENCE);

        // Stub = the part of the outline beyond the seam, minus the perforation holes.
        Path beyond = new Path();
        beyond.addRect(rtl ? stubX : l, t, rtl ? r : stubX, b, Path.Direction.CW);
        Path holes = new Path();
        float holeR = res.getDimension(R.dimen.bf_banner_hole);
        float holeStep = res.getDimension(R.dimen.bf_banner_hole_step);
        float edge = res.getDimension(R.dimen.bf_banner_hole_clearance) + notch;
        // The holes keep a margin of clearance plus notch radius from each edge, and they are
        // skipped entirely when that leaves no room.
        float span = b - t - edge * 2f;
        if (span > 0f) {
            // Fits n steps and n+1 holes, centred vertically; e.g. span 100 and step 12 give n 8,
            // so 9 holes from centre-48 to centre+48.
            int n = (int) (span / holeStep);
            float top = (t + b) / 2f - n * holeStep / 2f;
            for (int i = 0; i <= n; i++) {
                holes.addCircle(stubX, top + i * holeStep, holeR, Path.Direction.CW);
            }
        }
        Path stubRegion = new Path();
        // Limiting the stub to the ticket outline keeps the rounded corners and notches on the
        // stub side.
        stubRegion.op(ticket, beyond, Path.Op.INTERSECT);
        stub.reset();
        stub.op(stubRegion, holes, Path.Op.DIFFERENCE);

        skyPaint.setShader(new LinearGradient(0f, t, 0f, b, skyTop, skyBottom, Shader.TileMode.CLAMP));
        // The warm glow is centred on the seam, with a radius 1.7 times the ticket height.
        warmPaint.setShader(new RadialGradient(stubX, (t + b) / 2f, (b - t) * 1.7f,
                getContext().getColor(R.color.bf_amber_warm), Color.TRANSPARENT, Shader.TileMode.CLAMP));
        stubPaint.setShader(new LinearGradient(0f, t, 0f, b, amberHi, amber, Shader.TileMode.CLAMP));

        // Star x fractions run from the seam toward the far edge of the sky.
        float skyL = stubX;
        float skyR = rtl ? l : r;
        for (int i = 0; i < STARS.length; i++) {
            // Example: with the seam at 100 and the far edge at 400, fraction .5 gives x 250; in
            // RTL skyR is left of skyL, so x moves leftward.
            starCenters[i * 2] = skyL + (skyR - skyL) * STARS[i][0];
            starCenters[i * 2 + 1] = t + (b - t) * STARS[i][1];
        }
    }

    /**
     * Only a change in the last-day state touches visibility and forces a redraw, because the rim
     * color depends on it.
     */
    private void onTick(long millisUntilFinished) {
        boolean nowLastDay = BlackFridayCampaign.isLastDay();
        if (nowLastDay != lastDay) {
            lastDay = nowLastDay;
            clockIcon.setVisibility(nowLastDay ? GONE : VISIBLE);
            lastDayText.setVisibility(nowLastDay ? VISIBLE : GONE);
            invalidate();
        }
        StringBuilder sb = new StringBuilder(16);
        // On the last day the days part is left out and only hours, minutes and seconds show.
        if (!nowLastDay) {
            sb.append(BlackFridayCountdown.days(millisUntilFinished)).append(unitDays).append(' ');
        }
        sb.append(BlackFridayCountdown.two(BlackFridayCountdown.hours(millisUntilFinished)))
                .append(unitHours).append(' ')
                .append(BlackFridayCountdown.two(BlackFridayCountdown.minutes(millisUntilFinished)))
                .append(unitMinutes).append(' ')
                .append(BlackFridayCountdown.two(BlackFridayCountdown.seconds(millisUntilFinished)))
                .append(unitSeconds);
        countdownText.setText(sb);

        //Hide banner if campaign ends
        if (millisUntilFinished == 0L) setShown(false);
    }

    // ─── Lifecycle ────────────────────────────────────────────────────────────────────────

    private void updateTicking() {
        // Ticks run only while attached, shown up the parent chain and in a visible window; any
        // other state stops them.
        if (isAttachedToWindow() && isShown() && getWindowVisibility() == VISIBLE) {
            countdown.start();
        } else {
            countdown.stop();
        }
    }

    @Override public void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateTicking();
    }

    @Override public void onDetachedFromWindow() {
        // Stops the ticks and any running animation before detaching, so neither keeps working on
        // a detached view.
        countdown.stop();
        animate().cancel();
        super.onDetachedFromWindow();
    }

    @Override public void onVisibilityChanged(View v, int visibility) {
        super.onVisibilityChanged(v, visibility);
        updateTicking();
    }

    @Override public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        updateTicking();
    }

    // ─── Drawing & interaction ────────────────────────────────────────────────────────────

    @Override public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buildGeometry();
    }

    @Override public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        // This can fire before layout; without a size there is no geometry to rebuild.
        if (getWidth() > 0 && getHeight() > 0) {
            buildGeometry();
            invalidate();
        }
    }

    @Override public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An empty rect means geometry was never built, so there is nothing to draw.
        if (ticketRect.isEmpty()) return;

        int save = canvas.save();
        // The clip keeps the sky, glow and stars out of the notches and rounded corners; it is
        // undone before the stub and rim are drawn.
        canvas.clipPath(ticket);
        canvas.drawRect(ticketRect, skyPaint);
        canvas.drawRect(ticketRect, warmPaint);
        for (int i = 0; i < STARS.length; i++) {
            // Alpha fractions scale to 0–255; e.g. .55 becomes 140.
            starPaint.setAlpha((int) (STARS[i][3] * 255f));
            canvas.drawCircle(starCenters[i * 2], starCenters[i * 2 + 1], STARS[i][2] * density, starPaint);
        }
        canvas.restoreToCount(save);

        canvas.drawPath(stub, stubPaint);
        rimPaint.setColor(lastDay ? rimLastDay : rimColor);
        // The rim is stroked last and one dp wide, so it outlines both the sky and the stub.
        canvas.drawPath(ticket, rimPaint);
    }

    /** Shows the banner with an enter animation when enabled, or hides it at once. */
    public void setShown(boolean shown) {
        // Returns early when the request matches the current state. INVISIBLE counts as hidden, so
        // a hide request from INVISIBLE still moves the view to GONE.
        if (shown == (getVisibility() == VISIBLE)) return;
        // Cancels any running enter or press animation before the visibility changes.
        animate().cancel();
        if (!shown) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (animationsOn()) {
            setAlpha(0f);
            // The banner starts 24dp lower and transparent, then rises and fades in over ENTER_MS.
            setTranslationY(24f * density);
            animate().alpha(1f).translationY(0f).setDuration(ENTER_MS)
                    .setInterpolator(new DecelerateInterpolator(2f)).start();
        } else {
            setAlpha(1f);
            setTranslationY(0f);
        }
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(120).start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                animate().scaleX(1f).scaleY(1f).setDuration(160).start();
                break;
        }
        // Passing the event on keeps the normal click and focus handling; the scale animation is
        // only visual feedback.
        return super.onTouchEvent(event);
    }
}
