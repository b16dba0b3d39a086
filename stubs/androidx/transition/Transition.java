// Stand-in for androidx.transition.Transition: duration, interpolator and targets of an animation
// (fragments keep it; the stand-in runs no animation).
package androidx.transition;

import android.animation.TimeInterpolator;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

public abstract class Transition {
    private long duration = -1, startDelay = -1;
    private TimeInterpolator interpolator;
    private final List<Integer> targetIds = new ArrayList<>();
    private final List<View> targets = new ArrayList<>();

    public Transition setDuration(long duration) { this.duration = duration; return this; }
    public long getDuration() { return duration; }
    public Transition setStartDelay(long startDelay) { this.startDelay = startDelay; return this; }
    public long getStartDelay() { return startDelay; }
    public Transition setInterpolator(TimeInterpolator interpolator) { this.interpolator = interpolator; return this; }
    public TimeInterpolator getInterpolator() { return interpolator; }
    public Transition addTarget(int targetId) { targetIds.add(targetId); return this; }
    public Transition addTarget(View target) { targets.add(target); return this; }
    public Transition excludeTarget(int targetId, boolean exclude) { return this; }
    public List<Integer> getTargetIds() { return targetIds; }
    public List<View> getTargets() { return targets; }
}
