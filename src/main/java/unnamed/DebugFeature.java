package unnamed;

import android.os.Build;

import java.util.HashSet;

/**
 * Every instance adds itself to REGISTRY on construction, so instances stay reachable for as long
 * as the class is loaded.
 */
public abstract class DebugFeature extends Object {

  /**
   * The name of this flag.
   */
  public final String name;

  /**
   * The tag looked up in the set of enabled tags.
   */
  public final String tag;

  public DebugFeature(String name, String tag) {
    this.name = name;
    this.tag = tag;
    // The registry is a HashSet without overridden equals, so each instance is stored even if its
    // name and tag repeat another.
    REGISTRY.add(this);
  }

  /**
   * Returns whether this flag is supported.
   */
  public abstract boolean isSupported();

  /**
   * Returns whether this flag's tag is enabled; eng and userdebug builds
   * also accept the tag with a ":dev" suffix.
   */
  public boolean isAvailable() {
    final HashSet<String> keys = Encodings.SUPPORTED_NAMES;
    // Build.TYPE decides whether the ":dev" form of the tag also counts.
    return keys.contains(tag) || (("eng".equals(Build.TYPE) || "userdebug".equals(Build.TYPE)) &&
        (keys.contains(tag + ":dev")));
  }

  public static final HashSet<DebugFeature> REGISTRY =
          new HashSet<>();
}
