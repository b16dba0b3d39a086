/*
 * Holds the two views, the transition views, the transition callbacks and the shader states used
 * to animate a change from one view to another inside a container.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class TransitionAnimator extends androidx.recyclerview.widget.g {
   /**
    * The two shader states start null; the constructor does not set them.
    */
   public TransitionState mFromShader;
   public TransitionState mToShader;
   public final View fromView;
   public final View toView;
   public final ArrayList transitionViews;
   public final TransitionCallback fromTransition;
   public final TransitionCallback toTransition;

   public TransitionAnimator(ViewGroup group, View fromView, View toView, ArrayList transitionViews, TransitionCallback fromTransition, TransitionCallback toTransition) {
      super(group);
      this.fromView = fromView;
      this.toView = toView;
      this.transitionViews = transitionViews;
      this.fromTransition = fromTransition;
      this.toTransition = toTransition;
   }
}
