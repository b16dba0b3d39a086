/*
 * Strategy that splits a CharSequence into an Iterator of pieces using a RegexMatchSource.
 */
package unnamed;

import java.util.Iterator;

public interface CharSequenceSplitter {
    Iterator split(RegexMatchSource regexMatchSource, CharSequence charSequence);
}
