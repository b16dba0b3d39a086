/*
 * Encodes bytes to text and decodes them back using a 64-symbol alphabet, packing three bytes into
 * four six-bit symbol indices. Decoding strips padding, checks the remaining length against the
 * alphabet's table, then unpacks groups of up to four characters into up to three bytes. Encoding
 * emits full groups itself and hands a one- or two-byte tail to encodeRemainder. newEncoding lets
 * the StandardEncoding base derive variants with another alphabet or padding.
 */
package unnamed;

import com.google.common.io.BaseEncoding$DecodingException;

import java.io.IOException;

public final class Base64Encoding extends StandardEncoding {
    /**
     * Wraps the characters into an EncodingAlphabet and fixes '=' as the padding character.
     */
    public Base64Encoding(String name, String alphabetChars) {
        this(new EncodingAlphabet(name, alphabetChars.toCharArray()), '=');
    }

    @Override
    public final int decodeTo(byte[] bytes, CharSequence charSequence) throws BaseEncoding$DecodingException {
        CharSequence trimmed = trimPadding(charSequence);
        int length = trimmed.length();
        EncodingAlphabet alphabet = this.alphabet;
        // A length whose remainder modulo chunkChars the alphabet marks invalid is rejected before
        // any byte is written.
        if (!alphabet.validLengths[length % alphabet.chunkChars]) {
            throw new BaseEncoding$DecodingException("Invalid input length " + trimmed.length());
        }
        int i = 0;
        int i3 = 0;
        // Each pass reads two to four characters: four give three bytes, three give two and two
        // give one. For example, three characters with indices a, b and c form bits
        // a<<18|b<<12|c<<6, write bits>>>16 and (bits>>>8)&255, and advance the output by 2.
        while (i < trimmed.length()) {
            int i4 = i + 2;
            int bits = (alphabet.indexOf(trimmed.charAt(i)) << 18) | (alphabet.indexOf(trimmed.charAt(i + 1)) << 12);
            int i5 = i3 + 1;
            bytes[i3] = (byte) (bits >>> 16);
            if (i4 < trimmed.length()) {
                int i6 = i + 3;
                int bits2 = bits | (alphabet.indexOf(trimmed.charAt(i4)) << 6);
                int i7 = i3 + 2;
                bytes[i5] = (byte) ((bits2 >>> 8) & 255);
                if (i6 < trimmed.length()) {
                    i += 4;
                    int bits3 = bits2 | alphabet.indexOf(trimmed.charAt(i6));
                    i3 += 3;
                    bytes[i7] = (byte) (bits3 & 255);
                } else {
                    i3 = i7;
                    i = i6;
                }
            } else {
                i3 = i5;
                i = i4;
            }
        }
        // This is the number of bytes written into bytes, counting from index 0.
        return i3;
    }

    @Override
    public final void encodeTo(Appendable appendable, byte[] bytes, int i) throws IOException {
        int i3 = 0;
        Checks.requireRange(0, i, bytes.length);
        // Example: 5 bytes run this loop once, emitting four symbols and leaving i3 at 3, so the
        // last two bytes go to encodeRemainder.
        for (int remaining = i; remaining >= 3; remaining -= 3) {
            int i4 = i3 + 2;
            int i5 = i3 + 1;
            int i6 = (bytes[i3 + 0] & 255) << 16;
            i3 += 3;
            int i7 = i6 | ((bytes[i5] & 255) << 8) | (bytes[i4] & 255);
            char[] symbols = this.alphabet.symbols;
            appendable.append(symbols[i7 >>> 18]);
            appendable.append(symbols[(i7 >>> 12) & 63]);
            appendable.append(symbols[(i7 >>> 6) & 63]);
            appendable.append(symbols[i7 & 63]);
        }
        if (i3 < i) {
            encodeRemainder(appendable, bytes, i3, i - i3);
        }
    }

    @Override
    public final TextEncoding newEncoding(EncodingAlphabet alphabet, Character paddingChar) {
        return new Base64Encoding(alphabet, paddingChar);
    }

    public Base64Encoding(EncodingAlphabet alphabet, Character paddingChar) {
        super(alphabet, paddingChar);
        boolean z;
        // Only alphabets of exactly 64 symbols pass Checks.require, since every index here is
        // taken as six bits.
        if (alphabet.symbols.length == 64) {
            z = true;
        } else {
            z = false;
        }
        Checks.require(z);
    }
}
