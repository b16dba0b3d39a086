/*
 * Slash-separated key path. parse splits text into segments, asString joins them back with single
 * slashes, and createPath wraps a key list in a new KeyPath.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class KeyPath extends KeyPathBase {

  public static final KeyPath EMPTY = new KeyPath(Collections.EMPTY_LIST);

  public KeyPath(List keys) {
   super(keys);
  }

  /**
   * Splits a slash-separated path into its non-empty segments. A path containing "//" is rejected.
   */
  public static KeyPath parse(String keyPath) {
    if (keyPath.contains("//")) {
      // If fail returns, parse returns null.
      Checks.fail(Strings.concat("Invalid path (", keyPath, "). Paths must not contain // in them."));
      return null;
    }
    // Leading, trailing and lone slashes give empty pieces that are dropped, so "/a/b/" parses to
    // [a, b] and asString then returns "a/b".
    var keys = keyPath.split("/");
    var result = new ArrayList<String>(keys.length);
    for (var key : keys) {
      if (key.isEmpty()) {
        continue;
      }
      result.add(key);
    }
    return new KeyPath(result);
  }

  @Override
  public final KeyPathBase createPath(List keys) {
    return new KeyPath(keys);
  }

  @Override
  public final String asString() {
    var builder = new StringBuilder();
    for (int i = 0; i < elements.size(); i++) {
      if (i > 0) {
        builder.append("/");
      }
      builder.append((String) elements.get(i));
    }
    return builder.toString();
  }

}
