package unnamed;

import java.security.GeneralSecurityException;

/**
 * Serialize/parse {@link Key}s to/from an {@link SerializedKey} .
 */
public interface KeySerializer {
  /**
   * Both directions report failure by throwing GeneralSecurityException.
   */
  SerializedKey serializeKey(Key key) throws GeneralSecurityException;
  Key parseKey(SerializedKey serializedKey) throws GeneralSecurityException;
}
