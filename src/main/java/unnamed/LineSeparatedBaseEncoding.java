/*
 * Wraps another encoding so that encoded text is written through a SeparatingAppendable, and
 * newlines are removed again before decoding. Every encode and decode step goes to the delegate;
 * this class only filters the text on the way in and reserves room for separators on the way out.
 */
package unnamed;

import com.google.common.io.BaseEncoding.DecodingException;

import java.io.IOException;
import java.math.RoundingMode;

public final class LineSeparatedBaseEncoding extends AbstractEncoding {
    public final EncodingDelegate delegate;

    public LineSeparatedBaseEncoding(EncodingDelegate encodingDelegate) {
        this.delegate = encodingDelegate;
    }

    @Override // unnamed.AbstractEncoding
    public final int decode(byte[] bArr, CharSequence charSequence) throws DecodingException {
        StringBuilder sb2 = new StringBuilder(charSequence.length());
        for (int i = 0; i < charSequence.length(); i++) {
            char charAt = charSequence.charAt(i);
            // Every newline is dropped wherever it appears, not only at 64-character boundaries,
            // so the delegate sees only the bare encoded text.
            if ("\n".indexOf(charAt) < 0) {
                sb2.append(charAt);
            }
        }
        return this.delegate.decode(bArr, sb2);
    }

    @Override // unnamed.AbstractEncoding
    public final void encodeTo(Appendable appendable, byte[] bArr, int i) throws IOException {
        this.delegate.encodeTo(new SeparatingAppendable(appendable), bArr, i);
    }

    @Override // unnamed.AbstractEncoding
    public final int maxDecodedSize(int i) {
        return this.delegate.maxDecodedSize(i);
    }

    @Override // unnamed.AbstractEncoding
    public final int maxEncodedSize(int i) {
        int maxEncodedSize = this.delegate.maxEncodedSize(i);
        // Adds one separator for every full 64 characters after the first. For example, a delegate
        // size of 128 gives 127/64 = 1 extra, so 129. A size of 64 gives 63/64 = 0, so there is no
        // trailing separator. The max keeps a size of 0 at 0.
        return Divider.divide(Math.max(0, maxEncodedSize - 1), 64, RoundingMode.FLOOR) + maxEncodedSize;
    }

    @Override // unnamed.AbstractEncoding
    public final CharSequence trimTrailingPadding(CharSequence charSequence) {
        return this.delegate.trimTrailingPadding(charSequence);
    }

    @Override
    public final String toString() {
        return this.delegate + ".withSeparator(\"\n\", 64)";
    }
}
