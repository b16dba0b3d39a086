package unnamed;

import java.security.GeneralSecurityException;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/** Registered {@link KmsClient}s. */
public abstract class KmsClientRegistry {
  public static final CopyOnWriteArrayList<KmsClient> clients =
      new CopyOnWriteArrayList<KmsClient>();

  /**
   * Returns the first registered {@link KmsClient} if {@code uri} is an Android Keystore URI.
   *
   * @param uri the uri of resource that needs to be protected
   * @throws GeneralSecurityException if there is no such {@link KmsClient} in the registry
   */
  public static KmsClient getClientForUri(String uri) throws GeneralSecurityException {

    for (KmsClient client : clients) {
      if (isAndroidKeystore(uri)) {
        return client;
      }
    }
    throw new GeneralSecurityException(StringUtils.concat("No KMS client does support: ", uri));
  }

  private static boolean isAndroidKeystore(String uri) {
    return uri.toLowerCase(Locale.US).startsWith("android-keystore://");
  }
}
