/*
 * Parses decimal text into unsigned 32-bit and 64-bit values and returns null instead of throwing.
 * Null comes back for empty text, a non-digit, a leading sign other than a plus followed by
 * digits, or a value above the type's maximum. Both methods run the same loop: check the digit,
 * guard the multiply by 10 against a limit, then catch wrap-around on the add.
 */
package unnamed;

public abstract class UnsignedParsing {
    public static final UnsignedInt parseUnsignedInt(String charSequence) {
        RadixChecks.checkRadix(10);
        int length = charSequence.length();
        if (length != 0) {
            int i = 0;
            char charAt = charSequence.charAt(0);
            // A first char that compares below 48 is accepted only as a `'+'` with more text after
            // it; `'-'` and every other such char give null.
            if (Intrinsics.compare(charAt, 48) < 0) {
                i = 1;
                if (length == 1 || charAt != '+') {
                    return null;
                }
            }
            // `i2` starts as a first threshold only. The first time `i3` passes it, `i3` above
            // 429496729 is rejected and `i2` becomes 429496729, the largest value whose product
            // with 10 still fits in 32 unsigned bits.
            int i2 = 119304647;
            int i3 = 0;
            while (i < length) {
                int digit = Character.digit((int) charSequence.charAt(i), 10);
                if (digit < 0) {
                    return null;
                }
                // Unsigned comparisons are done by flipping the sign bit
                if (Integer.compare(i3 ^ Integer.MIN_VALUE, i2 ^ Integer.MIN_VALUE) > 0) {
                    if (i2 != 119304647) {
                        return null;
                    }
                    if (Integer.compare(i3 ^ Integer.MIN_VALUE, -1717986919) > 0) {
                        return null;
                    }
                    i2 = 429496729;
                }
                int i4 = i3 * 10;
                // Example: `"4294967296"` reaches 429496729 after nine digits. The tenth digit
                // gives 4294967290 + 6, which wraps to 0, below the product, so the result is
                // null; `"4294967295"` fits exactly and is kept.
                i3 = digit + i4;
                // A smaller sum than the product means the addition overflowed
                if (Integer.compare(i3 ^ Integer.MIN_VALUE, i4 ^ Integer.MIN_VALUE) < 0) {
                    return null;
                }
                i++;
            }
            return new UnsignedInt(i3);
        }
        return null;
    }

    public static final UnsignedLong parseUnsignedLong(String charSequence) {
        charSequence.getClass();
        RadixChecks.checkRadix(10);
        int length = charSequence.length();
        if (length != 0) {
            int i = 0;
            char charAt = charSequence.charAt(0);
            if (Intrinsics.compare(charAt, 48) < 0) {
                i = 1;
                if (length == 1 || charAt != '+') {
                    return null;
                }
            }
            long j = 0L;
            // The same scheme as the int parser; the tightened limit 1844674407370955161 is the
            // largest value whose product with 10 fits in 64 unsigned bits.
            long j2 = 512409557603043100L;
            while (i < length) {
                int digit = Character.digit((int) charSequence.charAt(i), 10);
                if (digit < 0) {
                    return null;
                }
                // Unsigned comparisons are done by flipping the sign bit
                if (Long.compare(j ^ Long.MIN_VALUE, j2 ^ Long.MIN_VALUE) > 0) {
                    if (j2 != 512409557603043100L) {
                        return null;
                    }
                    if (Long.compare(j ^ Long.MIN_VALUE, -7378697629483820647L) > 0) {
                        return null;
                    }
                    j2 = 1844674407370955161L;
                }
                long j3 = j * 10L;
                // The mask only widens the digit, which is already non-negative.
                j = (digit & 4294967295L) + j3;
                // A smaller sum than the product means the addition overflowed
                if (Long.compare(j ^ Long.MIN_VALUE, j3 ^ Long.MIN_VALUE) < 0) {
                    return null;
                }
                i++;
            }
            return new UnsignedLong(j);
        }
        return null;
    }
}
