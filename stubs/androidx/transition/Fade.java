// Stand-in for androidx.transition.Fade: a Visibility transition fading in or out.
package androidx.transition;

public class Fade extends Visibility {
    public static final int IN = MODE_IN, OUT = MODE_OUT;
    public Fade() {}
}
