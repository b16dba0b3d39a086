/*
 * Turns a list of header entries into a flat array of alternating name and value byte arrays. It
 * then Base64-decodes the value of each pair whose name matches HeaderKeys.matchKey. Values
 * without commas are decoded in place. At the first matching value that contains a comma, the
 * method switches to building a new list. In that list, each comma-separated piece of that value
 * and of every later matching value becomes its own pair.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Logger;

public abstract class HeaderUtils {
    static {
        Logger.getLogger(HeaderUtils.class.getName());
    }

    public static byte[][] expandCommaValues(ArrayList<HeaderEntry> arrayList) {
        // Two slots per entry: the name goes at an even index and its value at the next odd index.
        int size = arrayList.size() * 2;
        byte[][] bArr = new byte[size][];
        Iterator<HeaderEntry> it = arrayList.iterator();
        int i = 0;
        while (it.hasNext()) {
            HeaderEntry next = it.next();
            int i3 = i + 1;
            bArr[i] = next.name.toByteArray();
            i = i3 + 1;
            bArr[i3] = next.value.toByteArray();
        }
        byte[] bArr2 = HeaderKeys.matchKey;
        // Pairs are scanned in order, so any matching pair before the first comma has already been
        // decoded in place when the rebuild starts.
        for (int i4 = 0; i4 < size; i4 += 2) {
            byte[] bArr3 = bArr[i4];
            byte[] bArr4 = bArr[i4 + 1];
            if (HeaderKeys.matches(bArr3, bArr2)) {
                int i5 = 0;
                while (true) {
                    if (i5 >= bArr4.length) {
                        bArr[i4 + 1] = Base64Codec.DECODER.decode(new String(bArr4, StandardCharsets.US_ASCII));
                        break;
                    } else if (bArr4[i5] == 44) {
                        // a comma-separated value: split it into one entry per element
                        ArrayList arrayList2 = new ArrayList(size + 10);
                        // Earlier pairs are copied as they stand, whether decoded or not.
                        for (int i6 = 0; i6 < i4; i6++) {
                            arrayList2.add(bArr[i6]);
                        }
                        while (i4 < size) {
                            byte[] bArr5 = bArr[i4];
                            byte[] bArr6 = bArr[i4 + 1];
                            if (!HeaderKeys.matches(bArr5, bArr2)) {
                                arrayList2.add(bArr5);
                                arrayList2.add(bArr6);
                            } else {
                                int i7 = 0;
                                // The loop runs one past the end so that the end of the value acts
                                // as a final separator. A value with k commas therefore yields k +
                                // 1 decoded pairs, all with the same name.
                                for (int i8 = 0; i8 <= bArr6.length; i8++) {
                                    if (i8 == bArr6.length || bArr6[i8] == 44) {
                                        byte[] decoded = Base64Codec.DECODER.decode(new String(bArr6, i7, i8 - i7, StandardCharsets.US_ASCII));
                                        arrayList2.add(bArr5);
                                        arrayList2.add(decoded);
                                        i7 = i8 + 1;
                                    }
                                }
                            }
                            i4 += 2;
                        }
                        return (byte[][]) arrayList2.toArray(new byte[0][]);
                    } else {
                        i5++;
                    }
                }
            }
        }
        return bArr;
    }
}
