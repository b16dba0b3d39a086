/*
 * Iterates over a held string in one of two modes chosen by kind. Kind 0 yields each position as a
 * decimal string, and any other kind yields each character, both wrapped in a new StringHolder.
 * The length is read again on every call, and running past the end calls
 * Preconditions.noSuchElement.
 */
package unnamed;

import java.util.Iterator;

public final class StringCharIterator implements Iterator {
    public final int kind;
    public final StringHolder holder;
    public int index;

    public StringCharIterator(StringHolder stringHolder, int i) {
        this.kind = i;
        this.holder = stringHolder;
        this.index = 0;
    }

    @Override
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                // Both branches test the same bound, so kind only changes what next returns.
                return this.index < this.holder.value.length();
            default:
                return this.index < this.holder.value.length();
        }
    }

    @Override
    public final Object next() {
        switch (this.kind) {
            case 0:
                int i = this.index;
                StringHolder stringHolder = this.holder;
                String str = stringHolder.value;
                if (i < str.length()) {
                    this.index++;
                    // Yields the index itself as a string: for the value "ab" the results are "0"
                    // and then "1".
                    return new StringHolder(String.valueOf(i));
                }
                Preconditions.noSuchElement();
                // Returns null only if noSuchElement returns without throwing.
                return null;
            default:
                int i2 = this.index;
                String str2 = this.holder.value;
                if (i2 < str2.length()) {
                    this.index++;
                    // charAt reads one UTF-16 unit, so a character outside the basic plane comes
                    // out as two separate surrogate strings.
                    char charAt = str2.charAt(i2);
                    return new StringHolder(String.valueOf(charAt));
                }
                Preconditions.noSuchElement();
                return null;
        }
    }
}
