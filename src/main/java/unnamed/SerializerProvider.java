/*
 * Returns the shared ModelSerializer.INSTANCE as this type's Codec.
 */
package unnamed;

public final class SerializerProvider {

    public final Codec serializer() {
        return ModelSerializer.INSTANCE;
    }
}
