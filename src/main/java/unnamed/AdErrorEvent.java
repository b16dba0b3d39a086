/*
 * Immutable value holding an error's message, numeric code and reason, whose equality, hash and
 * text form all depend on exactly those three fields.
 */
package unnamed;

public final class AdErrorEvent extends EmitterScope {
    public final String message;
    public final String reason;
    public final int errorCode;

    public AdErrorEvent(String message, int errorCode, String reason) {
        super();
        this.message = message;
        this.errorCode = errorCode;
        this.reason = reason;
    }

    @Override
    public final boolean equals(Object other) {
        if(this != other) {
            if(other instanceof AdErrorEvent) {
                // Both message and reason must be non-null, since their equals and hashCode are
                // called directly here and in hashCode.
                if(this.message.equals(((AdErrorEvent)other).message) && this.errorCode == ((AdErrorEvent)other).errorCode && this.reason.equals(((AdErrorEvent)other).reason)) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        int code = this.errorCode;
        // Same 31-multiplier scheme as the usual field hash: (message hash * 31 + code) * 31 +
        // reason hash, so events that are equal hash alike.
        return this.reason.hashCode() + (code + this.message.hashCode() * 0x1F) * 0x1F;
    }

    @Override
    public final String toString() {
        return "Error(message=" + this.message + ", errorCode=" + this.errorCode + ", reason=" + this.reason + ")";
    }
}
