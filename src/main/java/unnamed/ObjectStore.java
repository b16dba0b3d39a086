/*
 * Holds an items container plus volatile lock and buffer slots. The registry constructor fills all
 * three and registers a StoreListener for this store; the source constructor sets only items.
 */
package unnamed;

import java.util.ArrayList;

public final class ObjectStore {
    public volatile Object lock;
    public final Object items;
    public volatile Object buffer;

    public ObjectStore(StoreRegistry registry) {
        InitialState state = new InitialState();
        MultiRoleHelper helper = new MultiRoleHelper(20);
        this.lock = state;
        this.items = new ArrayList();
        this.buffer = helper;
        // Registration comes after every field is assigned, so the listener never holds a store
        // with fields still unset.
        registry.register(new StoreListener(this));
    }

    public ObjectStore(StoreSource source) {
        this.items = source;
    }
}
