// Stand-in for androidx.transition.Visibility: a transition for views appearing or disappearing.
package androidx.transition;

public abstract class Visibility extends Transition {
    public static final int MODE_IN = 1, MODE_OUT = 2;
    private int mode = MODE_IN | MODE_OUT;
}
