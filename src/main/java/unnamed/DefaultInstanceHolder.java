/*
 * Lazily creates one shared instance through RegistryFactory.create, using double-checked locking
 * on the class object. The volatile field lets threads see a published instance without locking.
 * DEFAULT_INSTANCE is a separate holder built when the class loads.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class DefaultInstanceHolder {
    public static volatile DefaultInstanceHolder instance;
    public static final DefaultInstanceHolder DEFAULT_INSTANCE;

    static {
        DefaultInstanceHolder holder = new DefaultInstanceHolder();
        Map map = Collections.EMPTY_MAP;
        DEFAULT_INSTANCE = holder;
    }

    public static DefaultInstanceHolder getInstance() {
        DefaultInstanceHolder current = instance;

        if (current != null) {
            return current;
        }

        synchronized (DefaultInstanceHolder.class) {
            if (instance == null) {
                int i = ExtensionSupport.flag;
                instance = RegistryFactory.create();
            }
            return instance;
        }
    }
}
