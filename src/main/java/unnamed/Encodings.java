/*
 * Set of the names listed by NameRegistry.INSTANCE, built once at class load.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashSet;

public abstract class Encodings {
    public static final HashSet SUPPORTED_NAMES = new HashSet<>(Arrays.asList(NameRegistry.INSTANCE.names()));
}
