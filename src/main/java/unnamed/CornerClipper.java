/*
 * Decides whether a FrameLayout is clipped to its outline, using the shape appearance, bounds,
 * hasCornerClip and forceInvalidate state from OutlineBase. The constructor installs a
 * ClipOutlineProvider bound to this instance. Each updateClip call recomputes clipOffset and
 * clipApplied, then switches outline clipping and invalidates the view. For non-round-rect shapes
 * whose four corners are all rounded, the shared bounds rectangle may be widened in place.
 */
package unnamed;

import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;

/**
 * CornerClipper clips a view to the outline of its shape.
 * @property clipApplied A flag that indicates whether the custom corner clipping is applied.
 * @property clipOffset The mask offset value used in the corner clipping process.
 */
public final class CornerClipper extends OutlineBase {
    public boolean clipApplied = false;
    public float clipOffset = 0f;

    public CornerClipper(FrameLayout view) {
        super();

        setupOutline(view);
    }

    private void setupOutline(View view) {
        view.setOutlineProvider(new ClipOutlineProvider(this, 1));
    }

    @Override
    public final void updateClip(FrameLayout view) {
        ShapeAppearance shape = (ShapeAppearance) shapeAppearance;
        RectF rect = (RectF) bounds;
        // Starts from the left side size, or 0 when shape or bounds is missing;
        // setupRoundedCornerTreatment may overwrite it below.
        clipOffset = shape != null && rect != null
                ? shape.leftSize.getCornerSize(rect)
                : 0f;
        // A round-rect shape on non-empty bounds clips directly; otherwise hasCornerClip must be
        // set and all four corners must be RoundedCornerTreatment, and setupRoundedCornerTreatment
        // runs last, so the bounds are only altered once every earlier check has passed.
        clipApplied = rect != null && !rect.isEmpty() && shape != null && shape.isRoundRect(rect)
                || (rect != null && !rect.isEmpty()
                && shape != null
                && hasCornerClip
                && !shape.isRoundRect(rect)
                && shape.topLeftCorner instanceof RoundedCornerTreatment
                && shape.topRightCorner instanceof RoundedCornerTreatment
                && shape.bottomLeftCorner instanceof RoundedCornerTreatment
                && shape.bottomRightCorner instanceof RoundedCornerTreatment
                && setupRoundedCornerTreatment());

        view.setClipToOutline(!isClipDisabled());

        // With clipping off a plain redraw is enough; otherwise invalidateOutline makes the view
        // ask the provider for a new outline.
        if (isClipDisabled()) {
            view.invalidate();
        } else {
            view.invalidateOutline();
        }
    }

    // Extends the bounds past a flat side so that a round-rect outline fits; returns whether it did.
    private boolean setupRoundedCornerTreatment() {
        ShapeAppearance shape = (ShapeAppearance) shapeAppearance;
        RectF rect = (RectF) bounds;
        float topSize = shape.topSize.getCornerSize(rect),
                leftSize = shape.leftSize.getCornerSize(rect),
                bottomSize = shape.bottomSize.getCornerSize(rect),
                rightSize = shape.rightSize.getCornerSize(rect);

        // The first matching case wins. Example: top 0, bottom 0, left and right both 8 moves the
        // left edge 8 outward and sets clipOffset to 8.
        if (topSize == 0f && bottomSize == 0f && leftSize == rightSize) {
            rect.set(rect.left - leftSize, rect.top, rect.right, rect.bottom);
            clipOffset = leftSize;
            return true;
        }

        if (topSize == 0f && leftSize == 0f && bottomSize == rightSize) {
            rect.set(rect.left, rect.top - bottomSize, rect.right, rect.bottom);
            clipOffset = bottomSize;
            return true;
        }

        if (leftSize == 0f && rightSize == 0f && topSize == bottomSize) {
            rect.set(rect.left, rect.top, rect.right + topSize, rect.bottom);
            clipOffset = topSize;
            return true;
        }

        if (bottomSize == 0f && rightSize == 0f && topSize == leftSize) {
            rect.set(rect.left, rect.top, rect.right, rect.bottom + topSize);
            clipOffset = topSize;
            return true;
        }

        return false;
    }

    @Override
    public final boolean isClipDisabled() {
        // forceInvalidate turns clipping off even when clipApplied is true.
        return !clipApplied || forceInvalidate;
    }
}
