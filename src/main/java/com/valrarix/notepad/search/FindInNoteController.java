/*
 * Runs an in-note search shown as a floating capsule: it finds the query words in the title, the
 * body and the body's table cells, keeps the ordered match list with a current index, and paints
 * highlights through a Drawable installed as the background of marksHost. Opening goes through
 * openFromSearch, openFromMenu or restoreState, and each of them calls showCapsule to attach the
 * marks, the note watchers and extra scroll padding. Typing is debounced into recountFromField,
 * and render then refreshes the counter and buttons. Next, previous and submit go through jump,
 * which may animate the scroll and then starts a pulse that onFrame advances one frame at a time.
 * The flags open, jumped, editing, currentStyle and closeStart are shared by all of these paths
 * and decide through marksShown what gets drawn. close undoes every change the capsule made and
 * fades the marks out before finishClose detaches them, and destroy removes the listeners
 * registered on the root view tree.
 */
package com.valrarix.notepad.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.richeditor2.table.TableFind;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import unnamed.PreDrawListener;

/**
 * Used from the main thread only: every callback comes from a view, the view tree, the animator or
 * a Handler on the main Looper.
 */
public final class FindInNoteController {

    /**
     * Bundle keys for saveState and restoreState. The query, jumped flag and index are only
     * written while the capsule is open.
     */
    private static final String STATE_OPEN = "find_in_note_open";
    private static final String STATE_QUERY = "find_in_note_query";
    private static final String STATE_JUMPED = "find_in_note_jumped";
    private static final String STATE_CURRENT = "find_in_note_current";

    /**
     * Height reserved for the capsule. It is added as bottom scroll padding and subtracted from
     * the usable height when the capsule itself cannot be measured.
     */
    private static final float CAPSULE_COVER_DP = 60.0F;
    /**
     * With this false, the close button closes the capsule with a fade, and clearWord is only
     * reached through this branch.
     */
    private static final boolean CLOSE_BUTTON_CLEARS_WORD = false;

    // How the current match is drawn.
    private static final int CURRENT_PLAIN = 0;
    /**
     * Full fill and ring at scale 1 with no animation, used while the query field has focus.
     */
    private static final int CURRENT_STILL = 1;
    /**
     * Time-driven highlight whose layers come from pulseAt, measured from pulseStart.
     */
    private static final int CURRENT_PULSE = 2;
    /**
     * Linear fade from the fadeFrom snapshot down to plain over FADE_MS.
     */
    private static final int CURRENT_FADING = 3;

    /**
     * Delay used by both recount debouncers, so a burst of keystrokes or note edits leads to one
     * search 150 ms after the last change.
     */
    private static final long DEBOUNCE_MS = 150L;
    private static final long FADE_MS = 150L;
    /**
     * Delay before the first pulse when the capsule opens from a search and the first match is
     * already visible.
     */
    private static final long OPEN_DELAY_MS = 300L;

    // Pulse timeline keyframes, in milliseconds from the pulse start.
    private static final int K_PEAK = 180;
    /**
     * Timeline: from 0 to 180 the fill and ring fade in while the scale grows from 0.85 to 1.06,
     * by 320 the scale has settled to 1.0, everything holds until 2600, the ring fades out by 3000
     * and the fill fades out by 3600.
     */
    private static final int K_SETTLE = 320;
    private static final int K_HOLD_END = 2600;
    private static final int K_RING_OUT = 3000;
    private static final int K_END = 3600;
    /**
     * With reduced motion there is no scaling: everything holds for 3000 ms and then fades over
     * FADE_MS, so the pulse lasts 3150 ms in all.
     */
    private static final int REDUCED_HOLD = 3000;

    /**
     * Scale of the current match at the pulse start and at its peak. The pulse finishes at 1.0.
     */
    private static final float SCALE_FROM = 0.85F;
    private static final float SCALE_PEAK = 1.06F;

    /**
     * Sizes in dp, multiplied by density in the Marks constructor. Side and vertical extend each
     * rectangle beyond the glyphs, and ring and halo are stroke widths.
     */
    private static final float MARK_RADIUS_DP = 5.0F;
    private static final float MARK_SIDE_DP = 2.0F;
    private static final float MARK_VERTICAL_DP = 1.0F;
    private static final float RING_DP = 1.5F;
    private static final float HALO_DP = 2.0F;

    /**
     * Cap on stored matches. addMatch drops anything past 999, so the counter never shows more
     * than 999.
     */
    private static final int MAX_MATCHES = 999;
    /**
     * Bounds for the scroll animation length, which grows with distance: see animateScroll.
     */
    private static final int SCROLL_MIN_MS = 250;
    private static final int SCROLL_MAX_MS = 450;
    /**
     * Fraction of the usable height at which a scrolled-to line's top is placed, measured from the
     * top of the scroll view.
     */
    private static final float TARGET_LINE_AT = 0.35F;

    /**
     * Easing curves for the pulse phases and the scroll: decelerate for the pop-in, standard for
     * the settle and the scroll, accelerate for the fade-outs.
     */
    private static final Interpolator EMPHASIZED_DECELERATE = new PathInterpolator(0.05F, 0.7F, 0.1F, 1.0F);
    private static final Interpolator STANDARD = new PathInterpolator(0.2F, 0.0F, 0.0F, 1.0F);
    private static final Interpolator STANDARD_ACCELERATE = new PathInterpolator(0.3F, 0.0F, 1.0F, 1.0F);

    private final View root;
    private final TextView title;
    private final TextView body;
    private final ScrollView scroll;
    private final ViewGroup marksHost;
    private final View formattingBar;
    private final View capsule;
    private final EditText field;
    private final TextView counter;
    private final ImageButton closeButton;
    private final ImageButton previousButton;
    private final ImageButton nextButton;
    /**
     * Background of the next button as laid out, kept so that render can switch back to it after
     * showing the accent background.
     */
    private final Drawable nextPlainBackground;
    private final Drawable nextAccentBackground;
    private final ColorStateList arrowTint;
    private final ColorStateList onAccentTint;
    /**
     * Screen density, used to convert every dp constant to pixels.
     */
    private final float density;


    /**
     * The highlight Drawable. It is only installed on marksHost between attachMarks and
     * detachMarks.
     */
    private final Marks marks;

    /**
     * True from showCapsule until close. A close that animates sets this false first, while the
     * marks keep fading.
     */
    private boolean open;

    /**
     * True once the user has moved to a match or edited the query. It switches the counter to "n
     * of total", enables the previous button and allows the marks to be drawn.
     */
    private boolean jumped;

    /**
     * True while the query field has focus, set by enterEditing and cleared by leaveEditing or
     * close.
     */
    private boolean editing;

    /**
     * Set once the keyboard has appeared during the current edit, so that checkKeyboard reacts
     * only when it later goes away.
     */
    private boolean imeSeenWhileEditing;

    /**
     * Set once by destroy. Deferred callbacks check it and return early.
     */
    private boolean destroyed;

    /**
     * Query split into words, as used by find. When it is empty, find returns nothing and the
     * counter is hidden.
     */
    private String[] words = new String[0];
    /**
     * Matches in document order: title first, then body and table cells merged by position.
     */
    private final List<Match> matches = new ArrayList<>();
    /**
     * Index into matches, or -1 when no match is current.
     */
    private int current = -1;

    /**
     * One of the CURRENT_ styles. It decides how currentLayers computes the emphasis of the
     * current match.
     */
    private int currentStyle = CURRENT_PLAIN;
    /**
     * Fill, ring and scale captured by freezeCurrent when a pulse is interrupted, and faded from
     * in the CURRENT_FADING style.
     */
    private final float[] fadeFrom = new float[3];
    private long fadeStart;

    /**
     * Read from the system animator setting each time a pulse starts.
     */
    private boolean reducedMotion;
    private long pulseStart;

    /**
     * The fields down to hostBackgroundBefore record what the capsule changed, so that close and
     * detachMarks can restore the exact earlier padding, clipping, visibility and background.
     */
    private boolean scrollPaddingAdded;
    private int scrollPaddingBottomBefore;
    private boolean scrollClipBefore;
    private boolean formattingBarHidden;
    private int formattingBarVisibilityBefore = View.VISIBLE;
    private boolean marksAttached;
    private Drawable hostBackgroundBefore;

    /**
     * Running scroll animation, or null. Only the newest animator is kept, so that an older one
     * ending cannot clear the field.
     */
    private ValueAnimator scrollAnimator;
    /**
     * Fed only through onWindowTouch while the capsule is open.
     */
    private final GestureDetector gestures;
    /**
     * Listener waiting for window focus before showing the keyboard. It is kept so that a repeated
     * request or destroy can unregister it.
     */
    private ViewTreeObserver.OnWindowFocusChangeListener pendingKeyboard;

    /**
     * Last value of tableScroll seen in a pre-draw pass. A change means a table holding a match
     * was scrolled sideways.
     */
    private int tableScrollDrawn;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True while a field recount is waiting in the debounce delay. submit uses it to run the
     * recount at once.
     */
    private boolean recountPending;

    /**
     * Raised by setFieldQuietly so that text set in code does not schedule a recount.
     */
    private boolean suppressFieldWatcher;

    /**
     * The capsule must contain views with the find_query, find_counter, find_close, find_previous
     * and find_next ids. The three listeners added to root's view tree stay registered until
     * destroy.
     */
    public FindInNoteController(
            @NonNull View root,
            @NonNull TextView title,
            @NonNull TextView body,
            @NonNull ScrollView scroll,
            @NonNull ViewGroup marksHost,
            @NonNull View formattingBar,
            @NonNull View capsule) {
        this.root = root;
        this.title = title;
        this.body = body;
        this.scroll = scroll;
        this.marksHost = marksHost;
        this.formattingBar = formattingBar;
        this.capsule = capsule;

        Context context = capsule.getContext();
        density = context.getResources().getDisplayMetrics().density;

        field = capsule.findViewById(R.id.find_query);
        counter = capsule.findViewById(R.id.find_counter);
        closeButton = capsule.findViewById(R.id.find_close);
        previousButton = capsule.findViewById(R.id.find_previous);
        nextButton = capsule.findViewById(R.id.find_next);

        // Captured before any call to setBackground, so this is the background from the layout.
        nextPlainBackground = nextButton.getBackground();
        nextAccentBackground = context.getDrawable(R.drawable.find_next_accent_bg);

        arrowTint = ContextCompat.getColorStateList(context, R.color.find_arrow_tint);
        onAccentTint = ColorStateList.valueOf(context.getColor(R.color.find_on_accent));

        marks = new Marks(context);

        field.addTextChangedListener(fieldWatcher);
        // Focus on the query field switches to editing mode and losing it switches back, so focus
        // changes are the only way editing starts and ends outside close.
        field.setOnFocusChangeListener((view, focused) -> {
            if (focused) {
                enterEditing();
            } else {
                leaveEditing();
            }
        });
        // Handles both the keyboard search action and a hardware Enter key. Enter submits only on
        // ACTION_DOWN but is consumed on both down and up, so the key goes no further.
        field.setOnEditorActionListener((view, action, event) -> {
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            if (action == EditorInfo.IME_ACTION_SEARCH || enter) {
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    submit();
                }
                return true;
            }
            return false;
        });
        // The close button closes with a fade and hides the keyboard if the field had focus.
        closeButton.setOnClickListener(v -> {
            if (CLOSE_BUTTON_CLEARS_WORD) {
                clearWord();
            } else {
                close(true, false);
            }
        });
        previousButton.setOnClickListener(v -> step(-1));
        nextButton.setOnClickListener(v -> step(1));
        // Every callback returns false, so the gestures are only observed and the touch still
        // reaches the views underneath.
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch outside the capsule stops a running scroll animation, so the user's own
                // scroll takes over.
                if (open && !isInside(capsule, e) && scrollAnimator != null) {
                    cancelScroll();
                }
                return false;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap on the note text, outside the capsule, closes the capsule and leaves the
                // keyboard and focus alone.
                if (open && !isInside(capsule, e)
                        && (isInside(body, e) || isInside(title, e))) {
                    close(true, true);
                }
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent down, MotionEvent move, float dx, float dy) {
                // A drag that starts outside the capsule over the scroll view fades a running
                // pulse instead of letting it continue.
                if (open && (down == null || !isInside(capsule, down)) && isInside(scroll, move)) {
                    interruptHighlight();
                }
                return false;
            }
        });

        // Registered on root's view tree for the controller's whole life. destroy removes them if
        // the observer is still alive.
        ViewTreeObserver observer = root.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(imeWatcher);
        observer.addOnScrollChangedListener(scrollWatcher);
        observer.addOnPreDrawListener(tableScrollWatcher);
    }

    /**
     * Does nothing for a null or blank query. The work is deferred to the next pre-draw so that
     * layouts exist for find and the visibility checks.
     */
    public void openFromSearch(@Nullable String query) {
        if (query == null || SearchText.isBlank(query)) {
            return;
        }
        PreDrawListener.runOnNextPreDraw(scroll, () -> {
            // The capsule is shown only if the query has at least one match. Then it starts
            // unjumped with no current match.
            if (destroyed || open) {
                return;
            }
            String[] found = SearchText.words(query);
            List<Match> list = find(found);
            if (list.isEmpty()) {
                return;
            }
            showCapsule();
            setFieldQuietly(query);
            words = found;
            matches.clear();
            matches.addAll(list);
            current = -1;
            jumped = false;
            Tools.logEvent("find_note_search_shown");
            // If the first match is already on screen it becomes current and pulses after
            // OPEN_DELAY_MS. Otherwise the capsule only shows the total and an accented next
            // button, and nothing scrolls.
            if (isFullyVisible(matches.get(0))) {
                jump(0, OPEN_DELAY_MS);
                return;
            }
            render();
        });
    }

    /**
     * Opens an empty capsule, or reuses the open one, and focuses the field with the keyboard.
     * jumped starts true, so the next button is not accented.
     */
    public void openFromMenu() {
        if (destroyed) {
            return;
        }
        if (!open) {
            showCapsule();
            setFieldQuietly("");
            words = new String[0];
            matches.clear();
            current = -1;
            jumped = true;
            render();
        }
        showKeyboard();
    }

    /**
     * Saves the query text itself rather than the words, so restoreState searches the note again.
     */
    public void saveState(@NonNull Bundle state) {
        state.putBoolean(STATE_OPEN, open);
        if (open) {
            state.putString(STATE_QUERY, field.getText().toString());
            state.putBoolean(STATE_JUMPED, jumped);
            state.putInt(STATE_CURRENT, current);
        }
    }

    /**
     * Does nothing unless the saved state was open. The saved index is clamped to the new match
     * list, since the note may differ on restore. For example, an index of 7 with 3 matches
     * becomes 2, and with no matches the index becomes -1.
     */
    public void restoreState(@Nullable Bundle state) {
        if (state == null || !state.getBoolean(STATE_OPEN, false)) {
            return;
        }
        String query = state.getString(STATE_QUERY, "");
        boolean wasJumped = state.getBoolean(STATE_JUMPED, true);
        int savedCurrent = state.getInt(STATE_CURRENT, -1);
        // Restoring sets the counter and marks without scrolling or pulsing.
        PreDrawListener.runOnNextPreDraw(scroll, () -> {
            if (destroyed || open) {
                return;
            }
            showCapsule();
            setFieldQuietly(query);
            words = SearchText.words(query);
            matches.clear();
            matches.addAll(find(words));
            jumped = wasJumped;
            current = matches.isEmpty() ? -1 : Math.max(-1,
                    Math.min(savedCurrent, matches.size() - 1));
            render();
        });
    }

    /**
     * Touch events reach the gesture detector only through this method, and only while the capsule
     * is open.
     */
    public void onWindowTouch(@NonNull MotionEvent event) {
        if (!destroyed && open) {
            gestures.onTouchEvent(event);
        }
    }

    /**
     * Back while typing only drops the keyboard and field focus, which ends editing through the
     * focus listener. The capsule stays open, and false lets the caller handle back when the field
     * is not focused.
     */
    public boolean onBackPressed() {
        if (open && field.hasFocus()) {
            hideKeyboard();
            root.requestFocus();
            return true;
        }
        return false;
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Closes without the fade and hides the keyboard if the field had focus.
     */
    public void close() {
        close(false, false);
    }

    /**
     * Safe to call more than once. Posted tasks, the scroll animation and the frame callback are
     * stopped first, so that none of them runs after the listeners are gone.
     */
    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        cancelScroll();
        marksHost.removeCallbacks(frame);
        framePosted = false;

        ViewTreeObserver observer = root.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.removeOnGlobalLayoutListener(imeWatcher);
            observer.removeOnScrollChangedListener(scrollWatcher);
            observer.removeOnPreDrawListener(tableScrollWatcher);
            if (pendingKeyboard != null) {
                observer.removeOnWindowFocusChangeListener(pendingKeyboard);
            }
        }
        pendingKeyboard = null;
        field.removeTextChangedListener(fieldWatcher);
        field.setOnFocusChangeListener(null);
        stopWatchingNote();
        detachMarks();
    }

    /**
     * Runs checkKeyboard on every global layout, which includes layouts caused by the keyboard
     * opening or closing.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener imeWatcher = this::checkKeyboard;

    private boolean imeShown() {
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(root);
        // 8 is the IME inset type mask.
        return insets != null && insets.isVisible(8);
    }

    /**
     * When the keyboard closes while the field still has focus, focus moves to root, which ends
     * editing through the focus listener. The seen flag stops this from happening on layouts that
     * occur before the keyboard has appeared.
     */
    private void checkKeyboard() {
        if (destroyed || !editing) {
            return;
        }
        if (imeShown()) {
            imeSeenWhileEditing = true;
        } else if (imeSeenWhileEditing) {
            imeSeenWhileEditing = false;
            root.requestFocus();
        }
    }

    /**
     * Each edit restarts the debounce delay. Typing "abc" quickly therefore gives one
     * recountFromField, 150 ms after the "c".
     */
    private final TextWatcher fieldWatcher = new SimpleWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (suppressFieldWatcher) {
                return;
            }
            recountPending = true;
            handler.removeCallbacks(recountFromFieldTask);
            handler.postDelayed(recountFromFieldTask, DEBOUNCE_MS);
        }
    };

    /**
     * Note edits trigger a debounced recount with the current words. Unlike the field watcher, it
     * has no suppression flag.
     */
    private final TextWatcher noteWatcher = new SimpleWatcher() {
        @Override
        public void afterTextChanged(Editable s) {

            handler.removeCallbacks(recountFromNoteTask);
            handler.postDelayed(recountFromNoteTask, DEBOUNCE_MS);
        }
    };

    private final Runnable recountFromFieldTask = () -> recountFromField();

    private final Runnable recountFromNoteTask = () -> recountFromNote();

    /**
     * A change in the size or position of the title or body moves the matches, so the marks are
     * redrawn.
     */
    private final View.OnLayoutChangeListener relayoutWatcher =
            (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> invalidateMarks();

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = () -> invalidateMarks();

    /**
     * Checked before every draw so that sideways scrolling inside a table also moves the marks.
     */
    private final ViewTreeObserver.OnPreDrawListener tableScrollWatcher = () -> followTableScroll();

    /**
     * Output rectangles filled by TableFind.locate through locateCell. They are shared, so they
     * must be read right after each locateCell call.
     */
    private final RectF cellText = new RectF();
    private final RectF cellTable = new RectF();

    private final Runnable frame = () -> onFrame();
    private final Runnable startPulseTask = () -> startPulse();
    /**
     * Keeps at most one frame callback posted at a time.
     */
    private boolean framePosted;

    /**
     * Time the closing fade began, or -1 when no close is under way.
     */
    private long closeStart = -1L;

    /**
     * Repeats the search with the typed words. The current match becomes the first one at or below
     * the top of the view, and it is scrolled into view without a pulse. While typing it is shown
     * in the still style.
     */
    private void recountFromField() {
        recountPending = false;
        if (!open) {
            return;
        }
        words = SearchText.words(field.getText().toString());
        matches.clear();
        matches.addAll(find(words));
        stopHighlight();
        if (matches.isEmpty()) {
            current = -1;
        } else {
            current = firstFromScroll();
            if (editing) {
                currentStyle = CURRENT_STILL;
            }
            showMatch(current);
        }
        render();
    }

    /**
     * Repeats the search after a note edit but keeps the current index, clamped to the new size.
     * For example, if current was 4 and 3 matches remain, current becomes 2. Nothing scrolls.
     */
    private void recountFromNote() {
        if (!open) {
            return;
        }
        matches.clear();
        matches.addAll(find(words));
        if (matches.isEmpty()) {
            current = -1;
            stopHighlight();
        } else if (current >= matches.size()) {
            current = matches.size() - 1;
        }
        render();
    }

    /**
     * Title matches come first. When the body has table cells, the body matches and each cell's
     * matches are merged by comparing body match starts with the cell anchor. For example, body
     * matches at 10 and 50 with one cell anchored at 30 are stored as 10, then the cell's matches,
     * then 50.
     */
    private List<Match> find(String[] words) {
        List<Match> found = new ArrayList<>();
        if (words.length == 0) {
            return found;
        }
        addMatches(found, title, title.getText(), null, words);
        List<TableFind.Cell> cells = TableFind.cells(body);
        if (cells.isEmpty()) {
            addMatches(found, body, body.getText(), null, words);
            return found;
        }
        // Body matches and table cell matches are merged in document order.
        List<Match> line = new ArrayList<>();
        addMatches(line, body, body.getText(), null, words);
        int done = 0;
        for (TableFind.Cell cell : cells) {
            while (done < line.size() && line.get(done).start < cell.anchor) {
                addMatch(found, line.get(done++));
            }
            addMatches(found, body, cell.text, cell, words);
        }
        while (done < line.size()) {
            addMatch(found, line.get(done++));
        }
        return found;
    }

    /**
     * Searches the folded text and turns each pair of range values into a match from start to end.
     * A trailing odd value is ignored, and nothing is added once the list holds MAX_MATCHES.
     */
    private static void addMatches(
            List<Match> found, TextView view, CharSequence text, TableFind.Cell cell,
            String[] words) {
        if (text == null || text.length() == 0 || found.size() >= MAX_MATCHES) {
            return;
        }
        String folded = SearchText.fold(text.toString());
        int[] ranges = SearchText.ranges(folded, 0, folded.length(), words, 0);
        for (int i = 0; i + 1 < ranges.length; i += 2) {
            addMatch(found, new Match(view, ranges[i], ranges[i + 1], cell));
        }
    }

    private static void addMatch(List<Match> found, Match match) {
        if (found.size() < MAX_MATCHES) {
            found.add(match);
        }
    }

    /**
     * Scrolls a match into view without changing current or starting a pulse. A match that is
     * already fully visible does not move the view.
     */
    private void showMatch(int index) {
        if (index < 0 || index >= matches.size()) {
            return;
        }
        Match match = matches.get(index);
        revealInTable(match);
        if (!isFullyVisible(match)) {
            int target = targetScroll(match);
            if (target != scroll.getScrollY()) {
                animateScroll(target, false);
            }
        }
    }

    /**
     * Makes the given match current and emphasizes it. If it is visible, the pulse is scheduled
     * after delayMs. If the clamped target equals the present scroll, the pulse starts at once.
     * Otherwise the pulse starts when the scroll animation ends without being cancelled.
     */
    private void jump(int index, long delayMs) {
        if (index < 0 || index >= matches.size()) {
            return;
        }
        cancelScroll();
        stopHighlight();
        jumped = true;
        current = index;
        render();
        Match match = matches.get(index);
        revealInTable(match);
        if (isFullyVisible(match)) {
            schedulePulse(delayMs);
            return;
        }
        int target = targetScroll(match);
        if (target == scroll.getScrollY()) {
            schedulePulse(0);
            return;
        }
        animateScroll(target, true);
    }

    /**
     * Any pending pulse start is dropped first, so only the latest request runs. A delay of zero
     * starts the pulse synchronously.
     */
    private void schedulePulse(long delayMs) {
        handler.removeCallbacks(startPulseTask);
        if (delayMs > 0L) {
            handler.postDelayed(startPulseTask, delayMs);
        } else {
            startPulse();
        }
    }

    /**
     * Returns the first match whose line top is at or below the top of the scroll view. If every
     * match lies above, it falls back to the first match, and it returns -1 when there are none.
     */
    private int firstFromScroll() {
        int viewport = scroll.getScrollY();
        for (int i = 0; i < matches.size(); i++) {
            if (lineTop(matches.get(i)) >= viewport) {
                return i;
            }
        }
        return matches.isEmpty() ? -1 : 0;
    }

    /**
     * A match counts as visible only if its whole line lies between the top of the scroll view and
     * visibleBottom, so a line partly hidden behind the capsule is not visible.
     */
    private boolean isFullyVisible(Match match) {
        int scrollY = scroll.getScrollY();
        return lineTop(match) - scrollY >= 0
                && lineBottom(match) - scrollY <= visibleBottom();
    }

    /**
     * For example, with the line top at 2000 and a usable height of 1000, the target is 2000 - 350
     * = 1650, clamped between 0 and maxScroll.
     */
    private int targetScroll(Match match) {
        int want = lineTop(match) - Math.round(TARGET_LINE_AT * visibleBottom());
        return Math.max(0, Math.min(want, maxScroll()));
    }

    /**
     * Returns the lowest usable y inside the scroll view. That is the capsule's top when it is
     * laid out, otherwise 60 dp above the formatting bar or above the bottom. The result is
     * clamped to 1..height, so the callers never get zero or a value past the view.
     */
    private int visibleBottom() {
        int height = scroll.getHeight();
        int[] sp = new int[2];
        scroll.getLocationInWindow(sp);
        int[] bp = new int[2];
        int bottom;
        if (capsule.getVisibility() == View.VISIBLE && capsule.getHeight() > 0) {
            capsule.getLocationInWindow(bp);
            bottom = bp[1] - sp[1];
        } else if (formattingBar.getVisibility() == View.VISIBLE
                && formattingBar.getHeight() > 0) {
            formattingBar.getLocationInWindow(bp);
            bottom = bp[1] - sp[1] - Math.round(CAPSULE_COVER_DP * density);
        } else {
            bottom = height - Math.round(CAPSULE_COVER_DP * density);
        }
        return Math.max(1, Math.min(height, bottom));
    }

    /**
     * Largest scroll y: the child height minus the area between the paddings, and 0 if the child
     * fits or is missing.
     */
    private int maxScroll() {
        if (scroll.getChildCount() == 0) {
            return 0;
        }
        int frame = scroll.getHeight() - scroll.getPaddingTop() - scroll.getPaddingBottom();
        return Math.max(0, scroll.getChildAt(0).getHeight() - frame);
    }

    /**
     * Adds up the getTop values from the view to scroll, which gives a position in the scrolled
     * content. The ScrollView's own scroll is not included.
     */
    private int offsetInScroll(View view) {
        int offset = 0;
        View cursor = view;
        while (cursor != null && cursor != scroll) {
            offset += cursor.getTop();
            ViewParent parent = cursor.getParent();
            cursor = parent instanceof View ? (View) parent : null;
        }
        return offset;
    }

    /**
     * Uses the cell layout's line edges plus the cell text offset from locateCell. If the cell
     * cannot be located, it falls back to the view's offset alone.
     */
    private int cellLineEdge(Match match, boolean top) {
        int offset = offsetInScroll(match.view);
        Layout layout = locateCell(match.cell);
        if (layout == null) {
            return offset;
        }
        int length = layout.getText().length();
        // The top uses the match start and the bottom uses its last character, with end treated as
        // exclusive. Both are clamped to the layout text.
        int point = top
                ? Math.min(match.start, length)
                : Math.max(match.start, Math.min(match.end, length) - 1);
        int line = layout.getLineForOffset(Math.max(0, Math.min(point, length)));
        return offset + Math.round(cellText.top)
                + (top ? layout.getLineTop(line) : layout.getLineBottom(line));
    }

    /**
     * The length grows with distance and is capped at two viewport heights. For example, 1000 px
     * in a 1000 px view gives 250 + 0.5 × 200 = 350 ms, and 2000 px or more gives 450 ms.
     */
    private void animateScroll(int target, boolean pulseOnEnd) {
        cancelScroll();
        int from = scroll.getScrollY();
        long duration = Math.round(SCROLL_MIN_MS
                + Math.min(1f, Math.abs(target - from) / (2f * Math.max(1, scroll.getHeight())))
                * (SCROLL_MAX_MS - SCROLL_MIN_MS));
        ValueAnimator animator = ValueAnimator.ofInt(from, target);
        animator.setDuration(duration);
        animator.setInterpolator(STANDARD);
        animator.addUpdateListener(a -> scroll.scrollTo(scroll.getScrollX(), (Integer) a.getAnimatedValue()));
        // onAnimationEnd also runs after a cancel, so the flag keeps a cancelled scroll from
        // starting a pulse.
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the field only if no newer animator has replaced this one.
                if (scrollAnimator == animation) {
                    scrollAnimator = null;
                }
                if (!cancelled && pulseOnEnd) {
                    schedulePulse(0L);
                }
            }
        });
        scrollAnimator = animator;
        animator.start();
    }

    private void cancelScroll() {
        // The field is cleared before cancel, so the end callback of this animator does not see
        // itself as current.
        ValueAnimator animator = scrollAnimator;
        scrollAnimator = null;
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * The counter is empty and hidden when there is no query. It shows the total alone before the
     * first jump or when nothing is current, and after that it formats current + 1 and the total
     * through find_counter.
     */
    private void render() {
        if (!open) {
            return;
        }
        int total = matches.size();
        String text = "";
        if (words.length > 0) {
            if (total == 0 || !jumped || current < 0) {
                text = String.format(Locale.getDefault(), "%d", total);
            } else {
                text = capsule.getContext().getString(R.string.find_counter, current + 1, total);
            }
        }
        counter.setText(text);
        counter.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);

        field.setEnabled(true);
        closeButton.setEnabled(true);
        // Previous needs a prior jump, because before it the only way in is next.
        previousButton.setEnabled(jumped && total > 0);
        nextButton.setEnabled(total > 0);

        // Before the first jump the next button is accented.
        boolean peak = !jumped && total > 0;
        nextButton.setBackground(peak ? nextAccentBackground : nextPlainBackground);
        nextButton.setImageTintList(peak ? onAccentTint : arrowTint);

        marks.invalidateSelf();
    }

    /**
     * Runs any recount still waiting in the debounce, so Enter right after typing searches the
     * latest text. It then drops the keyboard and focus and jumps to the current match, or to the
     * first one in view.
     */
    private void submit() {
        if (recountPending) {
            handler.removeCallbacks(recountFromFieldTask);
            recountFromField();
        }
        hideKeyboard();
        root.requestFocus();
        if (!matches.isEmpty()) {
            jump(current < 0 ? firstFromScroll() : current, 0L);
        }
    }

    /**
     * Once jumped, the index wraps in both directions. For example, current 0 with direction -1
     * and 5 matches gives ((-1 % 5) + 5) % 5 = 4. Before any jump, next goes to the first match
     * and previous to the last.
     */
    private void step(int direction) {
        int total = matches.size();
        if (!open || total == 0) {
            return;
        }
        int index;
        if (jumped && current >= 0) {
            index = ((current + direction) % total + total) % total;
        } else {
            if (!jumped) {
                Tools.logEvent("find_note_first_jump");
            }
            index = direction > 0 ? 0 : total - 1;
        }
        jump(index, 0L);
    }

    /**
     * Focusing the field hides the formatting bar, marks the search as jumped so that the marks
     * and position appear, and shows the current match in the still style. If no match was
     * current, it picks the first one in view.
     */
    private void enterEditing() {
        if (!open || editing) {
            return;
        }
        editing = true;
        imeSeenWhileEditing = false;
        hideFormattingBar();
        jumped = true;
        stopHighlight();
        if (current < 0 && !matches.isEmpty()) {
            current = firstFromScroll();
        }
        if (current >= 0) {
            currentStyle = CURRENT_STILL;
        }
        render();
    }

    /**
     * Only the still style is reset, so a pulse or fade that is running keeps going.
     */
    private void leaveEditing() {
        if (!editing) {
            return;
        }
        editing = false;
        restoreFormattingBar();
        if (currentStyle == CURRENT_STILL) {
            currentStyle = CURRENT_PLAIN;
        }
        render();
    }

    /**
     * Remembers the bar's visibility before hiding it. The flag keeps a second call from
     * overwriting the saved value with GONE.
     */
    private void hideFormattingBar() {
        if (formattingBarHidden) {
            return;
        }
        formattingBarHidden = true;
        formattingBarVisibilityBefore = formattingBar.getVisibility();
        formattingBar.setVisibility(View.GONE);
    }

    /**
     * Restores only if the bar is still GONE, so a visibility change made elsewhere in the
     * meantime is kept.
     */
    private void restoreFormattingBar() {
        if (!formattingBarHidden) {
            return;
        }
        formattingBarHidden = false;
        if (formattingBar.getVisibility() == View.GONE) {
            formattingBar.setVisibility(formattingBarVisibilityBefore);
        }
    }

    /**
     * Starts the pulse for the current match and sets the frame loop going. It does nothing once
     * closed or destroyed, which covers delayed starts that arrive late.
     */
    private void startPulse() {
        if (destroyed || !open || current < 0) {
            return;
        }
        reducedMotion = isReducedMotion(capsule.getContext());
        pulseStart = SystemClock.uptimeMillis();
        currentStyle = CURRENT_PULSE;
        requestFrame();
    }

    /**
     * Cancels a pending pulse start. A running pulse is not cut off but fades from its present
     * look over FADE_MS.
     */
    private void interruptHighlight() {
        handler.removeCallbacks(startPulseTask);
        if (currentStyle == CURRENT_PULSE) {
            freezeCurrent(SystemClock.uptimeMillis());
            requestFrame();
        }
    }

    /**
     * Drops any emphasis at once and redraws, leaving the current match with the plain patch.
     */
    private void stopHighlight() {
        handler.removeCallbacks(startPulseTask);
        currentStyle = CURRENT_PLAIN;
        marks.invalidateSelf();
    }

    /**
     * Attached only while the capsule is open. stopWatchingNote removes exactly these four
     * listeners.
     */
    private void startWatchingNote() {
        title.addTextChangedListener(noteWatcher);
        body.addTextChangedListener(noteWatcher);
        title.addOnLayoutChangeListener(relayoutWatcher);
        body.addOnLayoutChangeListener(relayoutWatcher);
    }

    private void stopWatchingNote() {
        title.removeTextChangedListener(noteWatcher);
        body.removeTextChangedListener(noteWatcher);
        title.removeOnLayoutChangeListener(relayoutWatcher);
        body.removeOnLayoutChangeListener(relayoutWatcher);
    }

    /**
     * Resetting closeStart first lets a reopen during a closing fade cancel that fade. With
     * density 2, for example, the scroll gets 120 extra px of bottom padding, and clipping is
     * turned off so that content shows through the padding.
     */
    private void showCapsule() {
        closeStart = -1L;
        if (open) {
            return;
        }
        open = true;
        capsule.setVisibility(View.VISIBLE);
        attachMarks();
        startWatchingNote();
        if (!scrollPaddingAdded) {
            // Extra bottom padding so the capsule does not cover the last lines.
            scrollPaddingAdded = true;
            scrollPaddingBottomBefore = scroll.getPaddingBottom();
            scrollClipBefore = scroll.getClipToPadding();
            scroll.setClipToPadding(false);
            scroll.setPadding(scroll.getPaddingLeft(), scroll.getPaddingTop(),
                    scroll.getPaddingRight(),
                    scrollPaddingBottomBefore + Math.round(CAPSULE_COVER_DP * density));
        }
    }

    /**
     * Places the cursor at the end. The flag is cleared again right after setText, so only this
     * change is ignored.
     */
    private void setFieldQuietly(String text) {
        suppressFieldWatcher = true;
        field.setText(text);
        field.setSelection(field.length());
        suppressFieldWatcher = false;
    }

    private void clearWord() {
        field.setText("");
        recountFromField();
        showKeyboard();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) field.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(field.getWindowToken(), 0);
        }
    }

    /**
     * If the window does not have focus yet, the request waits in a one-shot listener. An earlier
     * waiting listener is replaced so only one is pending.
     */
    private void showKeyboard() {
        field.requestFocus();
        if (field.hasWindowFocus()) {
            field.post(this::showKeyboardNow);
        } else {
            // Wait for window focus before asking for the keyboard.
            ViewTreeObserver observer = root.getViewTreeObserver();
            if (pendingKeyboard != null && observer.isAlive()) {
                observer.removeOnWindowFocusChangeListener(pendingKeyboard);
            }
            pendingKeyboard = new ViewTreeObserver.OnWindowFocusChangeListener() {
                @Override
                public void onWindowFocusChanged(boolean hasFocus) {
                    if (!hasFocus) {
                        return;
                    }
                    ViewTreeObserver observer = root.getViewTreeObserver();
                    if (observer.isAlive()) {
                        observer.removeOnWindowFocusChangeListener(this);
                    }
                    if (pendingKeyboard == this) {
                        pendingKeyboard = null;
                    }
                    // Posted so that the request runs after focus handling has finished.
                    field.post(() -> showKeyboardNow());
                }
            };
            observer.addOnWindowFocusChangeListener(pendingKeyboard);
        }
    }

    /**
     * Drops requests that arrive after close or destroy.
     */
    private void showKeyboardNow() {
        if (destroyed || !open) {
            return;
        }
        if (!field.hasFocus()) {
            field.requestFocus();
        }
        InputMethodManager imm = (InputMethodManager) field.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Cancels every pending task and the scroll, and restores the padding, clipping and formatting
     * bar at once. With animate, the match list and current index stay until finishClose, so that
     * the marks can fade over FADE_MS.
     */
    private void close(boolean animate, boolean keepKeyboard) {
        if (!open) {
            return;
        }
        open = false;
        handler.removeCallbacks(recountFromFieldTask);
        handler.removeCallbacks(recountFromNoteTask);
        handler.removeCallbacks(startPulseTask);
        recountPending = false;
        cancelScroll();

        // keepKeyboard leaves both the keyboard and the focus as they are, as when a tap on the
        // note closes the capsule.
        boolean hadFocus = field.hasFocus();
        if (hadFocus && !keepKeyboard) {
            hideKeyboard();
            root.requestFocus();
        }
        editing = false;
        restoreFormattingBar();

        capsule.setVisibility(View.GONE);
        stopWatchingNote();
        if (scrollPaddingAdded) {
            scrollPaddingAdded = false;
            scroll.setPadding(scroll.getPaddingLeft(), scroll.getPaddingTop(),
                    scroll.getPaddingRight(), scrollPaddingBottomBefore);
            scroll.setClipToPadding(scrollClipBefore);
        }
        setFieldQuietly("");
        words = new String[0];

        // A running pulse or fade is frozen first, so the current match fades together with the
        // rest.
        if (animate && marksShown()) {
            if (currentStyle == CURRENT_PULSE || currentStyle == CURRENT_FADING) {
                freezeCurrent(SystemClock.uptimeMillis());
            }
            closeStart = SystemClock.uptimeMillis();
            requestFrame();
        } else {
            finishClose();
        }
    }

    /**
     * Marks are drawn while open or during the closing fade, once jumped or editing, and only if
     * there are matches.
     */
    private boolean marksShown() {
        return (open || closeStart >= 0L) && (jumped || editing) && !matches.isEmpty();
    }

    /**
     * Uses postOnAnimation so the next step runs on the next display frame, and the flag prevents
     * double posting.
     */
    private void requestFrame() {
        if (framePosted || destroyed) {
            return;
        }
        framePosted = true;
        marksHost.postOnAnimation(frame);
    }

    /**
     * Returns a finished pulse or fade to plain. The loop continues while either is running or a
     * close is fading, and finishClose runs once FADE_MS has passed since closeStart.
     */
    private void onFrame() {
        framePosted = false;
        if (destroyed) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        boolean alive = false;
        if (currentStyle == CURRENT_PULSE) {
            if (now - pulseStart >= pulseLength()) {
                currentStyle = CURRENT_PLAIN;
            } else {
                alive = true;
            }
        } else if (currentStyle == CURRENT_FADING) {
            if (now - fadeStart >= FADE_MS) {
                currentStyle = CURRENT_PLAIN;
            } else {
                alive = true;
            }
        }
        if (closeStart >= 0L) {
            if (now - closeStart >= FADE_MS) {
                finishClose();
                return;
            }
            alive = true;
        }
        marks.invalidateSelf();
        if (alive) {
            requestFrame();
        }
    }

    /**
     * Final step of every close, run at once or at the end of the fade. It clears the matches and
     * detaches the marks.
     */
    private void finishClose() {
        closeStart = -1L;
        matches.clear();
        current = -1;
        jumped = false;
        currentStyle = CURRENT_PLAIN;
        detachMarks();
    }

    /**
     * Captures the layers at the given moment so that the fade starts from exactly what was on
     * screen.
     */
    private void freezeCurrent(long now) {
        float[] layers = new float[3];
        currentLayers(now, layers);
        System.arraycopy(layers, 0, fadeFrom, 0, 3);
        fadeStart = now;
        currentStyle = CURRENT_FADING;
    }

    /**
     * Wraps the host's own background, which Marks draws first, so the host looks the same
     * underneath the highlights.
     */
    private void attachMarks() {
        if (marksAttached) {
            return;
        }
        marksAttached = true;
        hostBackgroundBefore = marksHost.getBackground();
        marks.setUnder(hostBackgroundBefore);
        marksHost.setBackground(marks);
    }

    /**
     * Restores the earlier background only if Marks is still installed, so a background set
     * elsewhere in the meantime stays.
     */
    private void detachMarks() {
        if (!marksAttached) {
            return;
        }
        marksAttached = false;
        if (marksHost.getBackground() == marks) {
            marksHost.setBackground(hostBackgroundBefore);
        }
        marks.setUnder(null);
        hostBackgroundBefore = null;
    }

    private void invalidateMarks() {
        if (marksAttached) {
            marks.invalidateSelf();
        }
    }

    /**
     * Redraws only when reveal returns true.
     */
    private void revealInTable(Match match) {
        if (match.cell != null && TableFind.reveal(body, match.cell)) {
            invalidateMarks();
        }
    }

    /**
     * Always returns true so the draw pass goes ahead. It redraws only when the combined table
     * scroll value has changed.
     */
    private boolean followTableScroll() {
        if (marksShown()) {
            int drawn = tableScroll();
            if (drawn != tableScrollDrawn) {
                tableScrollDrawn = drawn;
                invalidateMarks();
            }
        }
        return true;
    }

    // Hash of the horizontal scroll of every table holding a match.
    private int tableScroll() {
        // The value is only compared with tableScrollDrawn. Each table scroll is mixed in once for
        // every match in it.
        int fold = 0;
        for (int i = 0; i < matches.size(); i++) {
            TableFind.Cell cell = matches.get(i).cell;
            if (cell != null) {
                fold = fold * 31 + cell.table.getScrollX();
            }
        }
        return fold;
    }

    /**
     * Position in content coordinates: the view offset plus its top padding plus the top of the
     * line holding the match start. Without a layout it returns the top of the text area.
     */
    private int lineTop(Match match) {
        if (match.cell != null) {
            return cellLineEdge(match, true);
        }
        int offset = offsetInScroll(match.view);
        int paddingTop = offset + match.view.getTotalPaddingTop();
        Layout layout = match.view.getLayout();
        if (layout == null) {
            return paddingTop;
        }
        return paddingTop + layout.getLineTop(
                layout.getLineForOffset(Math.min(match.start, match.view.length())));
    }

    /**
     * Without a layout it assumes the whole view height.
     */
    private int lineBottom(Match match) {
        if (match.cell != null) {
            return cellLineEdge(match, false);
        }
        int offset = offsetInScroll(match.view);
        int paddingTop = offset + match.view.getTotalPaddingTop();
        Layout layout = match.view.getLayout();
        if (layout == null) {
            return paddingTop + match.view.getHeight();
        }
        // end is exclusive, so the last character is end - 1. It is kept at or after start so that
        // an empty range still maps to a line.
        int position = Math.max(match.start, Math.min(match.end, match.view.length()) - 1);
        return paddingTop + layout.getLineBottom(layout.getLineForOffset(Math.max(0, position)));
    }

    /**
     * Fills cellText and cellTable as a side effect. The returned layout can be null when the cell
     * cannot be placed.
     */
    private Layout locateCell(TableFind.Cell cell) {
        return TableFind.locate(body, cell, cellText, cellTable);
    }

    /**
     * Compares raw screen coordinates with the view's on-screen rectangle. Views that are not
     * shown never contain a touch.
     */
    private static boolean isInside(View view, MotionEvent event) {
        if (!view.isShown()) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        return x >= location[0] && x < location[0] + view.getWidth()
                && y >= location[1] && y < location[1] + view.getHeight();
    }

    /**
     * Background Drawable that paints the host's earlier background and then a rounded patch
     * behind every match near the viewport. The current match gets a scaled fill, ring and halo
     * whose strength comes from currentLayers.
     */
    public final class Marks extends Drawable {

        private final Paint patchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint haloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path selection = new Path();
        private final RectF bounds = new RectF();
        private final RectF shape = new RectF();
        private final List<RectF> rects = new ArrayList<>();
        private final List<RectF> pool = new ArrayList<>();
        /**
         * Scratch array for currentLayers, reused on every draw.
         */
        private final float[] layers = new float[3];

        private final int patchColor;
        private final int fillColor;
        private final int ringColor;
        private final int haloColor;
        private final float radius;
        private final float side;
        private final float vertical;
        private final float ring;
        private final float halo;
        /**
         * The host's earlier background. It is kept at this Drawable's bounds and drawn first.
         */
        private Drawable under;

        public Marks(Context context) {
            patchColor = context.getColor(R.color.search_match);
            fillColor = context.getColor(R.color.find_peak_fill);
            ringColor = context.getColor(R.color.find_peak_ring);
            haloColor = context.getColor(R.color.find_peak_halo);
            radius = MARK_RADIUS_DP * density;
            side = MARK_SIDE_DP * density;
            vertical = MARK_VERTICAL_DP * density;
            ring = RING_DP * density;
            halo = HALO_DP * density;
            patchPaint.setStyle(Paint.Style.FILL);
            fillPaint.setStyle(Paint.Style.FILL);
            ringPaint.setStyle(Paint.Style.STROKE);
            ringPaint.setStrokeWidth(ring);
            haloPaint.setStyle(Paint.Style.STROKE);
            haloPaint.setStrokeWidth(halo);
        }

        /**
         * Copies the current bounds at once, because onBoundsChange only forwards later changes.
         */
        public void setUnder(@Nullable Drawable drawable) {
            under = drawable;
            if (drawable != null) {
                drawable.setBounds(getBounds());
            }
        }

        /**
         * Ignored, because each paint gets its own alpha in draw.
         */
        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter filter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void onBoundsChange(@NonNull Rect bounds) {
            if (under != null) {
                under.setBounds(bounds);
            }
        }

        // Fills rects with one rectangle per line of the match, in marksHost coordinates.
        private boolean collectRects(Match match) {
            rects.clear();
            TextView source = match.view;
            View origin = source;
            // The horizontal limits keep a halo's width clear of the host's edges so that its
            // stroke is not cut off. For a cell they are narrowed further to the table's width.
            float shift = halo;
            float edge = marksHost.getWidth() - halo;
            float offsetX;
            float offsetY;
            Layout layout;
            // Cell text is positioned with the offsets that locateCell wrote into cellText. Plain
            // text uses its padding minus the TextView's own scroll.
            if (match.cell != null) {
                layout = locateCell(match.cell);
                offsetX = cellText.left;
                offsetY = cellText.top;
            } else {
                layout = source.getLayout();
                offsetX = source.getTotalPaddingLeft() - origin.getScrollX();
                offsetY = source.getTotalPaddingTop() - origin.getScrollY();
            }
            if (layout == null) {
                return false;
            }
            int length = layout.getText().length();
            int start = Math.min(match.start, length);
            int end = Math.min(match.end, length);
            if (start >= end) {
                return false;
            }
            // Adds the left and top of each view up to marksHost, converting the offsets into the
            // host's coordinates.
            float[] ancestor = new float[2];
            while (origin != null && origin != marksHost) {
                ancestor[0] += origin.getLeft();
                ancestor[1] += origin.getTop();
                ViewParent parent = origin.getParent();
                origin = parent instanceof View ? (View) parent : null;
            }
            // The match view is not inside marksHost, so there is nowhere to draw it.
            if (origin == null) {
                return false;
            }
            offsetX += ancestor[0];
            offsetY += ancestor[1];
            if (match.cell != null) {
                shift = Math.max(shift, cellTable.left + ancestor[0]);
                edge = Math.min(edge, ancestor[0] + cellTable.right);
            }

            // The rectangle height comes from the font's ascent and descent around each baseline
            // plus vertical padding, not from the line box.
            android.graphics.Paint.FontMetrics metrics = layout.getPaint().getFontMetrics();
            int first = layout.getLineForOffset(start);
            // A match ending exactly at a line start would otherwise report one line past the
            // last, so the count is clamped.
            int last = Math.min(layout.getLineCount() - 1, layout.getLineForOffset(end));
            for (int line = first; line <= last; line++) {
                int from = Math.max(start, layout.getLineStart(line));
                // The visible end leaves out trailing whitespace, so the line break after a match
                // gets no patch.
                int to = Math.min(end, layout.getLineVisibleEnd(line));
                if (from >= to) {
                    continue;
                }
                selection.rewind();
                layout.getSelectionPath(from, to, selection);
                selection.computeBounds(bounds, false);
                float w = bounds.width();
                if (w <= 0f) {
                    continue;
                }
                float baseline = layout.getLineBaseline(line);
                // Rectangles are taken from a pool that grows as needed, so repeated draws do not
                // allocate new ones.
                if (pool.size() <= rects.size()) {
                    pool.add(new RectF());
                }
                RectF rect = pool.get(rects.size());
                rect.set(
                        Math.max(shift, bounds.left + offsetX - side),
                        baseline + offsetY + metrics.ascent - vertical,
                        Math.min(edge, bounds.right + offsetX + side),
                        baseline + offsetY + metrics.descent + vertical);
                if (rect.width() > 0f) {
                    rects.add(rect);
                }
            }
            return !rects.isEmpty();
        }

        /**
         * Scales the color's own alpha instead of replacing it. A color with alpha 128 and a
         * factor of 0.5 draws at 64.
         */
        private void setAlpha(Paint paint, int color, float alpha) {
            paint.setColor(color);
            float base = Color.alpha(color);
            paint.setAlpha(Math.round(base * clamp(alpha)));
        }

        /**
         * Everything fades by the closing factor, and drawing stops once that reaches zero.
         */
        @Override
        public void draw(Canvas canvas) {
            if (under != null) {
                under.draw(canvas);
            }
            if (!marksShown()) {
                return;
            }
            long now = SystemClock.uptimeMillis();

            float closing = 1f;
            if (closeStart >= 0L) {
                // For example, 75 ms into the close gives 1 - 75/150 = 0.5.
                closing = 1f - clamp((now - closeStart) / (float) FADE_MS);
            }
            if (closing <= 0f) {
                return;
            }

            currentLayers(now, layers);
            float patchOpacity = layers[0];
            float peakDraw = layers[1];
            float peakScale = layers[2];

            // Only matches within one viewport above or below are drawn.
            int viewport = Math.max(1, scroll.getHeight());
            // For example, with scroll y 3000 and height 1000, matches between 2000 and 5000 are
            // considered.
            int from = scroll.getScrollY() - viewport;
            int to = scroll.getScrollY() + viewport * 2;
            for (int i = 0; i < matches.size(); i++) {
                Match match = matches.get(i);
                if (lineBottom(match) < from || lineTop(match) > to) {
                    continue;
                }
                if (!collectRects(match)) {
                    continue;
                }
                boolean peak = i == current;
                // The current match's plain patch fades as its fill grows, so the two cross-fade
                // and are never both fully drawn.
                float show = closing * (peak ? 1f - patchOpacity : 1f);
                if (show > 0f) {
                    setAlpha(patchPaint, patchColor, show);
                    for (RectF rect : rects) {
                        canvas.drawRoundRect(rect, radius, radius, patchPaint);
                    }
                }
                // Other matches stop at the patch, and the current one skips the emphasis when
                // both layers are zero.
                if (!peak || (patchOpacity <= 0f && peakDraw <= 0f)) {
                    continue;
                }
                setAlpha(fillPaint, fillColor, patchOpacity * closing);
                setAlpha(ringPaint, ringColor, peakDraw * closing);
                setAlpha(haloPaint, haloColor, peakDraw * closing);
                for (RectF rect : rects) {
                    canvas.save();
                    // Each rectangle scales around its own center, so the pop stays in place.
                    canvas.scale(peakScale, peakScale, rect.centerX(), rect.centerY());
                    if (peakDraw > 0f) {
                        // The halo is pushed out by half its stroke so it lies just outside the
                        // rectangle, and the ring is pulled in by half its stroke so it lies just
                        // inside. The radii are adjusted so all three shapes have matching
                        // corners.
                        shape.set(rect);
                        shape.inset(-halo / 2f, -halo / 2f);
                        canvas.drawRoundRect(shape, radius + halo / 2f, radius + halo / 2f,
                                haloPaint);
                    }
                    if (patchOpacity > 0f) {
                        canvas.drawRoundRect(rect, radius, radius, fillPaint);
                    }
                    if (peakDraw > 0f) {
                        shape.set(rect);
                        shape.inset(ring / 2f, ring / 2f);
                        float outer = Math.max(0f, radius - ring / 2f);
                        canvas.drawRoundRect(shape, outer, outer, ringPaint);
                    }
                    canvas.restore();
                }
            }
        }
    }

    // out: fill opacity, ring opacity, scale of the current match.
    private void currentLayers(long now, float[] out) {
        // These defaults are the plain style: no fill, no ring, scale 1.
        out[0] = 0f;
        out[1] = 0f;
        out[2] = 1f;
        switch (currentStyle) {
            case CURRENT_STILL:
                out[0] = 1f;
                out[1] = 1f;
                return;
            case CURRENT_PULSE:
                pulseAt(now - pulseStart, out);
                return;
            case CURRENT_FADING: {
                // Eases each layer linearly back to plain. Halfway through, a frozen scale of 1.06
                // gives 1.03 and a frozen fill of 1 gives 0.5.
                float k = 1f - clamp((now - fadeStart) / (float) FADE_MS);
                out[0] = fadeFrom[0] * k;
                out[1] = fadeFrom[1] * k;
                out[2] = fadeFrom[2] * k + 1f * (1f - k);
                return;
            }
            default:
        }
    }

    /**
     * t is the time in ms since the pulse started. With reduced motion, t = 3075 gives 1 - 75/150
     * = 0.5 for both layers at scale 1. With full motion, t = 250 is halfway through the settle,
     * so the scale is 1.06 - 0.06 × STANDARD(0.5), and t = 2800 gives a ring of 1 -
     * STANDARD_ACCELERATE(0.5).
     */
    private void pulseAt(long t, float[] out) {
        if (reducedMotion) {
            float k = t < REDUCED_HOLD ? 1f : (1f - clamp((t - REDUCED_HOLD) / (float) FADE_MS));
            out[0] = k;
            out[1] = k;
            out[2] = 1f;
            return;
        }
        if (t < K_PEAK) {
            float k = EMPHASIZED_DECELERATE.getInterpolation(clamp(t / (float) K_PEAK));
            out[0] = k;
            out[1] = k;
            out[2] = SCALE_FROM + (SCALE_PEAK - SCALE_FROM) * k;
        } else if (t < K_SETTLE) {
            float k = STANDARD.getInterpolation(
                    clamp((t - K_PEAK) / (float) (K_SETTLE - K_PEAK)));
            out[0] = 1f;
            out[1] = 1f;
            out[2] = SCALE_PEAK + (1f - SCALE_PEAK) * k;
        } else if (t < K_HOLD_END) {
            out[0] = 1f;
            out[1] = 1f;
            out[2] = 1f;
        } else if (t < K_RING_OUT) {
            float k = STANDARD_ACCELERATE.getInterpolation(
                    clamp((t - K_HOLD_END) / (float) (K_RING_OUT - K_HOLD_END)));
            out[0] = 1f;
            out[1] = 1f - k;
            out[2] = 1f;
        } else {
            out[0] = 1f - STANDARD_ACCELERATE.getInterpolation(
                    clamp((t - K_RING_OUT) / (float) (K_END - K_RING_OUT)));
            out[1] = 0f;
            out[2] = 1f;
        }
    }

    /**
     * onFrame ends the pulse after this time: 3150 ms with reduced motion and 3600 ms otherwise.
     */
    private long pulseLength() {
        return reducedMotion ? REDUCED_HOLD + FADE_MS : K_END;
    }

    private static float clamp(float k) {
        return k < 0f ? 0f : (k > 1f ? 1f : k);
    }

    /**
     * An animator duration scale of exactly 0 means animations are turned off. Any failure reading
     * the setting falls back to full motion.
     */
    private static boolean isReducedMotion(Context context) {
        try {
            return Settings.Global.getFloat(context.getContentResolver(),
                    Settings.Global.ANIMATOR_DURATION_SCALE, 1f) == 0f;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * start and end are offsets into the text that was searched, either view's text or the cell's
     * text, with end exclusive. Cell matches always use body as view.
     */
    public static final class Match {
        final TextView view;
        final int start;
        final int end;
        final TableFind.Cell cell;

        public Match(TextView view, int start, int end, @Nullable TableFind.Cell cell) {
            this.view = view;
            this.start = start;
            this.end = end;
            this.cell = cell;
        }
    }

    /**
     * Leaves the two unused callbacks empty, so that the watchers here only override
     * afterTextChanged.
     */
    public abstract static class SimpleWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

}
