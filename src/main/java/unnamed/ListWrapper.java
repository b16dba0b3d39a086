/*
 * Wraps a list of keyframes and picks which animation to build from them. If the first keyframe is
 * static, a static animation results; otherwise a list-driven animation. The value counts as
 * static only when the list holds exactly one static keyframe.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ListWrapper implements AnimatableValue, KeyframesSource {
    public final ArrayList keyframes;

    public ListWrapper(ArrayList arrayList) {
        this.keyframes = arrayList;
    }

    @Override
    public BaseKeyframeAnimation createAnimation() {
        ArrayList arrayList = this.keyframes;
        // Only the first keyframe decides the animation type, and an empty list throws
        // IndexOutOfBoundsException here.
        if (((Keyframe) arrayList.get(0)).isStatic()) {
            return new StaticKeyframeAnimation(1, arrayList);
        }
        return new KeyframeListAnimation(arrayList);
    }

    @Override
    public Object get() {
        // reading the field makes sure the shared services class is initialized
        Object instance = SharedServices.instance;
        return new ListValue(this.keyframes);
    }

    @Override
    public List getKeyframes() {
        return this.keyframes;
    }

    @Override
    public boolean isStatic() {
        ArrayList arrayList = this.keyframes;
        // A list of two static keyframes still returns false, because the size must be exactly
        // one.
        return arrayList.size() == 1 && ((Keyframe) arrayList.get(0)).isStatic();
    }
}
