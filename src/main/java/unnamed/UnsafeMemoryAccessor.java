/*
 * Memory accessor that reads and writes primitives at raw offsets through sun.misc.Unsafe. Doubles
 * and floats are moved as their long and int bit patterns. Booleans are routed to the helper for
 * the platform's byte order.
 */
package unnamed;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor extends MemoryAccessor {
    @Override
    public final double getDouble(Object obj, long j) {
        // Reads the raw 64-bit pattern and reinterprets it, so NaN payloads written by putDouble
        // come back unchanged.
        return Double.longBitsToDouble(this.unsafe.getLong(obj, j));
    }

    @Override
    public final float getFloat(Object obj, long j) {
        return Float.intBitsToFloat(this.unsafe.getInt(obj, j));
    }

    @Override
    public final void putBoolean(Object obj, long j, boolean z) {
        // Byte-order selection is required because a boolean occupies a single byte inside a wider
        // word, whose position differs by endianness.
        if (UnsafeMemory.IS_BIG_ENDIAN) {
            UnsafeMemory.putBooleanBigEndian(obj, j, z);
        } else {
            UnsafeMemory.putBooleanLittleEndian(obj, j, z);
        }
    }

    @Override
    public final void putDouble(Object obj, long j, double d) {
        this.unsafe.putLong(obj, j, Double.doubleToLongBits(d));
    }

    @Override
    public final void putFloat(Object obj, long j, float f) {
        this.unsafe.putInt(obj, j, Float.floatToIntBits(f));
    }

    @Override
    public final boolean getBoolean(long j, Object obj) {
        if (UnsafeMemory.IS_BIG_ENDIAN) {
            return UnsafeMemory.getBooleanBigEndian(j, obj);
        }
        return UnsafeMemory.getBooleanLittleEndian(j, obj);
    }

    public UnsafeMemoryAccessor(Unsafe unsafe) {
        super(unsafe);
    }
}
