/*
 * A one-argument predicate on a sidecar display feature, shared as INSTANCE, that is true when the
 * feature's bounds start at the left or the top edge.
 */
package unnamed;

import androidx.window.sidecar.SidecarDisplayFeature;

public final class ZeroOriginFeaturePredicate extends ArityLambda implements OneArgFunction {
    public static final ZeroOriginFeaturePredicate INSTANCE = new ZeroOriginFeaturePredicate(1);

    public ZeroOriginFeaturePredicate(int i) {
        super(i);
    }

    public final Boolean invoke(SidecarDisplayFeature feature) {
        // Either edge at zero is enough. Example: left 0 and top 100 gives true, left 50 and top
        // 100 gives false.
        return (feature.getRect().left == 0 || feature.getRect().top == 0);
    }

    @Override
    public Object invoke(Object obj) {
        // Passing any object that is not a SidecarDisplayFeature fails with a ClassCastException.
        return invoke((SidecarDisplayFeature) obj);
    }
}
