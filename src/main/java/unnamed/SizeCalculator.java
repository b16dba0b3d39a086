/*
 * Static helpers that add a size computed from the first int to the other ints as given. One more
 * helper combines four longs by multiplying and adding them.
 */
package unnamed;

import com.google.android.recaptcha.internal.zzln;

public abstract class SizeCalculator {
public static int sizeOfFourInts(int i, int i2, int i3, int i4) {
        // Only i passes through VarintSizes.sizeOf. i2, i3 and i4 are added unchanged.
        return VarintSizes.sizeOf(i)+i2 + i3 + i4;
    }
public static int sizeOfInts(int i, int i2, int i3) {
        return VarintSizes.sizeOf(i)+i2 + i3;
    }
public static long combineLongs(long j, long j2, long j3, long j4) {
        // For example, (2*3+4)*5 = 50. Long arithmetic wraps silently on overflow.
        return (j * j2 + j3) * j4;
    }
public static int sizeOfTagged(int i, int i2, int i3) {
        return zzln.zzA(i)+ i2 + i3;
    }
}
