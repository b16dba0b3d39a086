/*
 * Immutable four-sided inset value with conversion to and from android.graphics.Insets and
 * side-by-side union and intersection. Every factory path goes through of, which returns the
 * shared NONE instance when all sides are zero. equals still compares the four sides, so callers
 * need not rely on identity.
 */
package unnamed;

import android.graphics.Insets;

public final class InsetsCompat
{
    public static final InsetsCompat NONE;
    public final int bottom;
    public final int left;
    public final int right;
    public final int top;

    static {
        NONE = new InsetsCompat(0, 0, 0, 0);
    }

    public InsetsCompat(final int left, final int top, final int right, final int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Takes the larger value on each side, so (1,5,0,2) with (3,2,0,0) gives (3,5,0,2).
     */
    public static InsetsCompat union(final InsetsCompat insetsCompat, final InsetsCompat insetsCompat2) {
        return of(Math.max(insetsCompat.left, insetsCompat2.left), Math.max(insetsCompat.top, insetsCompat2.top), Math.max(insetsCompat.right, insetsCompat2.right), Math.max(insetsCompat.bottom, insetsCompat2.bottom));
    }

    /**
     * Takes the smaller value on each side, so the same pair gives (1,2,0,0).
     */
    public static InsetsCompat intersection(final InsetsCompat insetsCompat, final InsetsCompat insetsCompat2) {
        return of(Math.min(insetsCompat.left, insetsCompat2.left), Math.min(insetsCompat.top, insetsCompat2.top), Math.min(insetsCompat.right, insetsCompat2.right), Math.min(insetsCompat.bottom, insetsCompat2.bottom));
    }

    public static InsetsCompat of(final int left, final int top, final int right, final int bottom) {
        // All-zero input returns the shared NONE instead of allocating, so both union and
        // intersection of two zero insets yield NONE itself.
        if (left == 0 && top == 0 && right == 0 && bottom == 0) {
            return InsetsCompat.NONE;
        }
        return new InsetsCompat(left, top, right, bottom);
    }

    public static InsetsCompat fromPlatform(final Insets insets) {
        return of(insets.left, insets.top, insets.right, insets.bottom);
    }

    public final Insets toPlatform() {
        return Insets.of(this.left, this.top, this.right, this.bottom);
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && this.getClass() == o.getClass()) {
            final InsetsCompat insetsCompat = (InsetsCompat)o;
            return this.bottom == insetsCompat.bottom && this.left == insetsCompat.left && this.right == insetsCompat.right && this.top == insetsCompat.top;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the sides in left, top, right, bottom order with multiplier 31, using the same
        // four fields that equals compares.
        return ((this.left * 31 + this.top) * 31 + this.right) * 31 + this.bottom;
    }

    @Override
    public final String toString() {
        final StringBuilder append = new StringBuilder("Insets{left=").append(this.left).append(", top=").append(this.top).append(", right=").append(this.right).append(", bottom=");
        append.append(this.bottom);
        append.append('}');
        return append.toString();
    }
}
