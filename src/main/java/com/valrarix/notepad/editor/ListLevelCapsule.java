package com.valrarix.notepad.editor;

import android.content.Context;
import android.graphics.Outline;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

import com.valrarix.notepad.R;
import com.valrarix.notepad.utils.Prefs;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.richeditor2.RichEditText;

/**
 * Drives the outdent/indent capsule shown while the caret sits in a list:
 * narrows the formatting bar so it leaves room for the capsule, and shows
 * the one-time "nested list" hint.
 * <p>
 * It owns no editing logic; the buttons only invoke {@link RichEditText#outdentList()}
 * and {@link RichEditText#indentList()}.
 * <p>
 * The capsule is never shown unless the editor is focused and enabled.
 */
public final class ListLevelCapsule implements RichEditText.ListLevelStateListener {

    /**
     * Once this preference is true, the hint is never shown again by any instance.
     */
    public static final String PREF_HINT_SHOWN = "pref_nested_list_hint_shown";

    /** Capsule reveal/hide duration. */
    private static final long FADE_MS = 150L;

    /** How long the hint stays up before it is dismissed. */
    private static final long HINT_MS = 6_000L;

    /** Corner radius of the narrowed formatting bar's end. */
    private static final int BAR_RADIUS_DP = 20;

    /** Gap left between the formatting bar and the capsule. */
    private static final int GAP_DP = 4;

    /** Alpha of a disabled capsule button. */
    private static final float DISABLED_ALPHA = 0.38f;

    private final View root;
    private final RichEditText editor;
    private final View capsule;

    private final View levelUp;
    private final View subItem;

    /** The main toolbar's formatting bar. Always present. */
    private final Bar mainBar;

    /** The floating toolbar's formatting bar, if it has one. */
    private Bar floatingBar;

    /** Set via {@link #setFloatingToolbar}. */
    private View floatingToolbar;

    private final View mainContent;

    /**
     * BAR_RADIUS_DP converted to pixels.
     */
    private final float radius;

    /**
     * Extra end margin for a narrowed bar: capsule width, plus its end margin, plus GAP_DP. For
     * example, 96 + 8 + round(4 × 2.75) = 115 px. This needs a fixed layout width on the capsule;
     * MATCH_PARENT or WRAP_CONTENT would feed a negative constant into the sum.
     */
    private final int narrowBy;

    /** Inflated into the hint card on its first show. */
    private final ViewStub hintStub;

    /** The hint card; {@code null} until the first hint inflates it. */
    private View hint;

    /**
     * Last state reported through onListLevelState.
     */
    private boolean canIndent;
    private boolean canOutdent;
    private boolean inList;

    /** Run each time the hint is shown. */
    private Runnable hintShownListener;

    /** Whether {@link #hintWatcher} is registered on the editor. */
    private boolean hintWatcherAdded;

    /** Set once the hint was shown, now or earlier. */
    private boolean hintDone;

    /**
     * Once set, update and the hint check do nothing.
     */
    private boolean destroyed;

    /**
     * Whether the capsule is meant to be visible. It is false during a fade-out while the view is
     * still VISIBLE.
     */
    private boolean shown;

    private final ViewOutlineProvider roundedEnd = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            int width = view.getWidth();
            int height = view.getHeight();
            // Extend past the start edge so only the end corners are rounded.
            int overhang = Math.round(radius);
            // In RTL the end is on the left, so the overhang goes past the right edge instead.
            boolean rtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            if (rtl) {
                outline.setRoundRect(0, 0, width + overhang, height, radius);
            } else {
                outline.setRoundRect(-overhang, 0, width, height, radius);
            }
        }
    };

    /**
     * Held as fields so the same instance can later be removed with removeCallbacks.
     */
    private final Runnable hintCheck = new Runnable() {
        @Override
        public void run() {
            showHintIfEligible();
        }
    };

    private final Runnable hintTimeout = new Runnable() {
        @Override
        public void run() {
            dismissHint();
        }
    };

    private final TextWatcher hintWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable s) {
            dismissHint();
        }
    };

    private final Runnable removeHintWatcher = new Runnable() {
        @Override
        public void run() {
            removeHintWatcher();
        }
    };

    // Focus changes alone can decide whether the capsule shows.
    private final ViewTreeObserver.OnGlobalFocusChangeListener focusWatcher =
            (oldFocus, newFocus) -> update();

    /**
     * Layout passes can change barOnScreen, for example when a toolbar's visibility changes.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutWatcher =
            new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            update();
        }
    };

    private ListLevelCapsule(View root, RichEditText editor,
                             View capsule, HorizontalScrollView mainHolder,
                             View mainContent, ViewStub hintStub) {
        this.root = root;
        this.editor = editor;
        this.capsule = capsule;
        this.mainContent = mainContent;
        this.hintStub = hintStub;
        levelUp = capsule.findViewById(R.id.list_level_up);
        subItem = capsule.findViewById(R.id.list_level_sub_item);
        mainBar = new Bar(mainHolder);

        float density = root.getResources().getDisplayMetrics().density;
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                BAR_RADIUS_DP, root.getResources().getDisplayMetrics());

        // The capsule's parent must supply MarginLayoutParams, or this cast fails.
        ViewGroup.MarginLayoutParams capsuleLp =
                (ViewGroup.MarginLayoutParams) capsule.getLayoutParams();
        narrowBy = capsuleLp.width + capsuleLp.getMarginEnd()
                + Math.round(GAP_DP * density);

        capsule.setClipToOutline(true);

        levelUp.setOnClickListener(v -> {
            Tools.logEvent("list_level_up");
            editor.outdentList();
        });
        subItem.setOnClickListener(v -> {
            Tools.logEvent("list_level_sub_item");
            editor.indentList();
        });

        ViewTreeObserver vto = root.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(layoutWatcher);
        vto.addOnGlobalFocusChangeListener(focusWatcher);
        // Registered last, since the callback runs update, which reads every field set above.
        editor.setListLevelStateListener(this);
    }

    /**
     * Installs the capsule onto a root view, or returns {@code null} when
     * the layout lacks the capsule, the formatting bar or the hint stub.
     */
    public static ListLevelCapsule create(View root, RichEditText editor) {
        View capsule = root.findViewById(R.id.list_level_capsule);
        View toolbar = root.findViewById(R.id.rich_holder);
        View mainContent = root.findViewById(R.id.rich_holder_main);
        View hintStub = root.findViewById(R.id.list_level_hint_stub);
        if (capsule == null || !(toolbar instanceof HorizontalScrollView)
                || mainContent == null || !(hintStub instanceof ViewStub)) {
            return null;
        }
        return new ListLevelCapsule(root, editor, capsule,
                (HorizontalScrollView) toolbar, mainContent, (ViewStub) hintStub);
    }

    /**
     * Registers a floating toolbar whose formatting bar is narrowed along
     * with the main one. Pass {@code null} to detach it.
     */
    public void setFloatingToolbar(View view) {
        // Re-registering the same view is a no-op. A new Bar would otherwise capture an already
        // narrowed margin as its base.
        if (view == floatingToolbar) {
            return;
        }
        if (floatingBar != null) {
            floatingBar.setNarrow(false);
            floatingBar.release();
            floatingBar = null;
        }
        floatingToolbar = view;
        View holder = view == null ? null : view.findViewById(R.id.rich_holder);
        if (holder instanceof HorizontalScrollView) {
            floatingBar = new Bar((HorizontalScrollView) holder);
        }
        update();
    }

    public void setOnHintShownListener(Runnable listener) {
        hintShownListener = listener;
    }

    /**
     * Reconsiders the capsule's visibility and the formatting bars' bounds
     * for the current editor and toolbar state.
     */
    public void update() {
        if (destroyed) {
            return;
        }

        // Without a formatting bar on screen the capsule hides at once.
        boolean barShown = barOnScreen();
        // All four conditions must hold. Losing focus or leaving the list hides the capsule.
        if (inList && barShown && editor.isEnabled() && editor.hasFocus()) {
            show();
        } else {
            // Fades out while a bar is still on screen, and hides at once otherwise.
            hide(!barShown);
        }
    }

    /** Dismisses the hint when a touch starts anywhere in the window. */
    public void onWindowTouch(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dismissHint();
        }
    }

    /** Whether the capsule hint is on screen. */
    public boolean isHintShowing() {
        return !destroyed && hint != null && hint.getVisibility() == View.VISIBLE;
    }

    /**
     * Stops driving the capsule: removes its layout watchers, cancels its
     * delayed and in-flight animations, and drops the editor's callback.
     * Idempotent.
     */
    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        hintShownListener = null;
        editor.setListLevelStateListener(null);

        ViewTreeObserver vto = root.getViewTreeObserver();
        // A dead observer throws on removal, so the listeners are only removed while it is alive.
        if (vto.isAlive()) {
            vto.removeOnGlobalLayoutListener(layoutWatcher);
            vto.removeOnGlobalFocusChangeListener(focusWatcher);
        }
        capsule.animate().cancel();
        capsule.removeCallbacks(hintCheck);
        if (hint != null) {
            hint.removeCallbacks(hintTimeout);
            hint.animate().cancel();
        }
        // Any posted removal is dropped and the watcher is removed now, so it cannot outlive the
        // capsule.
        editor.removeCallbacks(removeHintWatcher);
        removeHintWatcher();
        mainBar.release();
        if (floatingBar != null) {
            floatingBar.release();
        }
    }

    private void show() {
        // Only a capsule that is fully gone restarts from alpha 0. One mid-fade-out reverses from
        // its current alpha.
        boolean wasHidden = capsule.getVisibility() != View.VISIBLE;
        if (!shown) {
            shown = true;
            // Cancelling drops a pending fade-out end action, which would otherwise call gone
            // after this show.
            capsule.animate().cancel();
            if (wasHidden) {
                capsule.setAlpha(0f);
                capsule.setVisibility(View.VISIBLE);
            }
            capsule.animate().alpha(1f).setDuration(FADE_MS).start();
        }
        // Narrow the bars on every show, not only the first.
        mainBar.setNarrow(true);
        if (floatingBar != null) {
            floatingBar.setNarrow(true);
        }
        if (canIndent && !hintDone) {
            // Check for the hint once the fade-in is done.
            capsule.removeCallbacks(hintCheck);
            capsule.postDelayed(hintCheck, FADE_MS);
        }
    }

    @Override
    public void onListLevelState(boolean inList, boolean canIndent, boolean canOutdent) {
        this.inList = inList;
        this.canIndent = canIndent;
        this.canOutdent = canOutdent;
        // Button states are applied before update, so a newly shown capsule has them right.
        setEnabled(levelUp, canOutdent);
        setEnabled(subItem, canIndent);
        update();
    }

    private void hide(boolean immediately) {
        if (shown) {
            shown = false;
            capsule.removeCallbacks(hintCheck);
            dismissHint();
            // The bars stay narrow until the fade ends; gone restores them.
            if (!immediately) {
                capsule.animate().cancel();
                capsule.animate()
                        .alpha(0f)
                        .setDuration(FADE_MS)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                gone();
                            }
                        })
                        .start();
                return;
            }
        }
        // Also covers a fade-out in progress: cancelling drops its end action, so gone is called
        // here directly.
        if (immediately && capsule.getVisibility() != View.GONE) {
            capsule.animate().cancel();
            gone();
        }
    }

    /** Whether a formatting bar, floating or main, is visible on screen. */
    private boolean barOnScreen() {
        // A visible floating bar counts before the main one.
        View fb = floatingToolbar;
        if (fb != null && floatingBar != null
                && fb.getVisibility() == View.VISIBLE && floatingBar.holder.isShown()) {
            return true;
        }
        return mainBar.holder.getVisibility() == View.VISIBLE
                && mainContent.getVisibility() == View.VISIBLE
                && mainBar.holder.isShown();
    }

    private void gone() {
        capsule.setVisibility(View.GONE);
        capsule.setAlpha(1f);
        mainBar.setNarrow(false);
        if (floatingBar != null) {
            floatingBar.setNarrow(false);
        }
    }

    private void showHintIfEligible() {
        // Rechecked because the capsule may have hidden, or indenting may have become impossible,
        // during the delay.
        if (!destroyed && shown && canIndent) {
            showHintOnce();
        }
    }

    /** Shows the hint unless the preference says it was already shown. */
    private void showHintOnce() {
        if (hintDone) {
            return;
        }
        Context context = root.getContext().getApplicationContext();
        if (Prefs.getFromPrefs(context, PREF_HINT_SHOWN, false)) {
            hintDone = true;
            return;
        }
        // Persisted before showing, so the hint appears at most once, even if it is dismissed
        // immediately.
        hintDone = true;
        Prefs.saveToPrefs(context, PREF_HINT_SHOWN, true);

        if (hint == null) {
            hint = hintStub.inflate();
        }

        hint.animate().cancel();
        hint.setAlpha(0f);
        hint.setVisibility(View.VISIBLE);
        hint.animate().alpha(1f).setDuration(FADE_MS).start();

        // Auto-dismissed after HINT_MS (6 s) unless a touch or an edit comes first.
        hint.postDelayed(hintTimeout, HINT_MS);

        // Any text change dismisses the hint.
        if (!hintWatcherAdded) {
            hintWatcherAdded = true;
            editor.addTextChangedListener(hintWatcher);
        }

        // Read into a local so a concurrent reset to null cannot be seen between the check and the
        // call.
        Runnable listener = hintShownListener;
        if (listener != null) {
            listener.run();
        }
    }

    private void removeHintWatcher() {
        if (!hintWatcherAdded) {
            return;
        }
        hintWatcherAdded = false;
        editor.removeTextChangedListener(hintWatcher);
    }

    /**
     * Hides without a fade. This can run inside hintWatcher's own afterTextChanged.
     */
    private void dismissHint() {
        // Never inflated or already hidden: nothing is cancelled or posted.
        if (hint == null || hint.getVisibility() != View.VISIBLE) {
            return;
        }
        hint.removeCallbacks(hintTimeout);
        hint.animate().cancel();
        hint.setVisibility(View.GONE);
        // The text watcher is unregistered on a later pass of the editor's queue.
        editor.post(removeHintWatcher);
    }

    private static void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        // Alpha mirrors the enabled state. A disabled button ignores clicks.
        view.setAlpha(enabled ? 1f : DISABLED_ALPHA);
    }

    /**
     * One horizontal formatting row. Narrowing adds an end margin so the row
     * clears the capsule, and {@link #onLayoutChange} keeps the scroll
     * position anchored across the resulting relayout.
     */
    public final class Bar implements View.OnLayoutChangeListener {

        final HorizontalScrollView holder;

        /**
         * Original values, restored when narrowing is turned off.
         */
        private final int marginEnd;
        private final ViewOutlineProvider outline;
        private final boolean clip;

        private boolean narrow;

        private boolean anchorPending;
        private int anchorScrollX;
        private int anchorLeft;

        public Bar(HorizontalScrollView holder) {
            this.holder = holder;
            ViewGroup.MarginLayoutParams lp =
                    (ViewGroup.MarginLayoutParams) holder.getLayoutParams();
            marginEnd = lp.getMarginEnd();
            outline = holder.getOutlineProvider();
            clip = holder.getClipToOutline();
            holder.addOnLayoutChangeListener(this);
        }

        public void release() {
            holder.removeOnLayoutChangeListener(this);
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Only the first layout after a setNarrow change is corrected.
            if (!anchorPending) {
                return;
            }
            anchorPending = false;
            // Shifts the scroll by the change in left. For example, scrollX 40 with left moving
            // from 0 to 115 gives scrollTo(155).
            holder.scrollTo(anchorScrollX + (left - anchorLeft), 0);
        }

        public void setNarrow(boolean on) {
            if (narrow == on) {
                return;
            }
            narrow = on;

            // Remember the scroll position so the next layout can restore it.
            anchorPending = holder.isLaidOut();
            anchorScrollX = holder.getScrollX();
            anchorLeft = holder.getLeft();

            ViewGroup.MarginLayoutParams lp =
                    (ViewGroup.MarginLayoutParams) holder.getLayoutParams();
            lp.setMarginEnd(on ? marginEnd + narrowBy : marginEnd);
            holder.setLayoutParams(lp);
            holder.setOutlineProvider(on ? roundedEnd : outline);
            // A narrowed bar always clips to roundedEnd. Widening returns to the original clip
            // setting.
            holder.setClipToOutline(on || clip);
        }
    }
}
