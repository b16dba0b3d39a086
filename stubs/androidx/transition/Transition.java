// Stand-in for androidx.transition.Transition: the base of the transitions the app builds (the stand-in
// runs no animation).
package androidx.transition;

public abstract class Transition {
}
