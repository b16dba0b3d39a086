/*
 * Plain mutable record of integer positions, directions and lines plus three flags, printable via
 * toString.
 */
package unnamed;

public final class LayoutState {
    public int mAvailable;
    public int mCurrentPosition;
    public int mEndLine;
    public int mItemDirection;
    public int mLayoutDirection;
    public boolean mRecycle;
    public boolean mExtraFlag;
    /**
     * This is the only flag that starts true; the other two start false.
     */
    public boolean mScrollEnabled = true;
    public int mStartLine;

    public LayoutState() {
        this.mEndLine = 0;
    }

    @Override
    public final String toString() {
        // Prints the six integer fields; the boolean flags are left out.
        return "LayoutState{mAvailable=" + this.mAvailable + ", mCurrentPosition=" + this.mCurrentPosition + ", mItemDirection=" + this.mItemDirection + ", mLayoutDirection=" + this.mLayoutDirection + ", mStartLine=" + this.mStartLine + ", mEndLine=" + this.mEndLine + '}';
    }
}
