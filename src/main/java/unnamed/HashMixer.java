package unnamed;

/**
 * Murmur3-style scrambling of a 32-bit hash value.
 */
abstract public class HashMixer {
    private static final int C1 = 0xcc9e2d51;
    private static final int C2 = 0x1b873593;
    /**
     * Multiplication wraps modulo 2^32, so for example mix(0) is 0.
     */
    public static int mix(int i) {
        return Integer.rotateLeft(i * C1, 15) * C2;
    }
}
