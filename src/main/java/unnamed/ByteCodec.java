/*
 * Converts between byte arrays and message objects in both directions.
 */
package unnamed;

public interface ByteCodec {
    Object decode(byte[] bytes);

    byte[] encode(Object message);
}
