/*
 * Serializable state holder built with 0; cachedState and cachedCode are transient, so
 * serialization skips them.
 */
package unnamed;

import java.io.Serializable;

public final class SerialStateHolder extends BaseStateHolder implements Serializable, StateSource {
    public transient StateTable cachedState;
    public transient int cachedCode;

    public SerialStateHolder() {
        super(0);
    }
}
