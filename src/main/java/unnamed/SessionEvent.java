/*
 * Immutable value pairing an event type with session data and application info, with field-wise
 * equality, a 31-based hash and a readable toString.
 */
package unnamed;

public final class SessionEvent {
    public final ApplicationInfo applicationInfo;
    public final EventType eventType;
    public final SessionData sessionData;

    public SessionEvent(EventType eventType, SessionData sessionData, ApplicationInfo applicationInfo) {
        // Throws NullPointerException for a null eventType; sessionData and applicationInfo are
        // not checked here, though equals and hashCode call methods on them.
        eventType.getClass();
        this.eventType = eventType;
        this.sessionData = sessionData;
        this.applicationInfo = applicationInfo;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof SessionEvent) {
            SessionEvent sessionEvent = (SessionEvent) obj;
            // eventType is compared by reference and the other two fields with equals.
            if (this.eventType == sessionEvent.eventType && this.sessionData.equals(sessionEvent.sessionData) && this.applicationInfo.equals(sessionEvent.applicationInfo)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Computes ((eventType*31 + sessionData)*31) + applicationInfo from each field's hashCode,
        // so objects that are equal produce the same hash.
        return this.applicationInfo.hashCode() + ((this.sessionData.hashCode() + (this.eventType.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("SessionEvent(eventType=");
        sb.append(this.eventType);
        sb.append(", sessionData=");
        sb.append(this.sessionData);
        sb.append(", applicationInfo=");
        sb.append(this.applicationInfo);
        sb.append(')');
        return sb.toString();
    }
}
