// Stand-in for androidx.constraintlayout.widget.ConstraintLayout: places each child by its
// layout_constraint* anchors (to the parent or to sibling views; both sides anchored = centred by the
// bias, or stretched when the size is 0dp "match constraint"); a child without anchors sits at the
// top-left like in a FrameLayout. No chains styles, ratios, barriers or guidelines.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ConstraintLayout extends FrameLayout {
    public ConstraintLayout(Context context, AttributeSet attrs) { super(context, attrs); }
    public ConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) { return new LayoutParams(getContext(), attrs); }

    @Override
    protected FrameLayout.LayoutParams generateDefaultLayoutParams() { return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return lp instanceof LayoutParams ? lp : new LayoutParams(lp);
    }

    /**
     * Accepts any FrameLayout.LayoutParams, where the library wants its own LayoutParams; such a
     * child is read through lp, which wraps a fresh copy on each call, so it has no anchors and
     * sits at the top-left.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) { return p instanceof FrameLayout.LayoutParams; }

    private int[] xs = new int[0], ys = new int[0];

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec), hMode = MeasureSpec.getMode(heightMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec), hSize = MeasureSpec.getSize(heightMeasureSpec);
        int n = getChildCount();
        int padH = getPaddingLeft() + getPaddingRight(), padV = getPaddingTop() + getPaddingBottom();
        int innerW = wMode == MeasureSpec.UNSPECIFIED ? 0 : Math.max(0, wSize - padH);
        int innerH = hMode == MeasureSpec.UNSPECIFIED ? 0 : Math.max(0, hSize - padV);
        // first measure: match-constraint and match-parent children get the whole inner size
        for (int i = 0; i < n; i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) continue;
            c.measure(childSpec(c, true, innerW, wMode), childSpec(c, false, innerH, hMode));
        }
        int maxW = 0;
        // Wrap-content width is the widest single child plus padding, not the extent of the
        // constraint system, so two children side by side in a wrap-content layout get only the
        // wider one's width, unlike the library.
        for (int i = 0; i < n; i++) { View c = getChildAt(i); if (c.getVisibility() != GONE) maxW = Math.max(maxW, c.getMeasuredWidth() + lp(c).leftMargin + lp(c).rightMargin); }
        int width = wMode == MeasureSpec.EXACTLY ? wSize : wMode == MeasureSpec.AT_MOST ? Math.min(wSize, maxW + padH) : maxW + padH;
        // horizontal placement; stretched children are measured again at their width
        xs = solve(true, width, true);
        for (int i = 0; i < n; i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) continue;
            int w = xs[2 * i + 1] - xs[2 * i];
            if (w != c.getMeasuredWidth()) c.measure(MeasureSpec.makeMeasureSpec(Math.max(0, w), MeasureSpec.EXACTLY), childSpec(c, false, innerH, hMode));
        }
        int height;
        if (hMode == MeasureSpec.EXACTLY) {
            height = hSize;
        } else {
            int[] open = solve(false, 0, false);
            int bottom = 0;
            for (int i = 0; i < n; i++) if (getChildAt(i).getVisibility() != GONE) bottom = Math.max(bottom, open[2 * i + 1] + lp(getChildAt(i)).bottomMargin);
            height = bottom + getPaddingBottom();
            if (hMode == MeasureSpec.AT_MOST) height = Math.min(height, hSize);
        }
        height = Math.max(height, getSuggestedMinimumHeight());
        width = Math.max(width, getSuggestedMinimumWidth());
        setMeasuredDimension(width, height);
        ys = solve(false, height, true);
        for (int i = 0; i < n; i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) continue;
            int h = ys[2 * i + 1] - ys[2 * i];
            if (h != c.getMeasuredHeight()) c.measure(MeasureSpec.makeMeasureSpec(c.getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(Math.max(0, h), MeasureSpec.EXACTLY));
        }
    }

    private static LayoutParams lp(View c) {
        ViewGroup.LayoutParams p = c.getLayoutParams();
        return p instanceof LayoutParams ? (LayoutParams) p : new LayoutParams(p);
    }

    private int childSpec(View c, boolean horizontal, int inner, int mode) {
        LayoutParams p = lp(c);
        int size = horizontal ? p.width : p.height;
        int margins = horizontal ? p.leftMargin + p.rightMargin : p.topMargin + p.bottomMargin;
        boolean matchConstraint = horizontal ? p.matchConstraintWidth : p.matchConstraintHeight;
        int avail = Math.max(0, inner - margins);
        if (size >= 0 && !matchConstraint) return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        if (mode == MeasureSpec.UNSPECIFIED) return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (size == ViewGroup.LayoutParams.MATCH_PARENT || matchConstraint) return MeasureSpec.makeMeasureSpec(avail, matchConstraint && !horizontal ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY);
        return MeasureSpec.makeMeasureSpec(avail, MeasureSpec.AT_MOST);
    }

    /**
     * Places every child along one axis: returns [start0, end0, start1, end1, ...]. With useParentEnd
     * false, anchors to the parent's far edge are ignored (used to find a wrap-content size).
     */
    private int[] solve(boolean horizontal, int size, boolean useParentEnd) {
        int n = getChildCount();
        int[] out = new int[2 * n];
        boolean[] done = new boolean[n];
        SparseIntArray index = new SparseIntArray();
        for (int i = 0; i < n; i++) if (getChildAt(i).getId() != View.NO_ID) index.put(getChildAt(i).getId(), i);
        int padStart = horizontal ? getPaddingLeft() : getPaddingTop();
        int padEnd = horizontal ? getPaddingRight() : getPaddingBottom();
        int remaining = n;
        boolean force = false;
        while (remaining > 0) {
            boolean progress = false;
            for (int i = 0; i < n; i++) {
                if (done[i]) continue;
                View c = getChildAt(i);
                LayoutParams p = lp(c);
                // Start and end are read as left and right whatever the layout direction, unlike
                // the library, which mirrors them in right-to-left layouts; a baseline anchor
                // lines up the tops instead of the text baselines.
                int[] a = horizontal ? new int[]{first(p.leftToLeft, p.startToStart), first(p.leftToRight, p.startToEnd), first(p.rightToRight, p.endToEnd), first(p.rightToLeft, p.endToStart)}
                        : new int[]{first(p.topToTop, p.baselineToBaseline), p.topToBottom, p.bottomToBottom, p.bottomToTop};
                // a[0]: start to target's start, a[1]: start to target's end, a[2]: end to target's end, a[3]: end to target's start
                Integer lo = null, hi = null;
                boolean waiting = false;
                for (int k = 0; k < 4; k++) {
                    int t = a[k];
                    if (t == LayoutParams.UNSET) continue;
                    Integer edge;
                    if (t == LayoutParams.PARENT_ID) {
                        boolean farEdge = k == 1 || k == 2;
                        if (farEdge && !useParentEnd) continue;
                        edge = farEdge ? size - padEnd : padStart;
                    } else {
                        int ti = index.get(t, -1);
                        if (ti < 0 || ti == i) continue;
                        if (!done[ti]) { waiting = true; continue; }
                        edge = (k == 0 || k == 3) ? out[2 * ti] : out[2 * ti + 1];
                    }
                    if (k < 2) { if (lo == null) lo = edge; } else { if (hi == null) hi = edge; }
                }
                if (waiting && !force) continue;
                int marginStart = horizontal ? p.leftMargin : p.topMargin;
                int marginEnd = horizontal ? p.rightMargin : p.bottomMargin;
                // A GONE child is placed with zero size but keeps its own margins, whereas the
                // library also counts a gone widget's margins as zero.
                int measured = c.getVisibility() == GONE ? 0 : (horizontal ? c.getMeasuredWidth() : c.getMeasuredHeight());
                boolean matchConstraint = horizontal ? p.matchConstraintWidth : p.matchConstraintHeight;
                float bias = horizontal ? p.horizontalBias : p.verticalBias;
                int start;
                int end;
                if (lo != null && hi != null) {
                    int from = lo + marginStart, to = hi - marginEnd;
                    if (matchConstraint) { start = from; end = Math.max(from, to); }
                    else { start = from + Math.round((to - from - measured) * bias); end = start + measured; }
                } else if (lo != null) {
                    start = lo + marginStart; end = start + measured;
                } else if (hi != null) {
                    end = hi - marginEnd; start = end - measured;
                } else {
                    start = padStart + marginStart; end = start + measured;
                }
                out[2 * i] = start;
                out[2 * i + 1] = end;
                done[i] = true;
                remaining--;
                progress = true;
                force = false;
            }
            if (!progress) force = true;
        }
        return out;
    }

    private static int first(int a, int b) { return a != LayoutParams.UNSET ? a : b; }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int n = getChildCount();
        if (xs.length != 2 * n || ys.length != 2 * n) { super.onLayout(changed, left, top, right, bottom); return; }
        for (int i = 0; i < n; i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) continue;
            c.layout(xs[2 * i], ys[2 * i], xs[2 * i] + c.getMeasuredWidth(), ys[2 * i] + c.getMeasuredHeight());
        }
    }

    /** As in the library, an anchor to this layout's own id (e.g. set in code) means the parent. */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        int self = getId();
        if (self == View.NO_ID || !(child.getLayoutParams() instanceof LayoutParams)) return;
        LayoutParams p = (LayoutParams) child.getLayoutParams();
        p.leftToLeft = selfToParent(p.leftToLeft, self); p.leftToRight = selfToParent(p.leftToRight, self);
        p.rightToLeft = selfToParent(p.rightToLeft, self); p.rightToRight = selfToParent(p.rightToRight, self);
        p.topToTop = selfToParent(p.topToTop, self); p.topToBottom = selfToParent(p.topToBottom, self);
        p.bottomToTop = selfToParent(p.bottomToTop, self); p.bottomToBottom = selfToParent(p.bottomToBottom, self);
        p.startToStart = selfToParent(p.startToStart, self); p.startToEnd = selfToParent(p.startToEnd, self);
        p.endToStart = selfToParent(p.endToStart, self); p.endToEnd = selfToParent(p.endToEnd, self);
        p.baselineToBaseline = selfToParent(p.baselineToBaseline, self);
    }

    private static int selfToParent(int anchor, int self) { return anchor == self ? LayoutParams.PARENT_ID : anchor; }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        public static final int PARENT_ID = 0;
        public static final int UNSET = -1;
        public int leftToLeft = UNSET, leftToRight = UNSET, rightToLeft = UNSET, rightToRight = UNSET;
        public int topToTop = UNSET, topToBottom = UNSET, bottomToTop = UNSET, bottomToBottom = UNSET;
        public int startToStart = UNSET, startToEnd = UNSET, endToStart = UNSET, endToEnd = UNSET;
        public int baselineToBaseline = UNSET;
        public float horizontalBias = 0.5f, verticalBias = 0.5f;
        boolean matchConstraintWidth, matchConstraintHeight;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            if (width == 0) { matchConstraintWidth = true; width = MATCH_PARENT; }
            if (height == 0) { matchConstraintHeight = true; height = MATCH_PARENT; }
            if (attrs == null) return;
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                // Only layout_constraint* names are read, so layout_constrainedWidth/Height and
                // layout_goneMargin* are ignored; within the prefix, width min, max, percent and
                // default, chain style, weight and circle reach the default case and do nothing,
                // though the library honours them all.
                if (!name.startsWith("layout_constraint")) continue;
                if (name.endsWith("_bias")) {
                    float v = attrs.getAttributeFloatValue(i, 0.5f);
                    if (name.contains("Horizontal")) horizontalBias = v; else verticalBias = v;
                    continue;
                }
                if (name.equals("layout_constraintDimensionRatio")) { continue; }
                int ref = attrs.getAttributeResourceValue(i, Integer.MIN_VALUE);
                int target = ref == Integer.MIN_VALUE ? PARENT_ID : ref;
                switch (name) {
                    case "layout_constraintLeft_toLeftOf": leftToLeft = target; break;
                    case "layout_constraintLeft_toRightOf": leftToRight = target; break;
                    case "layout_constraintRight_toLeftOf": rightToLeft = target; break;
                    case "layout_constraintRight_toRightOf": rightToRight = target; break;
                    case "layout_constraintTop_toTopOf": topToTop = target; break;
                    case "layout_constraintTop_toBottomOf": topToBottom = target; break;
                    case "layout_constraintBottom_toTopOf": bottomToTop = target; break;
                    case "layout_constraintBottom_toBottomOf": bottomToBottom = target; break;
                    case "layout_constraintStart_toStartOf": startToStart = target; break;
                    case "layout_constraintStart_toEndOf": startToEnd = target; break;
                    case "layout_constraintEnd_toStartOf": endToStart = target; break;
                    case "layout_constraintEnd_toEndOf": endToEnd = target; break;
                    case "layout_constraintBaseline_toBaselineOf": baselineToBaseline = target; break;
                    default: break;
                }
            }
        }
        public LayoutParams(int width, int height) { super(width, height); }
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) source;
                setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
            }
            if (source instanceof LayoutParams) {
                LayoutParams s = (LayoutParams) source;
                leftToLeft = s.leftToLeft; leftToRight = s.leftToRight; rightToLeft = s.rightToLeft; rightToRight = s.rightToRight;
                topToTop = s.topToTop; topToBottom = s.topToBottom; bottomToTop = s.bottomToTop; bottomToBottom = s.bottomToBottom;
                startToStart = s.startToStart; startToEnd = s.startToEnd; endToStart = s.endToStart; endToEnd = s.endToEnd;
                baselineToBaseline = s.baselineToBaseline; horizontalBias = s.horizontalBias; verticalBias = s.verticalBias;
                matchConstraintWidth = s.matchConstraintWidth; matchConstraintHeight = s.matchConstraintHeight;
            }
        }
    }
}
