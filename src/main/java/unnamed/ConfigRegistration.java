/*
 * Class initialization builds an encoder registry that uses the default object encoder for this
 * class and for EncodedEvent. The registry lives only inside the initializer.
 */
package unnamed;

public abstract class ConfigRegistration {
   public static final int registrationVersion;

   static {
      registrationVersion = 0;
      EncoderRegistry registry = new EncoderRegistry();
      Class type = ConfigRegistration.class;
      DefaultObjectEncoder encoder = DefaultObjectEncoder.INSTANCE;
      registry.registerEncoder(type, encoder);
      registry.registerEncoder(EncodedEvent.class, encoder);
   }
}
