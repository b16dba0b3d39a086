/*
 * Declares one accessor that returns a protobuf lite message as a default instance.
 */
package unnamed;

public interface DefaultInstanceProvider {
    com.google.protobuf.MessageLite getDefaultInstanceForType();
}
