// Stand-in for androidx.transition.Transition: duration, interpolator and targets of an animation
// (fragments keep it; the stand-in runs no animation).
package androidx.transition;

import android.view.View;
import java.util.ArrayList;
import java.util.List;

public abstract class Transition {
    private long duration = -1, startDelay = -1;
    private final List<Integer> targetIds = new ArrayList<>();
    private final List<View> targets = new ArrayList<>();
}
