/*
 * One class with three uses chosen by constructor, recorded in targetType, which fixes what target
 * holds. Type 0 wraps call settings for a retry attempt and prints its fields in toString. Type 1
 * starts from the default host string and validates it in build. Type 2 holds an event logger, and
 * each log method forwards the same three stored values with up to three arguments. Each group of
 * methods casts target to its own type, so it works only on the matching form.
 */
package unnamed;

public final class RetryAttempt {
    public final int targetType;
    public final int previousAttempts;
    public final boolean isTransparentRetry;
    public final Object target;
    /**
     * Not final, unlike the other fields, so it can be changed after construction.
     */
    public boolean isHedging;

    public RetryAttempt(EventLogger logger, int previousAttempts, boolean isTransparentRetry, boolean isHedging) {
        super();
        this.targetType = 2;
        this.target = logger;
        this.previousAttempts = previousAttempts;
        this.isTransparentRetry = isTransparentRetry;
        this.isHedging = isHedging;
    }

    public RetryAttempt(CallSettings callOptions, int previousAttempts, boolean isTransparentRetry, boolean isHedging) {
        super();
        this.targetType = 0;
        // The settings must be non-null here, because toString later casts and prints them.
        Checks.checkNotNull(callOptions, "callOptions");
        this.target = callOptions;
        this.previousAttempts = previousAttempts;
        this.isTransparentRetry = isTransparentRetry;
        this.isHedging = isHedging;
    }

    public RetryAttempt() {
        super();
        this.targetType = 1;
        // Defaults for the build form: the default host string, both flags true, and a fixed count
        // value.
        this.target = "firestore.googleapis.com";
        this.isTransparentRetry = true;
        this.isHedging = true;
        this.previousAttempts = 262144;
    }

    @Override
    public String toString() {
        // Only type 0 prints its fields. The other forms fall back to Object's default text.
        switch (this.targetType) {
            case 0: {
                FieldStringBuilder helper = ToStrings.helperFor(this);
                helper.addValue(((CallSettings) this.target), "callOptions");
                helper.addString("previousAttempts", String.valueOf(this.previousAttempts));
                helper.addBoolean("isTransparentRetry", this.isTransparentRetry);
                helper.addBoolean("isHedging", this.isHedging);
                return helper.toString();
            }
            default: {
                return super.toString();
            }
        }
    }

    public FirestoreConfig build() {
        // build refuses the case where isTransparentRetry is false while target still equals the
        // default host. The error message calls that flag 'sslEnabled'. The cast assumes the
        // no-arg form.
        if (!this.isTransparentRetry && ((String) this.target).equals("firestore.googleapis.com")) {
            CoroutineErrors.fail("You can't set the 'sslEnabled' setting unless you also set a non-default 'host'.");
            return null;
        }
        return new FirestoreConfig(this);
    }

    /**
     * The stored count and both flags are passed with every message. Unused argument slots are
     * filled with null.
     */
    public void logMessage(String message) {
        ((EventLogger) this.target).logEvent(this.previousAttempts, this.isTransparentRetry, this.isHedging, message, null, null, null);
    }

    public void logWithArg(Object arg, String message) {
        ((EventLogger) this.target).logEvent(this.previousAttempts, this.isTransparentRetry, this.isHedging, message, arg, null, null);
    }

    public void logWithTwoArgs(String message, Object arg, Object arg2) {
        ((EventLogger) this.target).logEvent(this.previousAttempts, this.isTransparentRetry, this.isHedging, message, arg, arg2, null);
    }

    public void logWithThreeArgs(String message, Object arg, Object arg2, Object arg3) {
        ((EventLogger) this.target).logEvent(this.previousAttempts, this.isTransparentRetry, this.isHedging, message, arg, arg2, arg3);
    }
}
