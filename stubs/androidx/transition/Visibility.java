// Stand-in for androidx.transition.Visibility: a transition for views appearing or disappearing.
package androidx.transition;

public abstract class Visibility extends Transition {
}
