/*
 * Computes offsets for a side sheet on one of two sides, chosen by the side value: 0 uses one set
 * of formulas on the behavior's fields, and any other value uses the mirrored set. Every method
 * switches on the same stored side, so one helper always answers consistently for range, hidden
 * offset, edge offset, sign and margin.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetOffsetHelper {
    public final SideSheetBehavior behavior;
    public final int side;

    public SideSheetOffsetHelper(SideSheetBehavior sideSheetBehavior, int i10) {
        this.side = i10;
        this.behavior = sideSheetBehavior;
    }

    public final int getSlideRange() {
        switch (this.side) {
            case 0:
                // Clamped at 0, so a negative sum never gives a negative range.
                return Math.max(0, this.behavior.n + this.behavior.o);
            default:
                return Math.max(0, (this.behavior.m - this.behavior.l) - this.behavior.o);
        }
    }

    public final int getHiddenOffset() {
        switch (this.side) {
            case 0:
                return (-this.behavior.l) - this.behavior.o;
            default:
                return this.behavior.m;
        }
    }

    public final int getViewEdgeOffset(View view) {
        switch (this.side) {
            case 0:
                // Side 0 measures from the view's right edge plus o; any other side measures from
                // the left edge minus o.
                return view.getRight() + this.behavior.o;
            default:
                return view.getLeft() - this.behavior.o;
        }
    }

    public final int getDirectionSign() {
        switch (this.side) {
            case 0:
                return 1;
            default:
                // Other sides return 0, not -1.
                return 0;
        }
    }

    public final void setEdgeMargin(ViewGroup.MarginLayoutParams marginLayoutParams, int i10) {
        switch (this.side) {
            case 0:
                // Only one margin is written; the margin on the opposite side is left unchanged.
                marginLayoutParams.leftMargin = i10;
                return;
            default:
                marginLayoutParams.rightMargin = i10;
                return;
        }
    }
}
