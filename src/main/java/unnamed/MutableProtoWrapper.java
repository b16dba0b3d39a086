/*
 * Builder-style wrapper over a shaded protobuf message. Cloning goes through cloneBuilder, and the
 * default instance comes from a field held by the base class.
 */
package unnamed;

public final class MutableProtoWrapper extends AbstractMutableWrapper
  implements WrapperOrBuilder {

  public MutableProtoWrapper(com.google.crypto.tink.shaded.protobuf.d parcelable) {
    super(parcelable);
  }
  @Override
  public final Object clone(){
    return cloneBuilder();
  }

  @Override
  public final com.google.crypto.tink.shaded.protobuf.d getDefaultInstanceForType() {
    return defaultInstance;
  }
}
