/*
 * Supplies, by kind, either the session entry for a full-screen web view display or the scope of
 * that display's component. Kind 0 gets a session registry through a lazy dependency supplier and
 * looks up the display's UUID in it, turning any failure into null; every other kind reads the
 * component from the display's lazy provider.
 */
package unnamed;

import com.unity3d.ads.adplayer.FullScreenWebViewDisplay;

import java.util.UUID;

public final class FullScreenSessionSupplier implements NoArgFunction {
    public final int kind;
    public final FullScreenWebViewDisplay display;

    public FullScreenSessionSupplier(FullScreenWebViewDisplay display, int i) {
        this.kind = i;
        this.display = display;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        FullScreenWebViewDisplay display = this.display;
        switch (kind) {
            case 0:
                int flags = FullScreenWebViewDisplay.j;
                LazyValue lazy = LazyFactory.create(LazyMode.NONE, new FullScreenDependencySupplier(display, 0));
                Object result;
                try {
                    // The registry is resolved inside the try, so a failure while creating it also
                    // ends in null.
                    SessionRegistry service = (SessionRegistry) lazy.getValue();
                    // A malformed UUID string makes fromString throw IllegalArgumentException,
                    // which is caught and also yields null.
                    UUID uuid = UUID.fromString(display.a);
                    uuid.getClass();
                    result = service.lookup(UuidConversions.toKey(uuid));
                } catch (Throwable e) {
                    result = new FailureValue(e);
                }
                // A failed lookup yields null
                return (SessionEntry) (result instanceof FailureValue ? null : result);
            default:
                // Every kind other than 0 takes this branch.
                return ((DefaultComponentProvider) (ComponentProvider) display.g.getValue()).getComponent().getScope();
        }
    }
}
