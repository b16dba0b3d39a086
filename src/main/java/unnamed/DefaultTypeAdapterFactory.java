/*
 * Factory that ignores its engine and map arguments and returns a new DefaultAdapter on each call.
 */
package unnamed;

public final class DefaultTypeAdapterFactory implements ValueAdapterFactory {
    public DefaultTypeAdapterFactory() {
    }

    @Override
    public final TypedAdapter create(JsonEngine engine, BaseMap baseMap) {
        return new DefaultAdapter();
    }
}
