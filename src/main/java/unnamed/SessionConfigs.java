/*
 * Immutable value with five nullable session settings: sessions enabled, sampling rate, timeout,
 * cache duration and cache update time. It is marked for serialization. The constructor that takes
 * a seen-field mask serves deserialization and rejects input that lacks any field. The other
 * constructor assigns values directly. equals, hashCode and toString each cover all five fields,
 * and any of them may be null.
 */
package unnamed;

@SerializableModel
public final class SessionConfigs {

    public final Integer cacheDurationSeconds;

    public final Long cacheUpdatedTimeSeconds;

    public final Double sessionSamplingRate;

    public final Integer sessionTimeoutSeconds;

    public final Boolean sessionsEnabled;
    public static final SessionConfigsCompanion Companion = new SessionConfigsCompanion();

    public SessionConfigs(int seenMask, Boolean bool, Double d, Integer num, Integer num2, Long l) {
        // all five properties must have been read
        if (31 != (seenMask & 0x1f)) {
            // Example: seenMask 23 has bit 3 clear, and 23 & 31 = 23, so it lands here. 63 & 31 =
            // 31 passes, because bits above the fifth are ignored.
            SerializationErrors.throwMissingFields(seenMask, 31, SessionConfigsSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.sessionsEnabled = bool;
        this.sessionSamplingRate = d;
        this.sessionTimeoutSeconds = num;
        this.cacheDurationSeconds = num2;
        this.cacheUpdatedTimeSeconds = l;
    }

    /**
     * Direct constructor with no completeness check; any argument may be null.
     */
    public SessionConfigs(Boolean bool, Double d, Integer num, Integer num2, Long l) {
        this.sessionsEnabled = bool;
        this.sessionSamplingRate = d;
        this.sessionTimeoutSeconds = num;
        this.cacheDurationSeconds = num2;
        this.cacheUpdatedTimeSeconds = l;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SessionConfigs)) {
            return false;
        }
        SessionConfigs sessionConfigs = (SessionConfigs) obj;
        // Every field must match through RuntimeChecks.areEqual, and the first mismatch skips the
        // remaining comparisons.
        if (RuntimeChecks.areEqual(this.sessionsEnabled, sessionConfigs.sessionsEnabled) && RuntimeChecks.areEqual(this.sessionSamplingRate, sessionConfigs.sessionSamplingRate) && RuntimeChecks.areEqual(this.sessionTimeoutSeconds, sessionConfigs.sessionTimeoutSeconds) && RuntimeChecks.areEqual(this.cacheDurationSeconds, sessionConfigs.cacheDurationSeconds) && RuntimeChecks.areEqual(this.cacheUpdatedTimeSeconds, sessionConfigs.cacheUpdatedTimeSeconds)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the five fields with multiplier 31, from sessionsEnabled through
        // cacheUpdatedTimeSeconds. A null field adds 0, and int overflow wraps silently. Example:
        // with only sessionsEnabled = true, Boolean's 1231 becomes 1231 * 31^4 = 1136854351, and
        // with all fields null the hash is 0.
        int hashCode;
        int hashCode2;
        int hashCode3;
        int hashCode4;
        Boolean bool = this.sessionsEnabled;
        int i = 0;
        if (bool == null) {
            hashCode = 0;
        } else {
            hashCode = bool.hashCode();
        }
        int i2 = hashCode * 31;
        Double d = this.sessionSamplingRate;
        if (d == null) {
            hashCode2 = 0;
        } else {
            hashCode2 = d.hashCode();
        }
        int i3 = (i2 + hashCode2) * 31;
        Integer num = this.sessionTimeoutSeconds;
        if (num == null) {
            hashCode3 = 0;
        } else {
            hashCode3 = num.hashCode();
        }
        int i4 = (i3 + hashCode3) * 31;
        Integer num2 = this.cacheDurationSeconds;
        if (num2 == null) {
            hashCode4 = 0;
        } else {
            hashCode4 = num2.hashCode();
        }
        int i5 = (i4 + hashCode4) * 31;
        Long l = this.cacheUpdatedTimeSeconds;
        if (l != null) {
            i = l.hashCode();
        }
        return i5 + i;
    }

    @Override
    public final String toString() {
        return "SessionConfigs(sessionsEnabled=" + this.sessionsEnabled + ", sessionSamplingRate=" + this.sessionSamplingRate + ", sessionTimeoutSeconds=" + this.sessionTimeoutSeconds + ", cacheDurationSeconds=" + this.cacheDurationSeconds + ", cacheUpdatedTimeSeconds=" + this.cacheUpdatedTimeSeconds + ")";
    }
}
