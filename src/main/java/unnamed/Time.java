/*
 * A serializable time value identified by its millis. Micros and seconds are either supplied or
 * derived from millis, and equality and hashing use millis alone.
 */
package unnamed;

@Serializable
public final class Time {

    public final long micros;

    public final long millis;

    public final long seconds;

    public static final TimeCompanion Companion = new TimeCompanion();

    public Time(int seenFields, long millis, long micros, long seconds) {
        // Bit 1 of seenFields marks millis as present and is required; bits 2 and 4 mark micros
        // and seconds, which are derived when absent. Example: with only millis 2500 seen, micros
        // is 2500000 and seconds is 2.
        if (1 != (seenFields & 1)) {
            SerializationHelper.throwMissingFields(seenFields, 1, TimeSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.millis = millis;
        if ((seenFields & 2) == 0) {
            this.micros = millis * 1000L;
        } else {
            this.micros = micros;
        }
        if ((seenFields & 4) == 0) {
            // Integer division truncates toward zero, so -1500 ms gives -1 s.
            this.seconds = millis / 1000L;
        } else {
            this.seconds = seconds;
        }
    }

    public Time(long millis) {
        this.millis = millis;
        this.micros = millis * 1000L;
        this.seconds = millis / 1000L;
    }
    
    @Override
    public final boolean equals(Object obj) {
        boolean isTime;
        if (this == obj) {
            return true;
        }
        if (obj instanceof Time) {
            isTime = true;
        } else {
            isTime = false;
        }
        if (!isTime) {
            return false;
        }
        return millis == ((Time) obj).millis;
    }
    
    @Override
    public final int hashCode() {
        long value = millis;
        return Long.hashCode(value);
    }
    
    @Override
    public final String toString() {
        return "Time(ms=" + millis + ")";
    }

}
