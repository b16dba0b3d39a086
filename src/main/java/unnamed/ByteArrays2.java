package unnamed;

import java.nio.charset.Charset;

public abstract class ByteArrays2 {

  /** Returns true if {@code startsWith} is a prefix of {@code complete}. */
  public static boolean startsWith(byte[] startsWith, byte[] complete) {
    if (complete.length < startsWith.length) {
      return false;
    }
    for (int i = 0; i < startsWith.length; i++) {
      if (complete[i] != startsWith[i]) {
        return false;
      }
    }
    return true;
  }

  public static final int DEFAULT_FLAGS = 0;

  static {
    Charset.forName("UTF-8");
  }

  /** Returns true if {@code keysetHandle} contains an enabled entry of the flagged kind. */
  public static boolean hasFlaggedEntry(KeysetHandle keysetHandle) {
    for (int i = 0; i < keysetHandle.entries.size(); ++i) {
      final HandleEntry entry = keysetHandle.entryAt(i);
      if (entry.enabled && entry.kind.equals(EntryKind.FLAGGED)) {
        return true;
      }
    }
    return false;
  }
}
