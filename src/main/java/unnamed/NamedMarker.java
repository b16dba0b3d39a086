package unnamed;

/**
 * Marker interface that adds no members to ByteCodec.
 */
public interface NamedMarker extends ByteCodec {
}
